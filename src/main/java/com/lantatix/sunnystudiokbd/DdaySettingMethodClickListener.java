/*
 * When the D-Day setting method preference is clicked, sends a broadcast with the setting-method
 * action, limited to this app's package, and reports the click as handled.
 */
package com.lantatix.sunnystudiokbd;

import android.content.Intent;
import android.preference.Preference;

class DdaySettingMethodClickListener implements Preference.OnPreferenceClickListener {

    final SettingActivity settingActivity;

    DdaySettingMethodClickListener(SettingActivity settingActivity){
        this.settingActivity = settingActivity;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {

        //Broadcast the click event
        Intent intent = new Intent("com.lantatix.sunnystudiokbd.ACTION_CLICK_EVENT_SETTING_METHOD");
        // to the app's own receiver: from Android 8 a receiver in the manifest hears no implicit broadcast
        intent.setPackage(preference.getContext().getPackageName());
        preference.getContext().sendBroadcast(intent);
        // Returning true marks the click as consumed, so the framework does no further handling.
        return true;
    }
}
