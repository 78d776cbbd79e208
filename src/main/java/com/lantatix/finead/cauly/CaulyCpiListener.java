/*
 * Reports the single CPI banner's outcome to CaulyBannerHelper's listener: true when an ad
 * arrives, and false on the first failure with no retry, since the CPI path has one unit.
 * Landing-screen events are only logged.
 */
package com.lantatix.finead.cauly;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;

class CaulyCpiListener implements CaulyAdViewListener {
	final CaulyBannerHelper helper;
	private final String unitId;
	
	CaulyCpiListener(CaulyBannerHelper helper, String unitId){
		this.helper = helper;
		this.unitId = unitId;
	}
	
	@Override
	public void onCloseLandingScreen(CaulyAdView adView) {
	    TaggedLogger.error(null, "Cauly > Banner > onCloseLandingScreen");
	}

	@Override
	public void onFailedToReceiveAd(CaulyAdView adView, int error, String msg) {
		TaggedLogger.error(null, "Cauly > Banner > onFailedToReceiveAd : " + unitId + " / " + error + " / " + msg);
		// Drops the helper's reference to the caller's view; a later showCpi or showCpc sets it
		// again before use.
		helper.adContainer = null;
		if(helper.listener!=null) {
			helper.listener.onAdResult(false);
		}
	}

	@Override
	public void onReceiveAd(CaulyAdView adView, boolean isV3) {
		TaggedLogger.error(null, "Cauly > Banner > onReceiveAd : " + unitId);
		if(helper.listener!=null) {
			helper.listener.onAdResult(true);
		}
		
	}

	@Override
	public void onShowLandingScreen(CaulyAdView adView) {
	    TaggedLogger.error(null, "Cauly > Banner > onShowLandingScreen");
	}
}
