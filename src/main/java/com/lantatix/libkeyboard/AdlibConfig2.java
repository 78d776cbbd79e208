package com.lantatix.libkeyboard;

final class AdlibConfig2 {
	/**
	 * Key passed to AdlibManager each time showAdlib creates a manager.
	 */
	public static final String appKey = "YOUR_ADLIB_APP_KEY";

	private AdlibConfig2() {
	}
}
