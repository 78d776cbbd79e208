// Part of the Adlib SDK stand-in: a view holding one interstitial ad's content.
package com.rentanix.adlib;

import android.content.Context;
import android.widget.FrameLayout;

public class AdlibInterstitialView extends FrameLayout {
    protected final String adlibKey;
    protected boolean closeButton;
    protected boolean fullScreen;
    protected Object data;

    public AdlibInterstitialView(Context context, String adlibKey) {
        super(context);
        this.adlibKey = adlibKey;
    }

    public void setOptions(boolean closeButton, boolean fullScreen) {
        this.closeButton = closeButton;
        this.fullScreen = fullScreen;
    }

    /** Keeps the ad content; false when there is none. */
    public boolean loadData(Object data) {
        this.data = data;
        return data != null;
    }

    public void prepare() {
    }
}
