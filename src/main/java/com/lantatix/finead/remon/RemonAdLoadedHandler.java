/*
 * On a successful Remon load, pauses the helper's ad view and reports true to the current
 * callback, if one is set.
 */
package com.lantatix.finead.remon;

import kr.co.dnasoft.remonsdk.AdListener;

class RemonAdLoadedHandler implements AdListener.OnAdLoadedListener {

	final RemonAdHelper helper;
	RemonAdLoadedHandler(RemonAdHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void OnAdLoaded() {
		
		try {
			helper.adView.onPause();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		if(helper.callback != null) helper.callback.onResult(true);
	}
}
