package com.lantatix.libkeyboard;

/**
 * Ad switch of the keyboard: with it on, key presses let the strip above the keys load an ad.
 */
public final class AdConfig {
	public static final boolean IS_AD_ENABLED = true;

	private AdConfig() {
	}
}
