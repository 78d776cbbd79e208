/*
 * Singleton that loads a TPMN ad script into a layout's WebView and reports success or failure to
 * one caller-supplied callback. showAdView stores the container and callback, installs a logging
 * chrome client and a web view client that reports the outcome, enables JavaScript, and loads HTML
 * built from htmlTemplate. Only the latest callback is kept, and notifyResult swallows any
 * exception the callback throws.
 */
package com.lantatix.finead.tpmn;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.TaggedLogger;

public class TpmnAdHelper {
	private static TpmnAdHelper instance = null;
	private static Object lock = new Object();
	
	Context context;
	private TpmnAdCallback callback;
	protected ViewGroup container;
	
	/**
	 * %1 and %2 are replaced in showAdView; _tpmn_pb carries the keyboardad passback URL that
	 * TpmnWebViewClient treats as no ad.
	 */
	private final String htmlTemplate = "<body style=\"margin:0\"><script type=\"text/javascript\">_tpmn_ii='%1';        _tpmn_out='ifr';        _tpmn_width='320';        _tpmn_height='50';        _tpmn_pi='%2';_tpmn_pb=escape(\"keyboardad://ad.com/ad\");</script><script src=\"https://static.tpmn.co.kr/sb/connector_ad.js\" type=\"text/javascript\"></script></body>";
	
	public static TpmnAdHelper getInstance(Context context) {
		synchronized (lock) {
			if(instance == null) instance = new TpmnAdHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	private TpmnAdHelper(Context context) {
		this.context = context;
	}
	
	void notifyResult(boolean result) {
		try{
			if(callback != null) callback.onResult(result);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void showAdView(ViewGroup parentView, TpmnAdCallback callback) {
		TaggedLogger.error(null, "AdSenseHelper showAdView");
		
		container = parentView;
		this.callback = callback;
		
		try {
			// If the parent has no wv_ad view, the calls below throw, and the catch reports false.
			WebView webView= (WebView) parentView.findViewById(ResourceHelper.getInstance(context).getIdId("wv_ad"));
			
			webView.setWebChromeClient(new TpmnChromeClient(this));			
			webView.setWebViewClient(new TpmnWebViewClient(this));
	
			webView.getSettings().setJavaScriptEnabled(true);
			String html = htmlTemplate.replace("%1", "YOUR_INVENTORY_ID").replace("%2", "YOUR_PUBLISHER_ID");
		
			webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			
			notifyResult(false);
		}
	}
}
