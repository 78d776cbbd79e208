/*
 * Looks up this app's input method in the system's list of enabled ones, and builds on that
 * lookup: whether it is enabled, whether it is the default, and which system screens to open. It
 * also broadcasts a background change to this package only.
 */
package com.lantatix.libkeyboard;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * The keyboard's standing in the system: enabled, default, and the system screens that change it.
 * The input method is the service "com.lantatix.sunnystudiokbd.Ime" in this package.
 */
public class InputMethodUtil {

	static final String IME_CLASS = "com.lantatix.sunnystudiokbd.Ime";

	/**
	 * Broadcast (inside this package) telling the running keyboard that its background changed.
	 */
	public static final String ACTION_BACKGROUND_CHANGED = "com.lantatix.sunnystudiokbd.ACTION_BACKGROUND_CHANGED";
	public static final String EXTRA_BACKGROUND_TYPE = "backgroundType";

	/** This package's input method as the system lists it among the enabled ones, or null. */
	static InputMethodInfo findEnabledInputMethod(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			// Both the package and the service class must match, so any other input method in this
			// package does not count.
			if (info.getPackageName().equals(context.getPackageName()) && info.getServiceName().equals(IME_CLASS)) {
				return info;
			}
		}
		return null;
	}

	public static boolean isKeyboardEnabled(Context context) {
		return findEnabledInputMethod(context) != null;
	}

	public static boolean isDefaultInputMethod(Context context) {
		InputMethodInfo info = findEnabledInputMethod(context);
		// DEFAULT_INPUT_METHOD holds the id of the current keyboard; the result is false when ours
		// is not enabled or when the setting is null.
		String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		return info != null && info.getId().equals(current);
	}

	public static void openInputMethodSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		// NEW_TASK lets a context that is not an activity, such as a service, start the settings
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showInputMethodPicker(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
	}

	public static void sendBackgroundType(Context context, int type) {
		Intent intent = new Intent(ACTION_BACKGROUND_CHANGED);
		// setPackage keeps the broadcast inside this app, so only this package's receivers get the
		// type.
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_BACKGROUND_TYPE, type);
		context.sendBroadcast(intent);
	}
}
