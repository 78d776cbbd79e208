/*
 * Logs the TPMN ad page's console output and JavaScript alerts without affecting the reported
 * result. Unlike the RealClick client, an alert here neither clears a flag nor notifies the
 * helper's callback.
 */
package com.lantatix.finead.tpmn;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lantatix.ddaykbd.util.TaggedLogger;

class TpmnChromeClient extends WebChromeClient {

	final TpmnAdHelper helper; 
	TpmnChromeClient(TpmnAdHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		
		TaggedLogger.error(null, "onConsoleMessage : " + consoleMessage.message());
		TaggedLogger.error(null, "sourceId : " + consoleMessage.sourceId());
		TaggedLogger.error(null, "lineNumber : " + consoleMessage.lineNumber());
		TaggedLogger.error(null, "messageLevel : " + consoleMessage.messageLevel().name());
		
		// The base implementation decides the return value, so logging is the only change in
		// behaviour.
		return super.onConsoleMessage(consoleMessage);
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		
		try {
			TaggedLogger.error(null, "onJsAlert : " + message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// False leaves the alert to the WebView's default handling.
		return false;
	}
}
