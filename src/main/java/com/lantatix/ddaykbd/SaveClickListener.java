/*
 * On click, saves the background and logs its alpha level and type. It then applies the
 * background, deletes captures through KeyboardConfig and closes the activity. The log reads
 * alphaLevel as the seek bar last set it.
 */
package com.lantatix.ddaykbd;

import android.view.View;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.util.EventTracker;

class SaveClickListener implements View.OnClickListener {
	final ChangeBackgroundActivityCommon activity;

	SaveClickListener(ChangeBackgroundActivityCommon a) {
		this.activity = a;
	}

	@Override
	public void onClick(final View view) {
		activity.saveBackground();

		EventTracker.trackBackgroundOk(view.getContext(), activity.alphaLevel,
				activity.backgroundType);

		activity.applyBackground();

		KeyboardConfig.deleteCaptures();
		activity.finish();
	}
}
