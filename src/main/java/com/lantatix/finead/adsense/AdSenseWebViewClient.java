/*
 * Turns the AdSense WebView's page events into the banner result. Page start sets AdSenseHelper's
 * loading flag, an error clears it and reports false at once, and page finish reports whatever the
 * flag holds. Links followed inside the ad open in an external viewer rather than in the banner.
 */
package com.lantatix.finead.adsense;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.ddaykbd.util.TaggedLogger;

class AdSenseWebViewClient extends WebViewClient {

	final AdSenseHelper helper;
	
	AdSenseWebViewClient(AdSenseHelper adSenseHelper) {
		helper = adSenseHelper;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		TaggedLogger.error(null, "onPageFinished : " + url);
		
		// Reports true after onPageStarted, or false if a JavaScript alert or an error cleared the flag.
		helper.notifyListener(helper.loading);
		
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		TaggedLogger.error(null, "onPageStarted : " + url);
		helper.loading=true;
	}

	/**
	 * The listener is told false here, and if onPageFinished follows, it reports the now-cleared
	 * flag as false again.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		TaggedLogger.error(null, "onReceivedError : " + failingUrl);
		helper.loading = false;
		helper.notifyListener(false);
	}
	
	/**
	 * Returns true even when no activity can open the URL, so the banner never navigates itself;
	 * NEW_TASK is needed because the helper holds an application context, not an Activity.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			TaggedLogger.error(null, "url : " + url);
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			helper.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
}
