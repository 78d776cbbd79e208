// Stand-in for the Mobon keyword ad network's helper: no ad service runs here, so each show answers "no ad".
package com.lantatix.finead.keyword.mobonkeyword;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class MobonKeywordHelper {
    private static MobonKeywordHelper instance;

    private MobonKeywordHelper() {
    }

    public static synchronized MobonKeywordHelper getInstance(Context context) {
        if (instance == null) instance = new MobonKeywordHelper();
        return instance;
    }

    /**
     * Answers later on the main thread, as a network answer would.
     */
    public void showAdView(ViewGroup parentView, final MobonKeywordCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdVisibilityChanged(false);
            }
        });
    }
}
