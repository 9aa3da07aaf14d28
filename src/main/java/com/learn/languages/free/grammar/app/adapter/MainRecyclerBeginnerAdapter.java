/*
 * Lays out a RecyclerView whose rows use one of three layouts, chosen from the text of each item:
 * a test row, a main round row or a sub-round row. getItemViewType picks the type by substring,
 * and onCreateViewHolder inflates the matching layout and wraps it in the matching holder class.
 * onBindViewHolder recomputes the type for the position and casts the given holder back to that
 * class. Each holder loads the asset font when it is created.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.learn.languages.free.grammar.app.R;

import java.util.ArrayList;

public class MainRecyclerBeginnerAdapter extends RecyclerView.Adapter {
    /**
     * The three type codes must stay distinct, since both getItemViewType and onCreateViewHolder
     * switch on them.
     */
    public final int CONTENT_TEST = 0;
    public final int CONTENT_MAIN_ROUND = 1;
    public final int CONTENT_SUB_ROUNDS = 2;
    private OnItemClickListener mOnItemClickListener;
    Context context;
    ArrayList<String> items;


    public MainRecyclerBeginnerAdapter(Context context, ArrayList<String> items,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.items = items;
        this.mOnItemClickListener=onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Order matters: an item containing "000" is a test row even if it also contains "111". For
     * example, "r0001" gives CONTENT_TEST, "r111" gives CONTENT_MAIN_ROUND and "r2" gives
     * CONTENT_SUB_ROUNDS.
     */
    @Override
    public int getItemViewType(int position) {
         if(items.get(position).contains("000")) {
            return CONTENT_TEST;
        }
         else if(items.get(position).contains("111")) {
             return CONTENT_MAIN_ROUND;
         }
        return CONTENT_SUB_ROUNDS;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
         // The type is recomputed from items so each cast matches the holder class that
         // onCreateViewHolder made for the same type. A cast to a different class would throw
         // ClassCastException.
         switch (getItemViewType(position)) {

            case CONTENT_TEST:
                final TestHolder vh3 = (TestHolder) viewHolder;
                 break;
            case CONTENT_MAIN_ROUND:
                final MainRoundHolder vh2 = (MainRoundHolder) viewHolder;
                 break;
            case CONTENT_SUB_ROUNDS:
                final SubRoundsHolder vh1 = (SubRoundsHolder) viewHolder;

                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View list;
        // Each known type maps to its own layout and holder class. Any other code leaves the
        // switch and reaches the null return below.
        switch (viewType) {
            case CONTENT_TEST:
                list = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_test_view, viewGroup, false);
                return new TestHolder(list);
            case CONTENT_MAIN_ROUND:
                list = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_rounds_view, viewGroup, false);
                return new MainRoundHolder(list);
            case CONTENT_SUB_ROUNDS:
                list = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_rounds_view, viewGroup, false);
                return new SubRoundsHolder(list);



            default:
                break;

        }

        return null;


    }

    /**
     * Holder for CONTENT_TEST rows; as an inner class it reads the adapter's context to load the
     * font.
     */
    public class TestHolder extends RecyclerView.ViewHolder {
        Typeface typeface;
        public TestHolder(@NonNull View itemView) {
            super(itemView);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        }
    }

    /**
     * Holder for CONTENT_MAIN_ROUND rows, built the same way as TestHolder.
     */
    private class MainRoundHolder extends RecyclerView.ViewHolder {
        Typeface typeface;
        public MainRoundHolder(@NonNull View itemView) {
            super(itemView);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        }
    }

    /**
     * Holder for CONTENT_SUB_ROUNDS rows, also the fallback type for items with neither marker.
     */
    private class SubRoundsHolder extends RecyclerView.ViewHolder {
        Typeface typeface;
        public SubRoundsHolder(@NonNull View itemView) {
            super(itemView);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        }
    }
    /**
     * Callback type taken by the constructor; it receives the tapped view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
