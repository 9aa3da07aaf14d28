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

/**
 * Shows question strings one per row in a RecyclerView and passes taps, with the row's position,
 * to the listener given to the constructor. The caller's list is kept by reference, so the rows
 * follow its contents after the adapter is notified. The rows carry no state beyond their text.
 */
public class ScrabbleQuestionAdapter extends RecyclerView.Adapter<ScrabbleQuestionAdapter.ViewHolder> {
    Context context;
    /**
     * The initial empty list is replaced by the constructor argument. The constructor accepts an
     * ArrayList, though the field is typed as List.
     */
    List<String> questions = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ScrabbleQuestionAdapter(Activity context, ArrayList<String> questions, OnItemClickListener listener) {
        this.context = context;
        this.questions = questions;
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is taken from the list on every call rather than cached.
        return questions.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only the text is set per bind; the font stays from holder creation.
        holder.questionText.setText(questions.get(position));

        // The click listener is replaced on each bind and reports the position captured at that
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, leaving attachment to RecyclerView.
        View view1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_scrabble_game_question, parent, false);
        return new ViewHolder(view1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        Typeface typeface;

        /**
         * Applies the bold asset font once per holder, using the context field set by the adapter
         * constructor.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The question row layout also names its text view tv_answer.
            questionText = (TextView) itemView.findViewById(R.id.tv_answer);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            questionText.setTypeface(typeface, Typeface.BOLD);
        }
    }

    public interface OnItemClickListener {


        void onItemClick(View view, int position);
    }
}
