/*
 * Forwards clicks to SeekBarPreference.onButtonClick, passing along the clicked view.
 */
package com.lantatix.ddaykbd.view;

import android.view.View;

class SeekBarClickListener implements View.OnClickListener {
    final SeekBarPreference preference;

    SeekBarClickListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
	public void onClick(View view) {
        preference.onButtonClick(view);
    }
}
