/*
 * Shows a list of words in a RecyclerView, one row per entry of words, and passes taps to the
 * OnItemClickListener given to the constructor. Each tap first notifies the listener with the
 * bound position, then flips one selection flag held by the whole adapter. A tap while nothing is
 * selected paints the tapped row's container with the c_spinner drawable and remembers its text.
 * The next tap on any row only clears the flag.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.R;

import java.util.ArrayList;

public class CustomCompareAdapter extends RecyclerView.Adapter<CustomCompareAdapter.ViewHolder> {
    Context context;
    ArrayList<String> words, secondWords;
    Typeface typeface;
    /**
     * selected and selectedText belong to the adapter, not to a row, so their values carry over
     * between taps on different rows.
     */
    boolean selected=false;
    String selectedText="";
    private OnItemClickListener onItemClickListener;

    public CustomCompareAdapter(Context context, ArrayList<String> words, ArrayList<String> secondWords, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.words = words;
        this.secondWords = secondWords;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows words alone, so words must be non-null when the RecyclerView asks
        // for the count.
        return words.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The font is read from assets on every bind and stored in the shared typeface field
        // before it is applied to this row.
        typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        holder.wordText.setTypeface(typeface);

        holder.wordText.setText(words.get(position));
        // The listener captures position and holder as they were at bind time, so a tap reports
        // the position this row was last bound for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);
                // Taps alternate across the whole list: the first tap on any row highlights it and
                // stores its text, the second tap on any row only resets selected, the third
                // highlights again, and so on. The reset branch leaves the background set here in
                // place.
                if(selected){
                    selectedText.contentEquals(words.get(position));
                    selected=false;
                }else{
                    holder.container.setBackground(context.getResources().getDrawable(R.drawable.c_spinner));
                    // The text is read back from the TextView, which holds words.get(position)
                    // from this bind.
                    selectedText=holder.wordText.getText().toString();
                    selected=true;
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false so RecyclerView attaches the row itself, while layout params still
        // come from the parent.
        View view1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.items_compare_words, viewGroup, false);
        return new ViewHolder(view1);
    }

    /**
     * Looks up the text view and its LinearLayout container once per holder, and onBindViewHolder
     * reuses them on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;
        LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            wordText = (TextView) itemView.findViewById(R.id.tv_1);
            container = (LinearLayout) itemView.findViewById(R.id.ll_1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
