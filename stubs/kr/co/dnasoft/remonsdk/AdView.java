// Stand-in for the Remon banner view: no ad service runs here, so each request answers "no ad".
package kr.co.dnasoft.remonsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import kr.co.dnasoft.remonsdk.common.AdConstant;

public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean stopped;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setcId(String clientId) {
    }

    public void setBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setTerms(boolean agreed) {
    }

    public void setAnimationType(AdConstant.AnimationType type) {
    }

    /**
     * Answers later on the main thread, as a network answer would.
     */
    public void requestAd() {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null && listener.OnAdFailedListener != null) {
                    listener.OnAdFailedListener.OnAdFailed(AdConstant.ADErrorCode.NO_AD, "no ad");
                }
            }
        });
    }

    public void onPause() {
    }

    public void stopAd() {
        stopped = true;
    }
}
