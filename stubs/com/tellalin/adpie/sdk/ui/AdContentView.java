// Part of the AdPie SDK stand-in: the view that shows an ad's content; no ad content can be fetched here, so a show ends in a load timeout.
package com.tellalin.adpie.sdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.tellalin.adpie.sdk.common.AdData;

public class AdContentView extends FrameLayout {
    public interface AdContentEventListener {
        void onViewLoaded(AdContentView view);

        void onViewLoadTimeout(AdContentView view);

        void onViewClicked();
    }

    private AdContentEventListener listener;
    private AdData adData;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onViewLoadTimeout(AdContentView.this);
        }
    };

    public AdContentView(Context context, AdContentEventListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    /** Waits for the content at most timeoutMs. */
    public void showContent(long timeoutMs) {
        postDelayed(timeout, timeoutMs);
    }

    public void destroy() {
        removeCallbacks(timeout);
        listener = null;
    }
}
