// Stand-in for a Google Analytics tracker: keeps the screen name and logs each hit locally, sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Turns exception reporting on or off; nothing is reported here. */
	public void enableExceptionReporting(boolean enabled) {
	}

	/** Sets the screen name sent with later hits. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit: logged only. */
	public void send(Map<String, String> hit) {
		Log.v("Analytics", trackingId + " " + screenName + " " + hit);
	}
}
