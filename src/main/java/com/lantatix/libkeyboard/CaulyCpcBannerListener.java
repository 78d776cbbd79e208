/*
 * Passes the Cauly CPC banner's result back to the ad strip, reaching the round through owner, the
 * AdBannerController, and from there its AdController.
 */
package com.lantatix.libkeyboard;

import com.lantatix.finead.cauly.CaulyCallback;

class CaulyCpcBannerListener implements CaulyCallback {
    final AdBannerController owner;

    CaulyCpcBannerListener(AdBannerController owner) {
        this.owner = owner;
    }

    @Override
    public void onAdResult(boolean result) {
        // Success only shows the container. Failure clears it and tries another source when more
        // than one exists.
        if (result) {
            owner.showContainer();
        } else {
            owner.reset();
            // With only one source there is nothing to fall back to, so the slot is left empty.
            if (owner.owner.adSelector.size() > 1) {
                owner.owner.loadSelectedAd();
            }
        }
    }

}
