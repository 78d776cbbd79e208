/*
 * Treats any JavaScript alert raised by the ad page as a failure: it clears the helper's loading
 * flag and reports false through the helper's callback.
 */
package com.lantatix.finead.realssp;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lantatix.ddaykbd.util.TaggedLogger;

class RealClickSspChromeClient extends WebChromeClient {

	final RealClickSspHelper helper; 
	RealClickSspChromeClient(RealClickSspHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		
		try {
			TaggedLogger.error(null, "onJsAlert : " + message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		helper.pageLoading = false;
		// pageLoading was just set to false, so the callback always receives false here.
		helper.notifyResult(helper.pageLoading);
		// Returning false leaves the alert to the WebView's default handling.
		return false;
	}
}
