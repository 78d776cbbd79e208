/*
 * Reports the TPMN ad load to TpmnAdHelper and intercepts every navigation the page starts. A
 * finished page reports true and a load error reports false. Navigating to the passback URL
 * reports false, and any other URL opens in an external app.
 */
package com.lantatix.finead.tpmn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.ddaykbd.util.TaggedLogger;

class TpmnWebViewClient extends WebViewClient {

	final TpmnAdHelper helper;

	TpmnWebViewClient(TpmnAdHelper helper) {
		this.helper = helper;
	}
	
		
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		TaggedLogger.error(null, "onPageFinished : " + url);
		
		// Reports true whether or not an ad rendered; a no-ad outcome arrives separately through
		// the passback URL.
		helper.notifyResult(true);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		TaggedLogger.error(null, "onPageStarted : " + url);
	}
	
	
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		TaggedLogger.error(null, "onReceivedError : " + failingUrl);
		
		helper.notifyResult(false);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try{
			TaggedLogger.error(null, "url : " + url);
			// The ad script navigates to the passback URL when no ad is shown
			if(url.startsWith("keyboardad://ad.com/ad")) helper.notifyResult(false);
			else {
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				// Required because the helper holds the application context, not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				helper.context.startActivity(intent);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// True keeps the WebView from loading any URL itself, including the passback.
		return true;
	}
}
