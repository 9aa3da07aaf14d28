/*
 * Supplies rows for a list of LockRoundList entries, each showing that entry's round name in the
 * bold asset font. getView builds a fresh row from item_dialog_unlock_round on every call, and
 * this adapter attaches no click handling to rows.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.model.LockRoundList;

import java.util.ArrayList;

public class UnlockRoundAdapter extends BaseAdapter {

    Typeface typeface;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which getCount and getView
     * then read.
     */
    private ArrayList<LockRoundList> lockRoundList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public UnlockRoundAdapter(Context c, ArrayList<LockRoundList> roundList) {
        context = c;
        lockRoundList = roundList;
    }

    @Override
    public int getCount() {
        return lockRoundList.size();
    }

    @Override
    public Object getItem(int position) {
        return lockRoundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated each time, and the recycled view argument is overwritten.
        view = inflater.inflate(R.layout.item_dialog_unlock_round, null);
        final TextView roundName = (TextView) view.findViewById(R.id.tv_name);
        roundName.setText(lockRoundList.get(position).getRound_name());
        // The font is loaded from assets on each getView call.
        typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        roundName.setTypeface(typeface, Typeface.BOLD);
        return view;
    }

    /**
     * Callback type declared alongside the adapter; its method is named OnItemClick.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

}
