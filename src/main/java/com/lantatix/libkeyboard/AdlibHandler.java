/*
 * Receives Adlib result messages on the thread whose Looper the handler was created with. A what
 * of 1 shows the slot; a what of -1 tears down the Adlib manager, resets the slot and tries
 * another network when more exist. Any other code is only passed on to the base Handler.
 */
package com.lantatix.libkeyboard;

import android.os.Handler;
import android.os.Message;

import com.lantatix.ddaykbd.util.TaggedLogger;

class AdlibHandler extends Handler {
    final AdBannerController owner;

    AdlibHandler(AdBannerController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            TaggedLogger.error(null, "AdLib Success");
            owner.showContainer();
        } else if (msg.what == -1) {
            TaggedLogger.error(null, "AdLib fail :" + msg.obj);
            // Destroyed and detached here, so reset below finds no manager.
            if (owner.owner.adlibManager != null) {
                owner.owner.adlibManager.onDestroy(owner.context);
                // The handler is detached so this manager sends no further messages here.
                owner.owner.adlibManager.setAdsHandler(null);
                owner.owner.adlibManager = null;
            }

            owner.reset();
            if (owner.owner.adSelector.size() > 1) {
                owner.owner.loadSelectedAd();
            }
        }

        super.handleMessage(msg);
    }
}
