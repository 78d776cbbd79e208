/*
 * Compile-time switches for the keyboard's ads: whether ads run at all, the app token, and the
 * test and debug flags. All of them are constants, so none can change while the app runs.
 */
package com.lantatix.libkeyboard;

/**
 * Ad switch of the keyboard: with it on, key presses let the strip above the keys load an ad.
 */
public final class AdConfig {
	public static final boolean IS_AD_ENABLED = true;

	/**
	 * Constant token and test and debug switches, fixed at compile time.
	 */
	public static final String appToken = "YOUR_APP_TOKEN";
	public static final boolean testMode = false;
	public static final boolean debugLog = false;

	private AdConfig() {
	}
}
