// Part of the Adlib SDK stand-in: asks the Adlib server for an interstitial; the server cannot be reached here, so the answer is "no ad" (-1).
package com.rentanix.adlib.platform.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibManagerCore;

public class InterstitialLoader {
    final Context context;
    final AdlibManagerCore manager;
    final boolean dialog;

    public InterstitialLoader(Context context, AdlibManagerCore manager) {
        this(context, manager, false);
    }

    public InterstitialLoader(Context context, AdlibManagerCore manager, boolean dialog) {
        this.context = context;
        this.manager = manager;
        this.dialog = dialog;
    }

    public void load(Handler callback) {
        callback.sendMessage(Message.obtain(callback, -1, "ADLIBr"));
    }
}
