/*
 * Receives the Tenping keyword ad load result. Success shows the slot, sets nativeAdEnabled and
 * fades in; failure resets and moves on.
 */
package com.lantatix.libkeyboard;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.keyword.tenpingkeyword.TenpingKeywordHelper;

class TenpingKeywordListener implements TenpingKeywordHelper.OnTenpingKeywordAdListener {
	final AdBannerController owner;
	TenpingKeywordListener(AdBannerController owner) {
		this.owner = owner;
	}

	@Override
	public void onTenpingKeywordAdLoaded(boolean result) {
		if(result){
			owner.showContainer();
			owner.owner.nativeAdEnabled = true;
			owner.fadeIn();
			TaggedLogger.error(null, "showTenpingKeywordAd call success");
		}else{
			owner.reset();
			TaggedLogger.error(null, "showTenpingKeywordAd call failed");
			// Unlike the other listeners, a null adSelector is checked here before its size is
			// read.
			if (owner.owner.adSelector != null && owner.owner.adSelector.size() > 1) {
				owner.owner.loadSelectedAd();
			}
		}
	}
}
