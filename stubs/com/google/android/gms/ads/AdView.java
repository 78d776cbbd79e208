// Stand-in for the AdMob banner view: no ad service runs here, so a load leaves the banner empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * No ad arrives: the banner stays empty.
     */
    public void loadAd(AdRequest request) {
        // No check here; AdMob throws IllegalStateException when size or unit id is unset.
        removeAllViews();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        removeAllViews();
    }
}
