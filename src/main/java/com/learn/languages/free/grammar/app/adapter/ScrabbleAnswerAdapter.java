/*
 * Shows answer strings one per row in a RecyclerView and passes taps, with the row's position, to
 * the listener given to the constructor. Rows keep no selection state. The list is held by
 * reference, so changes the caller makes to it are shown once the adapter is notified and rebinds.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.R;

import java.util.ArrayList;
import java.util.List;

public class ScrabbleAnswerAdapter extends RecyclerView.Adapter<ScrabbleAnswerAdapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this initial empty list with its argument, so the field holds the
     * caller's list object.
     */
    List<String> answers = new ArrayList<>();
    private ScrabbleAnswerAdapter.OnItemClickListener mOnItemClickListener;

    public ScrabbleAnswerAdapter(Activity context, List<String> answers, ScrabbleAnswerAdapter.OnItemClickListener listener) {
        this.context = context;
        this.answers = answers;
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list on each call, so it follows additions and removals
        // made by the caller.
        return answers.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only the text changes per bind, because the font was set once when the holder was
        // created.
        holder.answerText.setText(answers.get(position));

        // A new listener replaces the old one on each bind, and the value it reports is the
        // position from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent supplies
        // layout params.
        View view1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_scrabble_game_ans, parent, false);
        return new ViewHolder(view1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView answerText;
        Typeface typeface;

        /**
         * Looks up tv_answer and applies the bold asset font once per holder. It reads the
         * adapter's context, which the adapter constructor sets before any holder can be created.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            answerText = (TextView) itemView.findViewById(R.id.tv_answer);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            answerText.setTypeface(typeface, Typeface.BOLD);
        }
    }

    public interface OnItemClickListener {


        void onItemClick(View view, int position);
    }
}
