/*
 * Feeds a BaseAdapter-backed list with one row per language name, each drawn in a bold asset font.
 * Tapping a row stores that name through SharedPrefs under the key "language KEY" and then starts
 * ChoiceActivity. The adapter keeps no selection state of its own.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.SharedPrefs;
import com.learn.languages.free.grammar.app.activity.ChoiceActivity;

import java.util.ArrayList;

public class CustomLanguageAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> languages;
    Typeface typeface;


    public CustomLanguageAdapter(Context c, ArrayList<String> items) {
        this.context = c;
        languages = items;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call and the recycled view passed in is not used. With a
        // null parent, the root layout params from the layout file are not applied.
        view = inflater.inflate(R.layout.language_list, null);
        final RelativeLayout container = (RelativeLayout) view.findViewById(R.id.ll_main);
        final TextView mTextView = (TextView) view.findViewById(R.id.tv_lang);

        // The font is loaded from assets on each getView call and kept in the typeface field.
        typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
        mTextView.setTypeface(typeface, Typeface.BOLD);
        mTextView.setText(languages.get(position));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is saved before ChoiceActivity is started, using the position captured
                // for this row when it was built.
                SharedPrefs.save(context, "language KEY", languages.get(position));
                context.startActivity(new Intent(context, ChoiceActivity.class));
            }
        });
        return view;
    }
}
