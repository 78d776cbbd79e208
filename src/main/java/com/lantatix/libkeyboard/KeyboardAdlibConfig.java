/*
 * Holds the Adlib app key as a package-private compile-time constant.
 */
package com.lantatix.libkeyboard;

final class KeyboardAdlibConfig {
	/**
	 * Key passed to AdlibManager each time showAdlib creates a manager.
	 */
	public static final String appKey = "YOUR_ADLIB_APP_KEY";

	private KeyboardAdlibConfig() {
	}
}
