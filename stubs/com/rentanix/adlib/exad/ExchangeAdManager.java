// Part of the Adlib SDK stand-in: sends sized ad exchange requests; the server cannot be reached here, so each answers "no ad" to the request's listener.
package com.rentanix.adlib.exad;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class ExchangeAdManager {
    private static ExchangeAdManager instance;

    public static synchronized ExchangeAdManager getInstance() {
        if (instance == null) instance = new ExchangeAdManager();
        return instance;
    }

    public void requestAd(JSONObject request) {
        final Object listener = request.opt("adListener");
        if (!(listener instanceof ExchangeAdListener)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((ExchangeAdListener) listener).onError(0);
            }
        });
    }

    public void release() {
        instance = null;
    }
}
