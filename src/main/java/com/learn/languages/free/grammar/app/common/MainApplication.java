/*
 * Keeps a static reference to itself and starts loading one interstitial ad as the process starts.
 * It also builds the SoundPool with the two game sounds, whose ids go into Share.mHashMapSound for
 * game screens to play.
 */
package com.learn.languages.free.grammar.app.common;

import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.learn.languages.free.grammar.app.R;
import com.learn.languages.free.grammar.app.Share.Share;

/**
 * The Application: holds the interstitial ad and the sounds the games play.
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MainApplication instance;

    public static SoundPool soundPool;

    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LoadAds();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public void LoadAds() {
        // Both objects are built once and reused, so later calls only start another load with the
        // same request.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
        }
        if (ins_adRequest == null) {
            ins_adRequest = new AdRequest.Builder().build();
        }
        mInterstitialAd.loadAd(ins_adRequest);
    }

    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Shows the interstitial when one is loaded; returns whether it was shown.
     */
    public boolean requestNewInterstitial() {
        // Loading is asynchronous; until it finishes, isLoaded is false and nothing is shown.
        if (isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    public static void load_soundPool(Activity activity) {
        // At most 2 sounds play at once; calling this again replaces the pool and the ids in the
        // map.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        Share.mHashMapSound.put(0, soundPool.load(activity, R.raw.button_sound_wrong, 1));
        Share.mHashMapSound.put(1, soundPool.load(activity, R.raw.button_pressed, 1));
    }
}
