/*
 * A thin layer over InputMethodUtil for the app's screens. Each call reads the system's input
 * method state fresh, so results follow any change the user made in settings. getInstance returns
 * a new wrapper on every call, and the wrapper holds only the context.
 */
package com.lantatix.libkeyboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;

/**
 * What the app asks of its own keyboard: whether it is enabled (activated) and chosen (running),
 * and the screens that set it up. The keyboard's screens are named, not linked, so the app does not
 * depend on the keyboard's classes.
 */
public class KbdAPI {

	static final String INSTALLER_CLASS = "com.lantatix.sunnystudiokbd.InstallerActivity";

	private final Context context;

	private KbdAPI(Context context) {
		this.context = context;
	}

	public static KbdAPI getInstance(Context context) {
		return new KbdAPI(context);
	}

	public boolean isActivated() {
		return InputMethodUtil.isKeyboardEnabled(context);
	}

	public boolean isRunning() {
		return InputMethodUtil.isDefaultInputMethod(context);
	}

	/** Opens the settings activity the input method declares. */
	public void showKeyboardSettings() {
		InputMethodInfo info = InputMethodUtil.findEnabledInputMethod(context);
		// When the keyboard is not enabled or declares no settings activity, the system's input
		// method list opens instead.
		if (info == null || info.getSettingsActivity() == null) {
			InputMethodUtil.openInputMethodSettings(context);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(info.getPackageName(), info.getSettingsActivity());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showKeyboardPicker() {
		InputMethodUtil.showInputMethodPicker(context);
	}

	/** Opens the keyboard's installer, which walks through enabling and choosing it. */
	public void installKeyboard() {
		Intent intent = new Intent();
		// The installer is named by a class string in this package; if that class is renamed, this
		// string must change too, or startActivity throws ActivityNotFoundException.
		intent.setComponent(new ComponentName(context.getPackageName(), INSTALLER_CLASS));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
