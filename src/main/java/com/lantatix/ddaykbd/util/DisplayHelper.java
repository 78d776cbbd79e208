/*
 * Measures the screen once and keeps the derived sizes for the whole process.
 */
package com.lantatix.ddaykbd.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen sizes the keyboard is measured from: the portrait and landscape screen, and the size of one key of a
 * ten-key row.
 */
public class DisplayHelper {
	private static DisplayHelper instance;

	public final Point portraitSize = new Point();
	public final Point landscapeSize = new Point();
	public final Point keySize = new Point();

	private DisplayHelper(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080 by 1920 screen in either orientation gives portrait 1080x1920, landscape
		// 1920x1080 and key 108 by 216 (1920 x 0.45 / 4). min and max make the result independent
		// of rotation at creation.
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		portraitSize.set(shortSide, longSide);
		landscapeSize.set(longSide, shortSide);
		// a key is a tenth of the portrait width; four rows share 45 % of the height
		keySize.set(shortSide / 10, (int) (longSide * 0.45f / 4));
	}

	public static DisplayHelper getInstance(Context context) {
		// The first context wins; later calls return the cached sizes even after a display change.
		if (instance == null) {
			instance = new DisplayHelper(context.getApplicationContext());
		}
		return instance;
	}
}
