// Part of the Adlib SDK stand-in: the view the SDK's banners are shown in.
package com.rentanix.adlib;

import android.content.Context;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {
    private int adsCount;

    public AdlibAdViewContainer(Context context) {
        super(context);
    }

    /** Number of banner slots of the loaded schedule. */
    public void setAdsCount(int count) {
        adsCount = count;
    }
}
