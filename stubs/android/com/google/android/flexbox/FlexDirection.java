// Replacement for com.google.android.flexbox (no support-library build is served here): the main-axis directions used.
package com.google.android.flexbox;

public class FlexDirection {
    public static final int ROW = 0;
}
