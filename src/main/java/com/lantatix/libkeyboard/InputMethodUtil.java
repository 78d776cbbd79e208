package com.lantatix.libkeyboard;

import android.content.Context;
import android.content.Intent;

/**
 * Input method helpers.
 */
public class InputMethodUtil {
	/**
	 * Broadcast (inside this package) telling the running keyboard that its background changed.
	 */
	public static final String ACTION_BACKGROUND_CHANGED = "com.lantatix.sunnystudiokbd.ACTION_BACKGROUND_CHANGED";
	public static final String EXTRA_BACKGROUND_TYPE = "backgroundType";

	public static void sendBackgroundType(Context context, int type) {
		Intent intent = new Intent(ACTION_BACKGROUND_CHANGED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_BACKGROUND_TYPE, type);
		context.sendBroadcast(intent);
	}
}
