/*
 * Loads a single AdSense banner into a WebView found inside a container the caller supplies, and
 * reports the outcome through an AdSenseCallback. One process-wide instance holds the application
 * context, the current container and listener, and a loading flag. AdSenseChromeClient and
 * AdSenseWebViewClient update that flag as the page runs. showAdView resets this state and starts
 * the load, and the WebView callbacks then decide the result.
 */
package com.lantatix.finead.adsense;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.TaggedLogger;

public class AdSenseHelper {

	Context context;
	private static AdSenseHelper instance = null;
	private static Object lock = new Object();
	/**
	 * Set true when the page starts and cleared by an alert or a load error; its value when the
	 * page finishes is the reported result.
	 */
	boolean loading = false;
	/**
	 * Replaced by every showAdView call, so only the latest caller hears results.
	 */
	private AdSenseCallback listener;
	protected ViewGroup adContainer;

	private AdSenseHelper(Context context) {
		this.context = context;
	}

	public static AdSenseHelper getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				// Only the application context is kept, so the singleton holds no Activity; the
				// first caller's context is the one used from then on.
				instance = new AdSenseHelper(context.getApplicationContext());
			}
			return instance;
		}
	}

	/**
	 * Exceptions thrown by the callback are swallowed so they do not escape into WebView
	 * callbacks.
	 */
	void notifyListener(boolean isSuccess) {
		try {
			if(listener!=null) {
				listener.onAdResult(isSuccess);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAdView(ViewGroup container, AdSenseCallback listener) {

		TaggedLogger.error(null, "AdSenseHelper showAdView");
		this.adContainer = container;
		this.listener = listener;
		loading = false;
		try {
			WebView webView = (WebView) container.findViewById(ResourceHelper.getInstance(context).getIdId("wv_ad"));
			String htmlAd = "<body style=\"margin:0\"><script type=\"text/javascript\"><!--google_ad_client = \"ca-mb-app-pub-XXXXXXXXXXXXXXXX\";/* TheDayBefore */google_ad_slot = \"XXXXXXXXXX\";google_ad_width = 320;google_ad_height = 50;//--></script><script type=\"text/javascript\"" + "src=\"https://pagead2.googlesyndication.com/pagead/show_ads.js\">" + "</script></body>";
			webView.setWebChromeClient(new AdSenseChromeClient(this));
			webView.setWebViewClient(new AdSenseWebViewClient(this));
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.loadData(htmlAd, "text/html; charset=utf-8", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();

			// A missing wv_ad view or a failed cast lands here and is reported as false before any
			// page loads.
			notifyListener(false);
		}

	}



}
