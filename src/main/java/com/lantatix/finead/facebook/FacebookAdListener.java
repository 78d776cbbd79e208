/*
 * Handles the load result of one Facebook NativeAd for FacebookNativeHelper. On load it fills the
 * helper's container through FacebookNativeAdView, registers the container for clicks and reports
 * success. On error it releases the container and reports failure.
 */
package com.lantatix.finead.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.lantatix.ddaykbd.util.TaggedLogger;

class FacebookAdListener implements AdListener {
	final FacebookNativeHelper helper;
	private final NativeAd nativeAd;
	
	FacebookAdListener(FacebookNativeHelper helper, NativeAd nativeAd){
		this.helper = helper;
		this.nativeAd = nativeAd;
	}
	
	@Override
	public void onAdClicked(Ad ad) {
		TaggedLogger.error(null, "onClick :");
		
	}

	@Override
	public void onAdLoaded(Ad ad) {
		TaggedLogger.error(null, "onAdLoaded ");
		// The identity check binds only the NativeAd this listener was created for.
		if (ad == nativeAd) {

			// Create native UI using the ad metadata.
			try {
				FacebookNativeAdView adView = new FacebookNativeAdView(helper.adContainer);
				adView.bindAd((NativeAd) ad);
			} catch (Exception e) {
				if (helper.listener != null) {
					helper.listener.onAdResult(false);
				}
				return;
			}
			try {
				nativeAd.registerViewForInteraction(helper.adContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (helper.listener != null) {
				helper.listener.onAdResult(true);
			}
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		TaggedLogger.error(null, "onError :" + error.getErrorMessage());
		helper.adContainer = null;
		if (helper.listener != null) {
			helper.listener.onAdResult(false);
		}
	}
}
