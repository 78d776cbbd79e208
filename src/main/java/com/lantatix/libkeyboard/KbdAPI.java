package com.lantatix.libkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * What the app and the keyboard ask of the keyboard as a whole: is it enabled, is it the current input method,
 * and the screens to open (its settings, the system picker, the installer).
 */
public class KbdAPI {
	private static final String SETTING_ACTIVITY = "com.lantatix.sunnystudiokbd.SettingActivity";
	private static final String INSTALLER_ACTIVITY = "com.lantatix.sunnystudiokbd.InstallerActivity";

	private final Context context;

	private KbdAPI(Context context) {
		this.context = context;
	}

	public static KbdAPI getInstance(Context context) {
		return new KbdAPI(context);
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * True when this app's keyboard is enabled in the system settings.
	 */
	public boolean isActivated() {
		for (InputMethodInfo info : getInputMethodManager().getEnabledInputMethodList()) {
			if (context.getPackageName().equals(info.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when this app's keyboard is the current input method.
	 */
	public boolean isRunning() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		return id != null && id.startsWith(context.getPackageName() + "/");
	}

	public void showKeyboardSettings() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(context.getPackageName(), SETTING_ACTIVITY);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public void showKeyboardPicker() {
		getInputMethodManager().showInputMethodPicker();
	}

	public void installKeyboard() {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), INSTALLER_ACTIVITY);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
