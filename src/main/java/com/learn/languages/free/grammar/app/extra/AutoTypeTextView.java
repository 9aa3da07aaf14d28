/*
 * Adds one more character of its text per step on the main-thread Handler. Each step posts the
 * next after typingSpeed milliseconds until the whole text is on screen.
 */
package com.learn.languages.free.grammar.app.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that types its text out one character at a time.
 */
public class AutoTypeTextView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    private int typedCount;
    private long typingSpeed = 100;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, typedCount));
            // For "abc" the steps show "", "a", "ab" and "abc"; the fourth step finds typedCount
            // equal to the length and posts nothing more.
            if (typedCount < fullText.length()) {
                typedCount++;
                handler.postDelayed(this, typingSpeed);
            }
        }
    };

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextAutoTyping(String text) {
        // Cancels a typing still in progress so two texts never interleave.
        handler.removeCallbacks(typer);
        fullText = text;
        typedCount = 0;
        handler.post(typer);
    }

    /**
     * The new speed applies from the next step on.
     */
    public void setTypingSpeed(long typingSpeed) {
        this.typingSpeed = typingSpeed;
    }
}
