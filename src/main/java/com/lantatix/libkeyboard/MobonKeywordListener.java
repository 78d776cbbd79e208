/*
 * Receives the Mobon keyword ad visibility result. When the ad is visible it shows the slot and
 * fades it in; otherwise it resets the slot and tries another network.
 */
package com.lantatix.libkeyboard;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.keyword.mobonkeyword.MobonKeywordCallback;

class MobonKeywordListener implements MobonKeywordCallback {
	final AdBannerController owner;
	MobonKeywordListener(AdBannerController owner) {
		this.owner = owner;
	}
	@Override
	public void onAdVisibilityChanged(boolean result) {
		if(result){
			owner.showContainer();
			// Must be set before fadeIn, which does nothing while nativeAdEnabled is false, e.g.
			// after AdContainerView was detached.
			owner.owner.nativeAdEnabled = true;
			owner.fadeIn();
			TaggedLogger.error(null, "showMobonKeywordAd call success");
		}else{
			owner.reset();
			TaggedLogger.error(null, "showMobonKeywordAd call failed");
			if (owner.owner.adSelector.size() > 1) {
				owner.owner.loadSelectedAd();
			}
		}
	}

}
