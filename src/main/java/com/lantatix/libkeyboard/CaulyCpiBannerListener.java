/*
 * Passes the Cauly CPI banner's result back to the strip through owner, the AdBannerController,
 * and from there its AdController's round.
 */
package com.lantatix.libkeyboard;

import com.lantatix.finead.cauly.CaulyCallback;

class CaulyCpiBannerListener implements CaulyCallback {
	final AdBannerController owner;

	CaulyCpiBannerListener(AdBannerController owner) {
		this.owner = owner;
	}

	@Override
	public void onAdResult(boolean result) {
		// Same handling as CaulyCpcBannerListener, for the showCpi request.
		if (result) {
			owner.showContainer();
		} else {
			owner.reset();
			if (owner.owner.adSelector.size() > 1) {
				owner.owner.loadSelectedAd();
			}
		}
	}
}
