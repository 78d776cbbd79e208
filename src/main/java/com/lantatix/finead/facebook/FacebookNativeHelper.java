/*
 * Starts a Facebook native ad request into a container the caller supplies. A process-wide
 * instance keeps the container and listener and hides the container. It then hands a new NativeAd
 * to FacebookAdListener, which binds the ad and reports the outcome once loadAd completes.
 */
package com.lantatix.finead.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

import kr.co.dnasoft.remonsdk.AdView;

public class FacebookNativeHelper {

	ViewGroup adContainer;
	private Context context;
	FacebookCallback listener;
	private AdView adView;
	
	private static FacebookNativeHelper instance = null;
	private static Object lock = new Object();

	
	private FacebookNativeHelper(Context context) {
		this.context = context;
	}

	public static FacebookNativeHelper getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new FacebookNativeHelper(context.getApplicationContext());
			}
			return instance;
		}
	}
	
	public void showNativeAd(ViewGroup container, FacebookCallback listener){
		this.adContainer = container;
		this.listener = listener;
		// Nothing here makes the container visible again; FacebookAdListener reads adContainer
		// when the ad loads or fails.
		adContainer.setVisibility(View.GONE);
		
		String placementId = "YOUR_PLACEMENT_ID";

		final NativeAd nativeAd = new NativeAd(context, placementId);
		nativeAd.setAdListener(new FacebookAdListener(this, nativeAd));
		nativeAd.loadAd();
	}


}
