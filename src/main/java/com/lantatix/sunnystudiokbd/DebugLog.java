/*
 * Writes debug messages under one tag and checks KeyboardConfig.enableDebug on every call, so
 * turning the switch off silences all of them.
 */
package com.lantatix.sunnystudiokbd;

import android.util.Log;

import com.lantatix.ddaykbd.config.KeyboardConfig;

/**
 * Debug log of the keyboard, written only while KeyboardConfig.enableDebug is on.
 */
public class DebugLog {
	private static final String TAG = "SunnyKbd";

	public static void log(String message) {
		if (KeyboardConfig.enableDebug) {
			Log.d(TAG, message);
		}
	}
}
