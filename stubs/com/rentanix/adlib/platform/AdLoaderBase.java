// Part of the Adlib SDK stand-in: what the banner's ad loaders share (app key, test or live mode, house ads); the Adlib ad servers cannot be reached here, so every load answers "no ad" (error 0, as for an app without a config) on the main thread.
package com.rentanix.adlib.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class AdLoaderBase {
    public final Context context;
    public String adlibKey;
    /** 0 live, 1 test server. */
    public int adMode;
    public boolean isHouseAd;

    protected AdLoaderBase(Context context) {
        this.context = context;
    }

    protected abstract void notifyError(int errorCode);

    protected void answerNoAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyError(0);
            }
        });
    }
}
