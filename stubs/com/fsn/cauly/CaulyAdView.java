// Stand-in for the Cauly banner view: no ad service runs here, so once on screen it answers "no ad".
package com.fsn.cauly;

import android.content.Context;
import android.widget.RelativeLayout;

public class CaulyAdView extends RelativeLayout {
    /** Error code of an answer without an ad. */
    public static final int NO_FILLED_AD = 200;

    private CaulyAdInfo adInfo;
    private CaulyAdViewListener listener;
    private boolean destroyed;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * The banner requests its ad when it is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onFailedToReceiveAd(CaulyAdView.this, NO_FILLED_AD, "no ad for " + (adInfo == null ? null : adInfo.appCode));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
