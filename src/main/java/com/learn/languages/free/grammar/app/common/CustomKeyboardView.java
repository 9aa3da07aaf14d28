/*
 * A KeyboardView subclass with only the two-argument constructor, so it can be declared in an XML
 * layout and otherwise behaves as KeyboardView.
 */
package com.learn.languages.free.grammar.app.common;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The on-screen Hindi keyboard of the writing game.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
