/*
 * Connects the vibrator strength seek bar preference to the settings activity. Each preference
 * click calls applyVibration with the preference's context, giving a sample vibration at the
 * stored strength.
 */
package com.lantatix.ddaykbd;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.lantatix.ddaykbd.view.PreferenceClickCallback;

class VibratorSeekListener implements PreferenceClickCallback {
	final SettingActivityCommon activity;

	VibratorSeekListener(SettingActivityCommon a) {
		activity = a;
	}

	@Override
	public void onPreferenceClick(Preference pref, View view) {
		Context context = pref.getContext();
		activity.applyVibration(context);
	}
}
