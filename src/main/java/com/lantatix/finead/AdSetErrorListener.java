/*
 * Handles a failed ad-set download by logging and printing the error; the manager's current ad set
 * and last-receive time stay unchanged.
 */
package com.lantatix.finead;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantatix.ddaykbd.util.TaggedLogger;

class AdSetErrorListener implements Response.ErrorListener {
	private final FineAdManager manager;

	AdSetErrorListener(FineAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		TaggedLogger.error(FineAdManager.LOG_TAG, "LOAD FROM URL : error");
		error.printStackTrace();
	}
}
