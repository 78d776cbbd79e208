/*
 * Reacts to one CPC unit's banner events for CaulyBannerHelper. A received ad is reported as
 * success. A failure moves the helper to the next unit in adUnits or, past the last one, reports
 * failure. Landing-screen events are only logged.
 */
package com.lantatix.finead.cauly;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;

class CaulyCpcListener implements CaulyAdViewListener {
	final CaulyBannerHelper helper;
	/**
	 * Unit code kept for log lines, since the helper's shared index moves on after a failure.
	 */
	private final String unitId;
	
	CaulyCpcListener(CaulyBannerHelper helper, String unitId){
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
		// The index lives on the helper, so this increment is what the next showCpcUnit call
		// reads.
		helper.unitIndex++;
		// After the last unit fails (unitIndex reaches 2 or more with two units), the container is
		// released and false reported; otherwise the next unit is shown.
		if(helper.unitIndex>=helper.adUnits.length) {
			helper.adContainer = null;
			if(helper.listener!=null) {
				helper.listener.onAdResult(false);
			}
		}else {
			helper.showCpcUnit(helper.unitIndex);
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
