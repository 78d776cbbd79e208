// Stand-in for a Facebook Audience Network native ad: no ad service runs here, so a load answers "no ad".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private AdListener listener;
    /** The loaded ad's content; empty, as no ad ever loads here. */
    private String title, body, socialContext, callToAction;
    private Image icon;
    private Double starRating;
    private View interactionView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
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
                if (listener != null) listener.onError(NativeAd.this, new AdError("No fill for " + placementId));
            }
        });
    }

    public void registerViewForInteraction(View view) {
        interactionView = view;
    }

    public String getAdTitle() { return title; }

    public String getAdBody() { return body; }

    public String getAdSocialContext() { return socialContext; }

    public String getAdCallToAction() { return callToAction; }

    public Double getAdStarRating() { return starRating; }

    public Image getAdIcon() { return icon; }
}
