/*
 * Singleton that fills a layout's WebView with an inline RealClick SSP ad snippet and forwards the
 * outcome to a single caller-supplied callback. showAdView stores the parent view and callback,
 * resets pageLoading, then installs a chrome client and a web view client that both point back at
 * this instance. The web view client sets pageLoading when a page starts and reports it when the
 * page finishes, while load errors and alerts report false. Only the latest callback is kept.
 */
package com.lantatix.finead.realssp;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.keyword.KeywordAdBase;

public class RealClickSspHelper extends KeywordAdBase {
	private static RealClickSspHelper instance = null;
	
	private static Object lock = new Object();
	
	/**
	 * Written by the clients in this package; showAdView resets it so a finish without a prior
	 * start reports false.
	 */
	boolean pageLoading = false;
	private RealClickSspCallback callback;
	
	/**
	 * Uses the application context, and the lock ensures only one instance is created across
	 * threads.
	 */
	public static RealClickSspHelper getInstance(Context context) {
		synchronized (lock) {
			if(instance == null) instance = new RealClickSspHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	private RealClickSspHelper(Context context) {
		super(context);
	}
	
	void notifyResult(boolean result) {
		try{
			if(callback != null) callback.onResult(result);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void showAdView(ViewGroup parentView, RealClickSspCallback callback) {
		TaggedLogger.error(null, "RealclickSSPHelper showAdView");
		
		mParentView = parentView;
		this.callback = callback;
		
		pageLoading = false;
		try {
			// If the parent has no wv_ad view, the calls below throw, and the catch reports false.
			WebView webView= (WebView) parentView.findViewById(ResourceHelper.getInstance(mContext).getIdId("wv_ad"));
			
			webView.setWebChromeClient(new RealClickSspChromeClient(this));			
			webView.setWebViewClient(new RealClickSspWebViewClient(this));
			
			webView.getSettings().setJavaScriptEnabled(true);
			String html = "<body style=\"margin:0\"><div id=\"realssp_YOUR_MEDIA_CODE\" class=\"realssp_dv\" data-mcode=\"ZmluZWFwcHRlY2gwMDAwMl8yOTM1\"></div><script src=\"https://nw.realssp.co.kr/realclickssp.js?v=1.0&m=YOUR_MEDIA_CODE&t=j\"></script></body>";
		
			webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			
			notifyResult(false);
		}
	}
	
	
	
}
