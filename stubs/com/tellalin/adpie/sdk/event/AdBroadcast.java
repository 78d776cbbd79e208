// Part of the AdPie SDK stand-in: carries the ad screen's events to the listener of the ad that opened it.
package com.tellalin.adpie.sdk.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AdBroadcast extends BroadcastReceiver {
    private static final String EXTRA_ID = "adpieBroadcastId";
    private static final String[] ACTIONS = {"com.tellalin.adpie.action.interstitial.show",
            "com.tellalin.adpie.action.interstitial.fail", "com.tellalin.adpie.action.interstitial.click",
            "com.tellalin.adpie.action.interstitial.dismiss"};

    private final AdEventListener listener;
    private final long id;

    public AdBroadcast(AdEventListener listener, long id) {
        this.listener = listener;
        this.id = id;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) filter.addAction(action);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    public static void sendBroadCast(Context context, long id, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_ID, id);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(EXTRA_ID, 0) != id) return;
        if (listener != null) listener.onAdEvent(intent.getAction());
        if (ACTIONS[3].equals(intent.getAction())) context.getApplicationContext().unregisterReceiver(this);
    }
}
