/*
 * Receives a preference together with the view that was clicked.
 */
package com.lantatix.ddaykbd.view;

import android.preference.Preference;
import android.view.View;

public interface PreferenceClickCallback {
    void onPreferenceClick(Preference referencePreference, View view);
}
