/*
 * Handles a failed log post by printing the error; stored rows and the last-send time stay for the
 * next attempt.
 */
package com.lantatix.finead;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LogSendErrorListener implements Response.ErrorListener {
	private final FineAdManager manager;

	LogSendErrorListener(FineAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}
}
