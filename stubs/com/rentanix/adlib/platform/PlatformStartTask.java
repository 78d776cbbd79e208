// Part of the Adlib SDK stand-in: shows the "@start" dialog ad.
package com.rentanix.adlib.platform;

import android.content.Context;

import com.rentanix.adlib.AdlibManager;

public class PlatformStartTask implements Runnable {
    final ImageLoader loader;
    final Context context;
    final AdlibManager manager;

    public PlatformStartTask(ImageLoader loader, Context context, AdlibManager manager) {
        this.loader = loader;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.showDialogAd(context, "@start");
    }
}
