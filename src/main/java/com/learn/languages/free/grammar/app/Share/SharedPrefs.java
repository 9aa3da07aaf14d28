/*
 * Stores and reads strings, booleans and ints by key in one private SharedPreferences file. The
 * file is looked up by name on every call, so any Context of the app reaches the same data.
 */
package com.learn.languages.free.grammar.app.Share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and progress, over one SharedPreferences file.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "learn_languages_prefs";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply commits to memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * The default comes back only when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }
}
