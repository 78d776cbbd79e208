/*
 * Connects the volume seek bar preference to the settings activity. Each preference click calls
 * applySound with the preference's context and a null key, so a tone plays at the stored volume.
 */
package com.lantatix.ddaykbd;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.lantatix.ddaykbd.view.PreferenceClickCallback;

class VolumeSeekListener implements PreferenceClickCallback {
	final SettingActivityCommon activity;

	VolumeSeekListener(SettingActivityCommon a) {
		activity = a;
	}

	@Override
	public void onPreferenceClick(Preference pref, View view) {
		Context context = pref.getContext();
		activity.applySound(context, null);
	}
}
