// Stand-in for Google Mobile Ads (play-services-ads, not served here): a banner view that loads no ad and reports nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * Attributes reach only FrameLayout; adSize and adUnitId are not read, as they are by the
     * library's view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
