// Stand-in for Google Mobile Ads (play-services-ads, not served here): an interstitial that never loads, so isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing, whereas the library's show displays a loaded interstitial.
     */
    public void show() {
    }
}
