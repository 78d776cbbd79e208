/*
 * Volley string request that posts the ad-log JSON built by sendAdLogs as its body.
 */
package com.lantatix.finead;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class LogPostRequest extends StringRequest {
	private final String body;
	private final FineAdManager manager;

	LogPostRequest(FineAdManager manager, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
		super(method, url, listener, errorListener);
        this.manager = manager;
        this.body = body;
    }

    @Override
    public byte[] getBody() {
		byte[] outBytes;

		try {
			// Encodes as UTF-8; if that charset lookup fails, the platform default charset is used
			// instead.
			outBytes = body.getBytes("UTF-8");
		} catch (Exception e) {
			outBytes = body.getBytes();
		}
		return outBytes;
    }
}
