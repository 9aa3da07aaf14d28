/*
 * Builds a RecyclerView of language cards mixed with heading rows. Items containing "0000" become
 * a heading reading "For X Speakers", with X taken from after "=". Every other item is parsed for
 * a display name and an image file name. Its card background comes from a local file under
 * imagePathBase, else from remoteImageBase through Glide when NetworkManager reports a connection,
 * else from a broken-image drawable. Card rows play a scale animation on each bind and pass taps
 * with their position to the listener given to the constructor.
 */
package com.learn.languages.free.grammar.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.common.NetworkManager;

import java.util.ArrayList;

public class RecyclerLangAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> items;
    /**
     * CONTENT_NAME marks heading rows and CONTENT_DEFAULT marks card rows, and getItemViewType and
     * onCreateViewHolder both switch on these codes.
     */
    public final int CONTENT_DEFAULT = 0, CONTENT_NAME = 1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Both bases are prefixes joined directly to the image name, so any separator must already end
     * the base, e.g. a base ending in "/" plus "fr.png".
     */
    String imagePathBase = "";
    String remoteImageBase = "";

    public RecyclerLangAdapter(Context c, ArrayList<String> items, String imagePathBase, String remoteImageBase, OnItemClickListener onItemClickListener) {
        this.context = c;
        this.items = items;
        this.imagePathBase = imagePathBase;
        this.remoteImageBase = remoteImageBase;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Loads scale_bounce, sets its duration to 500 ms and starts it on the row. It runs on every
     * card bind, so a row bounces again each time it is rebound while scrolling.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation recyclerViewAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_bounce);
        recyclerViewAnimation.setDuration(500);
        viewHolder.itemView.startAnimation(recyclerViewAnimation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item containing "0000" anywhere is a heading; all others are cards.
        if (items.get(position).contains("0000")) {
            return CONTENT_NAME;
        }
        return CONTENT_DEFAULT;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        switch (getItemViewType(i)) {
            case CONTENT_DEFAULT:
                final RecyclerLangAdapter.ViewHolder viewHolder = (ViewHolder) holder;
                animate(viewHolder);
                // The position doubles as the id of all three views and is overwritten on each
                // rebind. cardView's id is the value the late Glide result is checked against.
                viewHolder.container.setId(i);
                viewHolder.langText.setId(i);
                viewHolder.cardView.setId(i);

                try {
                    // Item format: "...>name<imageName"
                    String item = items.get(i);
                    // Example: "en>french<fr.png" splits into "en>french" and "fr.png", so
                    // imageName is "fr.png" and name is "french", shown as "French". A missing "<"
                    // or ">" makes an index throw, and the catch below leaves a recycled row's
                    // previous text in place.
                    String[] split = item.split("<");
                    String imageName = split[1];
                    String name = split[0].split(">")[1];
                    viewHolder.langText.setText(capitalize(name) + "");
                    // decodeFile returns null when the file is absent or cannot be decoded, and
                    // that null sends the row to the remote or fallback branch.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePathBase + imageName);
                    if (bitmap != null) {
                        Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                        viewHolder.cardView.setBackground(d);

                    } else {
                        if (NetworkManager.isInternetConnected(context)) {


                            final String imageUrl = remoteImageBase + imageName;

                            // The Glide result arrives later and is set on the holder captured at
                            // bind time, unless it has since been rebound to another position.
                            Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (viewHolder.cardView.getId() != i) {
                                        return;
                                    }
                                    Drawable d = new BitmapDrawable(context.getResources(), resource);
                                    viewHolder.cardView.setBackground(d);
                                }
                            });
                        } else {
                            // The broken-image drawable is used only when there is neither a
                            // decodable local file nor a connection.
                            viewHolder.cardView.setBackground(context.getResources().getDrawable(R.drawable.ic_action_broken));

                        }
                    }
                } catch (Exception e) {
                    // Errors in parsing or loading are only logged, and the click listener below
                    // is still attached.
                    e.printStackTrace();
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, i);
                    }
                });

                break;
            case CONTENT_NAME:
                // Heading items must contain "=" followed by text: "0000=hindi" yields "For Hindi
                // Speakers". Without it, split[1] throws out of onBindViewHolder, since this
                // branch has no try.
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.langText.setId(i);
                String item = items.get(i);
                String[] split = item.split("=");
                String languageName = capitalize(split[1]);
                textViewHolder.langText.setText("For " + languageName + " Speakers");
                break;
        }
    }

    /**
     * Upper-cases only the first character and keeps the rest as is: "hindi" becomes "Hindi" and
     * "eNGLISH" becomes "ENGLISH". An empty string makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    public String capitalize(String s) {
        StringBuilder value = new StringBuilder(s);
        value.setCharAt(0, Character.toUpperCase(value.charAt(0)));
        return value.toString();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // An unknown code falls back to the card layout, so this method returns a holder for every
        // code.
        switch (i) {
            case CONTENT_DEFAULT:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_list, viewGroup, false);
                return new ViewHolder(view1);
            case CONTENT_NAME:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sub_lang, viewGroup, false);
                return new TextViewHolder(view);
            default:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_list, viewGroup, false);
                return new ViewHolder(view2);
        }


    }

    /**
     * Card holder; the bold font is set once here, since constructors run only when RecyclerView
     * needs a new row rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView langText;
        Typeface typeface;
        CardView cardView;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_main);
            langText = (TextView) itemView.findViewById(R.id.tv_lang);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            langText.setTypeface(typeface, Typeface.BOLD);

        }
    }

    /**
     * Heading holder; it reuses the tv_lang id inside item_sub_lang.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        TextView langText;
        Typeface typeface;

        public TextViewHolder(View itemView) {
            super(itemView);
            langText = (TextView) itemView.findViewById(R.id.tv_lang);
            typeface = Typeface.createFromAsset(context.getAssets(), "ProximaNovaRegular.ttf");
            langText.setTypeface(typeface, Typeface.BOLD);
        }
    }

    public interface OnItemClickListener {


        void onItemClick(View view, int position);
    }
}
