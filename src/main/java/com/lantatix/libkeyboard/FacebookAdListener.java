/*
 * Receives the Facebook native ad result: success shows the slot, while failure resets it and
 * tries another network when more than one is configured.
 */
package com.lantatix.libkeyboard;

import com.lantatix.finead.facebook.FacebookCallback;

class FacebookAdListener implements FacebookCallback {
	final AdBannerController owner;

	FacebookAdListener(AdBannerController owner) {
		this.owner = owner;
	}

	@Override
	public void onAdResult(boolean result) {
		if (result) {
			owner.showContainer();
		} else {
			owner.reset();
			if(owner.owner.adSelector.size() > 1) {
				owner.owner.loadSelectedAd();
			}
		}
	}
}
