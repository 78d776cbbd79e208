/*
 * Relays ad results to KeyboardViewContainer. A successful load reports state 0 to adCallback when
 * one is set, and a failed load calls setAdShown(false). Status changes pass their shown flag
 * straight to setAdShown.
 */
package com.lantatix.ddaykbd.view;

import com.lantatix.libkeyboard.AdController;
import com.lantatix.libkeyboard.AdLoadListener;

class KeyboardVisibilityListener implements AdLoadListener {
    final KeyboardViewContainer container;

    KeyboardVisibilityListener(KeyboardViewContainer container) {
        this.container = container;
    }
    @Override
    public void onAdLoaded(AdController adController, boolean bLoaded) {
        if (bLoaded) {
            if (this.container.adCallback != null) {
                this.container.adCallback.onAdState(0);
            }
        } else {
            this.container.setAdShown(false);
        }
    }

    @Override
	public void onAdStatus(boolean shown) {
        this.container.setAdShown(shown);
    }
}
