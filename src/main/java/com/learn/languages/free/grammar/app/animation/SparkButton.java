/*
 * An ImageView that drops its tint when its image is set, tints itself green when checked, and
 * scales up from 60% to full size to pop.
 */
package com.learn.languages.free.grammar.app.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An option's star/radio icon: shows its inactive image, turns green when checked, and pops when animated.
 */
public class SparkButton extends AppCompatImageView {

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInactiveImage(int resId) {
        setImageResource(resId);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            // SRC_IN paints every visible pixel green and keeps the image's alpha, so only its
            // shape shows.
            setColorFilter(Color.rgb(46, 125, 50), PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }

    public void playAnimation() {
        // Starting at 0.6 and animating to 1 over 300 ms gives the pop; calling it again restarts
        // from 0.6.
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
