/*
 * Creates one Volley queue on first use and sends every added request through it.
 */
package com.lantatix.libkeyboard;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {
	private static RequestManager instance = null;

	private final RequestQueue queue;

	private RequestManager(Context context) {
		// Responses are cached on disk in a "volley" folder inside the cache folder, and HurlStack
		// sends requests through HttpURLConnection; start launches Volley's dispatcher threads,
		// and without it no added request would be sent.
		queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
		queue.start();
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the queue outlives any one activity without
			// holding it.
			instance = new RequestManager(context.getApplicationContext());
		}
		return instance;
	}

	public void addRequest(Request request) {
		queue.add(request);
	}

	/**
	 * A request whose answer must not come from or go to Volley's cache passes false.
	 */
	public void addRequest(Request request, boolean shouldCache) {
		request.setShouldCache(shouldCache);
		queue.add(request);
	}
}
