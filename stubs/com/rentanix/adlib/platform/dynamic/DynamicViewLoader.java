// Part of the Adlib SDK stand-in: loads a sized banner view; the server cannot be reached here, so the handler gets "no ad" (-1).
package com.rentanix.adlib.platform.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentanix.adlib.AdlibManagerCore;

public class DynamicViewLoader {
    final Context context;
    final AdlibManagerCore manager;
    final int width, height;
    public boolean isLoading;
    public Handler handler;
    public View view;

    public DynamicViewLoader(Context context, AdlibManagerCore manager, int width, int height) {
        this.context = context;
        this.manager = manager;
        this.width = width;
        this.height = height;
    }

    public void load() {
        isLoading = false;
        if (handler != null) handler.sendMessage(Message.obtain(handler, -1));
    }
}
