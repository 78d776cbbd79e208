// Part of the Adlib SDK stand-in: loads a full-screen ad of the schedule; the server cannot be reached here, so the answer is "no ad" (-1).
package com.rentanix.adlib.platform.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibManagerCore;

public class ScheduleInterstitialLoader {
    final Context context;
    final AdlibManagerCore manager;
    final long waitTime;
    final boolean exchange;

    public ScheduleInterstitialLoader(Context context, AdlibManagerCore manager, boolean exchange) {
        this(context, manager, 0, exchange);
    }

    public ScheduleInterstitialLoader(Context context, AdlibManagerCore manager, long waitTime, boolean exchange) {
        this.context = context;
        this.manager = manager;
        this.waitTime = waitTime;
        this.exchange = exchange;
    }

    public void load(Handler callback, boolean loadOnly, boolean isStatic) {
        callback.sendMessage(Message.obtain(callback, -1, exchange ? "711" : "7"));
    }
}
