// Stand-in for Google Analytics (v4 entry point): makes trackers; no analytics service runs here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
