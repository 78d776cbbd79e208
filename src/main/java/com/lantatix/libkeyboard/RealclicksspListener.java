/*
 * Receives the RealClick SSP result; success shows the slot without a fade, failure resets it and
 * tries another network.
 */
package com.lantatix.libkeyboard;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.realssp.RealClickSspCallback;

class RealclicksspListener implements RealClickSspCallback {
	final AdBannerController owner;

	RealclicksspListener(AdBannerController owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			owner.showContainer();
			// Marks the native ad active, since the container's detach handler clears this flag.
			owner.owner.nativeAdEnabled = true;
			TaggedLogger.error(null, "showMRealclickssp call success");
		} else {
			owner.reset();
			TaggedLogger.error(null, "showMRealclickssp call failed");
			if (owner.owner.adSelector.size() > 1) {
				owner.owner.loadSelectedAd();
			}
		}
	}

}
