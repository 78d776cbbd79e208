/*
 * Wraps android.util.Log: instances log debug lines under their own tag, the static error takes a
 * tag per call, and tagOf swaps a null tag for DEFAULT_TAG in both.
 */
package com.lantatix.ddaykbd.util;

import android.util.Log;

/**
 * Log lines under one tag; a null tag logs under the keyboard's default tag.
 */
public class TaggedLogger {
	private static final String DEFAULT_TAG = "ddaykbd";

	private final String tag;

	public TaggedLogger(String tag) {
		this.tag = tag;
	}

	public void debug(String msg) {
		Log.d(tagOf(tag), msg);
	}

	public static void error(String tag, String msg) {
		// String.valueOf writes a null msg as the text null.
		Log.e(tagOf(tag), String.valueOf(msg));
	}

	private static String tagOf(String tag) {
		return tag != null ? tag : DEFAULT_TAG;
	}
}
