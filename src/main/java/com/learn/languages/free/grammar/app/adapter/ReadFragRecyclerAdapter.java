/*
 * Binds a RecyclerView of two-part text lines. Each item is split on "=" into a left text and a
 * right text, shown in two TextViews with the asset font. Only a row's play button is clickable,
 * and a tap passes the row's bound position to the listener given to the constructor.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.R;

import java.util.ArrayList;

public class ReadFragRecyclerAdapter extends RecyclerView.Adapter<ReadFragRecyclerAdapter.ViewHolder> {
    Typeface typeface;
    Context context;
    ArrayList<String> items;

    private OnItemClickListener onItemClickListener;

    public ReadFragRecyclerAdapter(Context context, ArrayList<String> timesItems, OnItemClickListener readFragment) {
        this.context = context;
        this.items = timesItems;
        this.onItemClickListener = readFragment;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The font is read from assets on every bind and applied to both TextViews.
        typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        holder.englishText.setTypeface(typeface);
        holder.hindiText.setTypeface(typeface);

        try {
            // Example: "Hello=Namaste" gives text[0] "Hello" and text[1] "Namaste", and with more
            // than one "=" only the first two pieces are shown. An item with no "=", or one like
            // "Hello=" whose trailing empty piece split drops, yields one element. Then text[1]
            // throws and the catch clears the second TextView, while the first keeps text[0].
            String[] text = items.get(position).split("=");

            holder.englishText.setText(text[0] + "");

            holder.hindiText.setText(text[1] + "");


        } catch (Exception e) {
            // Clearing here stops a recycled row from still showing the second text of the item it
            // was last bound to.
            holder.hindiText.setText("");
            e.printStackTrace();

        }
        // The listener is replaced on each bind and reports the position captured at that bind.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view1 = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.items_read_fragment, viewGroup, false);
        return new ViewHolder(view1);
    }

    /**
     * Looks up the play button and both TextViews once per holder for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView playButton;
        TextView englishText, hindiText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            playButton = (ImageView) itemView.findViewById(R.id.iv_play1);
            englishText = (TextView) itemView.findViewById(R.id.tv_en_1);
            hindiText = (TextView) itemView.findViewById(R.id.tv_hi_1);


        }
    }

    public interface OnItemClickListener {


        void onItemClick(View view, int position);
    }
}
