// Part of the Adlib SDK stand-in: base of the SDK's banner views; it reports each query's outcome (gotAd / failed) to the banner's manager.
package com.rentanix.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SubAdlibAdViewCore extends LinearLayout {
    /** Whether the failure is reported to the ad server. */
    protected boolean isSendResponse = true;
    private boolean hasAd;

    public SubAdlibAdViewCore(Context context) {
        super(context);
    }

    public SubAdlibAdViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad. */
    public void query() {
        queryAd();
    }

    /** Marks a query as running. */
    public void queryAd() {
        hasAd = false;
    }

    public void gotAd() {
        hasAd = true;
    }

    public void failed() {
        hasAd = false;
    }

    public void clearAdView() {
        hasAd = false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
