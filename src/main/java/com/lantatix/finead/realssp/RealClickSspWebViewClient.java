/*
 * Tracks the ad page's load for RealClickSspHelper and sends every link the page opens to an
 * external app. A page start marks the helper as loading, a page finish reports that flag, and a
 * load error clears the flag and reports false.
 */
package com.lantatix.finead.realssp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.ddaykbd.util.TaggedLogger;

class RealClickSspWebViewClient extends WebViewClient {

	final RealClickSspHelper helper;

	RealClickSspWebViewClient(RealClickSspHelper helper) {
		this.helper = helper;
	}
	
		
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		TaggedLogger.error(null, "onPageFinished : " + url);
		
		helper.notifyResult(helper.pageLoading);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		TaggedLogger.error(null, "onPageStarted : " + url);
		
		helper.pageLoading = true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		TaggedLogger.error(null, "onReceivedError : " + failingUrl);
		
		helper.pageLoading = false;
		helper.notifyResult(false);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try{
			TaggedLogger.error(null, "url : " + url);
			// Ad clicks are opened in an external browser
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			// Required because the helper holds the application context, not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			helper.mContext.startActivity(intent);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Returning true stops the WebView from navigating itself, even when starting the activity
		// fails.
		return true;
	}
}
