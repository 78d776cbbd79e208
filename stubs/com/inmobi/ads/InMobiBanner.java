// Stand-in for the InMobi banner view: no ad service runs here, so each load answers "no ad" to the listener.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class InMobiBanner extends FrameLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiBanner banner);
    }

    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; InMobi would turn the banner's automatic refresh on or off.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    /**
     * Answers later on the main thread, as a network answer would.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("no ad"));
                }
            }
        });
    }
}
