/*
 * Option hooks for this build, answered by static methods that keep no state; here there is only
 * the skin folder.
 */
package com.lantatix.libkeyboard;

import android.content.Context;

/**
 * Optional settings of this build.
 */
public final class BuildOptions {
	private BuildOptions() {
	}

	/**
	 * Folder scanned for skin zip files; this build has none (skins arrive through SkinInstallReceiver), so
	 * null turns the folder scan off.
	 */
	public static String getSkinFolder(Context context) {
		return null;
	}
}
