/*
 * Gives keyword ad helpers a context and the view they draw into. Subclasses set the ad text
 * through setADUI and send taps to onADClick, which logs the ad's key and opens its target URL.
 */
package com.lantatix.finead.keyword;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.TaggedLogger;

/**
 * Base of the helpers that show a keyword or script ad inside a view the strip hands them.
 */
public class KeywordAdBase {
	public Context mContext;
	/**
	 * The view the current ad is shown in.
	 */
	protected ViewGroup mParentView;

	protected KeywordAdBase(Context context) {
		mContext = context;
	}

	public void setADUI(TextView textView, String text) {
		textView.setText(text);
	}

	/**
	 * Opens the ad's link.
	 */
	public void onADClick(String contentProvider, String contentIdInProvider, String targetUrl, String advertiseType) {
		// Logged through TaggedLogger with a null tag before the URL is opened with the stored
		// context.
		TaggedLogger.error(null, "onADClick : " + contentProvider + " / " + contentIdInProvider + " / " + advertiseType);
		AppUtils.openCustomUrl(mContext, targetUrl);
	}
}
