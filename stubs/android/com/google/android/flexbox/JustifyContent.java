// Replacement for com.google.android.flexbox (no support-library build is served here): the alignments used.
package com.google.android.flexbox;

public class JustifyContent {
    public static final int FLEX_START = 0;
}
