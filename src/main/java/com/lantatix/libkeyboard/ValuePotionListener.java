/*
 * Handles the result of showValuePotionAd, showing and fading in the slot or resetting it and
 * moving to another network.
 */
package com.lantatix.libkeyboard;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.adsense.AdSenseCallback;

class ValuePotionListener implements AdSenseCallback {
	final AdBannerController owner;
	ValuePotionListener(AdBannerController owner) {
		this.owner = owner;
	}

	@Override
	public void onAdResult(boolean result) {
		if(result){
			owner.showContainer();
			owner.owner.nativeAdEnabled = true;
			owner.fadeIn();
			TaggedLogger.error(null, "showValuePotionAd call success");
		}else{
			owner.reset();
			TaggedLogger.error(null, "showValuePotionAd call failed");
			if (owner.owner.adSelector.size() > 1) {
				owner.owner.loadSelectedAd();
			}
		}
	}
}
