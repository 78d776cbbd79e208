// Stand-in for a Facebook Audience Network native ad: no ad service runs here, so a load answers "no ad".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later on the main thread, as a network answer would.
     */
    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NativeAd.this, new AdError("No fill"));
            }
        });
    }

    /**
     * Does nothing here; Audience Network would track impressions and clicks on the given view.
     */
    public void registerViewForInteraction(View view) {
    }

    /** The loaded ad's content: none, as no ad ever loads here. */
    public String getAdTitle() { return null; }

    public String getAdBody() { return null; }

    public String getAdSocialContext() { return null; }

    public String getAdCallToAction() { return null; }

    public Double getAdStarRating() { return null; }

    public Image getAdIcon() { return null; }
}
