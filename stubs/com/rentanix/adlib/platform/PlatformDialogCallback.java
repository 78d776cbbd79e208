// Part of the Adlib SDK stand-in: hands dialog campaign events back to the manager.
package com.rentanix.adlib.platform;

import android.content.Context;

import com.rentanix.adlib.AdlibManagerCore;

public class PlatformDialogCallback {
    final ImageLoader loader;
    final AdlibManagerCore manager;
    final Context context;

    public PlatformDialogCallback(ImageLoader loader, AdlibManagerCore manager, Context context) {
        this.loader = loader;
        this.manager = manager;
        this.context = context;
    }
}
