/*
 * Turns keyboard usage, setting changes and install steps into analytics calls. Each static method
 * fetches the Analytics instance for the context and sends either a screen name or an event. An
 * event is made of a category (Keypad, Setting or Install), an action and a label, and one-off
 * actions use an empty label. The class holds no state, so the methods can be called in any order.
 */
package com.lantatix.ddaykbd.util;

import android.content.Context;

import com.lantatix.ddaykbd.config.Analytics;

/**
 * Usage events of the keyboard, sent to the analytics trackers.
 */
public class EventTracker {
	private static final String CATEGORY_KEYPAD = "Keypad";
	private static final String CATEGORY_SETTING = "Setting";
	private static final String CATEGORY_INSTALL = "Install";

	public static void trackKeyPadOpen(Context context) {
		Analytics.getInstance(context).sendEvent(CATEGORY_KEYPAD, "SettingOpen", "");
	}

	public static void trackKeywordMatch(Context context) {
		Analytics.getInstance(context).sendEvent(CATEGORY_KEYPAD, "KeywordMatch", "");
	}

	public static void trackSettingScreen(Context context) {
		// Screen views go through sendScreen with a fixed name and carry no category.
		Analytics.getInstance(context).sendScreen("Setting");
	}

	public static void trackSoundOn(Context context, boolean on) {
		// String.valueOf turns the switch into the label "true" or "false"; the same holds for the
		// other boolean setters below.
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "Sound", String.valueOf(on));
	}

	public static void trackVibration(Context context, boolean on) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "Vibration", String.valueOf(on));
	}

	public static void trackCorrection(Context context, boolean on) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "Correction", String.valueOf(on));
	}

	public static void trackPreview(Context context, boolean on) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "Preview", String.valueOf(on));
	}

	public static void trackAutoUppercase(Context context, boolean on) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "AutoUppercase", String.valueOf(on));
	}

	public static void trackAutoComma(Context context, boolean on) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "AutoComma", String.valueOf(on));
	}

	public static void trackFullScreen(Context context, boolean on) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "FullScreen", String.valueOf(on));
	}

	public static void trackSoundType(Context context, String value) {
		// value is passed through as the label unchanged, as in the volume, vibration level and
		// double-touch setters below.
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "SoundType", value);
	}

	public static void trackVolume(Context context, String value) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "Volume", value);
	}

	public static void trackVibrationLevel(Context context, String value) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "VibrationLevel", value);
	}

	public static void trackDoubleTouch(Context context, String value) {
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "DoubleTouch", value);
	}

	public static void trackActivateScreen(Context context) {
		Analytics.getInstance(context).sendScreen("Activate");
	}

	public static void trackActivateButton(Context context) {
		Analytics.getInstance(context).sendEvent(CATEGORY_INSTALL, "Activate", "");
	}

	public static void trackRunningScreen(Context context) {
		Analytics.getInstance(context).sendScreen("Running");
	}

	public static void trackRunningButton(Context context) {
		Analytics.getInstance(context).sendEvent(CATEGORY_INSTALL, "Running", "");
	}

	public static void trackKeypadTypeScreen(Context context, boolean fromInstaller) {
		// The installer flow and the settings flow send separate screen names, so the two can be
		// counted apart.
		Analytics.getInstance(context).sendScreen(fromInstaller ? "KeypadTypeInstall" : "KeypadType");
	}

	public static void trackKeypadType(Context context, int kind, boolean fromInstaller) {
		// Here the flow picks the category, not the action, and kind goes out as its decimal text.
		Analytics.getInstance(context).sendEvent(fromInstaller ? CATEGORY_INSTALL : CATEGORY_SETTING, "KeypadType", String.valueOf(kind));
	}

	public static void trackBackgroundOk(Context context, int alpha, int type) {
		// Example: type 2 with alpha 128 sends action Background2 and label 128, so each type is a
		// separate action.
		Analytics.getInstance(context).sendEvent(CATEGORY_SETTING, "Background" + type, String.valueOf(alpha));
	}
}
