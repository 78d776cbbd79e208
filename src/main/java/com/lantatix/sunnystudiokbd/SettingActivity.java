/*
 * Keyboard settings screen. After the base class refreshes summaries, it attaches
 * broadcast-sending click listeners to the two D-Day preferences and, when the locale is not
 * Korean, removes the keyboard kind and other setting categories. Each preference is looked up by
 * key and skipped when absent.
 */
package com.lantatix.sunnystudiokbd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.lantatix.ddaykbd.SettingActivityCommon;
import com.lantatix.ddaykbd.util.AppUtils;

/**
 * Keyboard settings screen
 */
public class SettingActivity extends SettingActivityCommon {

    /**
     * Start SettingActivity
     * @param context context used to start the activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context.getApplicationContext(), SettingActivity.class);
        // NEW_TASK allows starting from a context that is not an activity. SINGLE_TOP reuses an
        // instance already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void updateSummaries() {
        // This runs on every summary refresh. Setting a listener again replaces the previous one
        // rather than adding a second.
        super.updateSummaries();

        PreferenceScreen prefScreen = getPreferenceScreen();

        //Broadcast a click event for the D-Day setting button
        PreferenceScreen ddaySettingScreen = (PreferenceScreen)prefScreen.findPreference("ddkbd_option_dday_setting");
        // The lookup result is cast to PreferenceScreen, so a preference of another type under
        // this key would throw ClassCastException.
        if(ddaySettingScreen != null){
            ddaySettingScreen.setOnPreferenceClickListener(new DdaySettingClickListener(this));
        }

        //Broadcast a click event for the D-Day setting method button
        PreferenceScreen settingsMethodScreen = (PreferenceScreen)prefScreen.findPreference("ddkbd_option_dday_setting_method");
        if(settingsMethodScreen != null){
            settingsMethodScreen.setOnPreferenceClickListener(new DdaySettingMethodClickListener(this));
        }

        //These categories are shown only for Korean
        if(!AppUtils.isKorean()) {
            // Once removed, the category is no longer found, so later refreshes skip the removal.
            Preference ddkbd_option_category_keyboard_kind = prefScreen.findPreference("ddkbd_option_category_keyboard_kind" );
            if( ddkbd_option_category_keyboard_kind  != null ){
                prefScreen.removePreference(ddkbd_option_category_keyboard_kind);
            }

            Preference ddkbd_option_category_other_setting = prefScreen.findPreference("ddkbd_option_category_other_setting" );
            if( ddkbd_option_category_other_setting  != null ){
                prefScreen.removePreference(ddkbd_option_category_other_setting);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
