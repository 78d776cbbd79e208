package com.lantatix.libkeyboard;

import com.lantatix.finead.remon.RemonAdCallback;
import com.lantatix.finead.remon.RemonAdHelper;

/**
 * Passes the Remon ad's result to AdBannerController, whose owner is the AdController running the
 * round. After a failure, the next source is asked only when the picker holds more than one.
 */
class RemonListener implements RemonAdCallback {
    final AdBannerController owner;

    RemonListener(AdBannerController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            owner.showContainer();
        } else {
            // reset does not touch the Remon helper, so its ad is removed first, then the slot
            // falls back.
            RemonAdHelper.getInstance(owner.context).removeAd();
            owner.reset();
            if (owner.owner.adSelector.size() > 1) {
                owner.owner.loadSelectedAd();
            }
        }
    }
}
