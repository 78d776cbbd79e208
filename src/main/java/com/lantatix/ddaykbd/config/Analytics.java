/*
 * Wraps Google Analytics in a lazily created singleton that holds two trackers, a primary and a
 * secondary, each with exception reporting turned on. Callers obtain it through getInstance with
 * any Context, then send screen views or category/action/label events to either tracker. Every
 * method wraps its body in a catch of Exception that discards the error, so analytics failures are
 * not passed on to callers.
 */
package com.lantatix.ddaykbd.config;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

public class Analytics {
	private static Analytics instance;
	private static Tracker tracker;
	private static Tracker secondaryTracker;

	private Analytics() {
	}

	public static Analytics getInstance(Context context) {
		// Initialize analytics instance
		try {
			if (null == instance) {
				instance = new Analytics();
				GoogleAnalytics analytics = GoogleAnalytics
						.getInstance(context.getApplicationContext());

				// Product ID
				tracker = analytics
						.newTracker("UA-XXXXXXXX-1");
				tracker.enableExceptionReporting(true);

				secondaryTracker = analytics.newTracker("UA-XXXXXXXX-2");
				secondaryTracker.enableExceptionReporting(true);
			}
		} catch (Exception e) {

		}

		return instance;
	}

	public void sendScreen(String screenName) {
		try {
			// The screen name stays on the tracker after the send, so later hits from this tracker
			// carry it until it is set again.
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {

		}
	}

	public void sendEvent(String category, String action, String label) {
		try {
			tracker.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).build());
		} catch (Exception e) {

		}
	}

	public void sendSecondaryScreen(String screenName) {
		try {
			secondaryTracker.setScreenName(screenName);
			secondaryTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {

		}
	}

	public void sendSecondaryEvent(String category, String action, String label) {
		try {
			secondaryTracker.send(new HitBuilders.EventBuilder()
					.setCategory(category).setAction(action).setLabel(label).build());
		} catch (Exception e) {

		}
	}
}
