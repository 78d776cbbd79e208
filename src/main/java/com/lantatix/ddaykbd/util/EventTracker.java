package com.lantatix.ddaykbd.util;

import android.content.Context;

import com.lantatix.ddaykbd.config.Analytics;

/**
 * Usage events of the keyboard, sent to the analytics trackers.
 */
public class EventTracker {
	private static final String CATEGORY_KEYPAD = "Keypad";

	public static void trackKeyPadOpen(Context context) {
		Analytics.getInstance(context).sendEvent(CATEGORY_KEYPAD, "SettingOpen", "");
	}

	public static void trackKeywordMatch(Context context) {
		Analytics.getInstance(context).sendEvent(CATEGORY_KEYPAD, "KeywordMatch", "");
	}
}
