/*
 * Handles a Remon SDK load failure by logging the error, tearing down the helper's ad view, and
 * then reporting false to the callback that was registered for that load.
 */
package com.lantatix.finead.remon;

import com.lantatix.ddaykbd.util.TaggedLogger;

import kr.co.dnasoft.remonsdk.AdListener;
import kr.co.dnasoft.remonsdk.common.AdConstant;

class RemonAdFailedHandler implements AdListener.OnAdFailedListener {

	final RemonAdHelper helper;
	RemonAdFailedHandler(RemonAdHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void OnAdFailed(AdConstant.ADErrorCode err, String s) {
		TaggedLogger.error(null, "REMON ERROR :"+err+", s:"+s);
		// removeAd() clears the callback, so keep it first
		final RemonAdCallback callback = helper.callback;
		
		try {
			helper.removeAd();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Uses the saved reference, because helper.callback is already null after removeAd.
		if(callback != null) callback.onResult(false);
	}
}
