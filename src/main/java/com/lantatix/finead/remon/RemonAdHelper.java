/*
 * Singleton that places one Remon SDK AdView in a caller's container and reports the load result
 * through a callback. loadAd calls removeAd first, so only one ad view and one callback are live
 * at a time. It then builds the view, attaches failure and success handlers that read adView and
 * callback from this instance, adds the view to the container, and requests an ad. The failure
 * handler calls removeAd, which nulls container, adView and callback.
 */
package com.lantatix.finead.remon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kr.co.dnasoft.remonsdk.AdListener;
import kr.co.dnasoft.remonsdk.AdView;
import kr.co.dnasoft.remonsdk.common.AdConstant;

public class RemonAdHelper {
	private static RemonAdHelper instance = null;

	private static Object lock = new Object();


	private static final String clientId = "MTQ3ODUzMzMyMTgyOTkz";
	private static final String appName = "EXAMPLE_REMON";
	AdView adView;
	RemonAdCallback callback;

	private Context context;

	private ViewGroup container;

	public static RemonAdHelper getInstance(Context context) {
		synchronized (lock) {
			if(instance == null) instance = new RemonAdHelper(context.getApplicationContext());
		}
		return instance;
	}


	private RemonAdHelper(Context context) {
		this.context = context;
	}


	/**
	 * When no ad view exists, this skips the SDK calls but still clears all three fields; teardown
	 * exceptions are printed and ignored.
	 */
	public void removeAd() {

		if(adView != null) {
			try {
				adView.onPause();
				adView.stopAd();
				adView.setAdListener(null);
				if(container != null) container.removeView(adView);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		container = null;
		adView = null;
		callback = null;
	}

	public void loadAd(ViewGroup container, RemonAdCallback callback) {
		removeAd();

		this.container = container;

		adView = new AdView(context);
		AdListener listener = new AdListener();
		listener.OnAdFailedListener = new RemonAdFailedHandler(this);
		listener.OnAdLoadedListener = new RemonAdLoadedHandler(this);
		adView.setcId(clientId);

		adView.setBackgroundColor("#FFEAEAEA");
		adView.setRefreshInterval(300);
		adView.setVisibility(View.VISIBLE);


		this.container.addView(adView);

		adView.setTerms(true);
		adView.setAdListener(listener);
		adView.setAnimationType(AdConstant.AnimationType.FADE);

		// Stored before requestAd, so the handlers can see it when the result arrives.
		this.callback = callback;

		adView.requestAd();
	}
}
