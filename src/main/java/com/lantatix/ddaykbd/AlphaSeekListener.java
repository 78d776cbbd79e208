/*
 * Keeps the background screen's alpha level in step with a seek bar. Each of the three seek bar
 * callbacks copies the bar's current progress into the activity's alphaLevel field. When a
 * keyboard preview exists, it also pushes the same value to the preview.
 */
package com.lantatix.ddaykbd;

import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ChangeBackgroundActivityCommon activity;

	AlphaSeekListener(ChangeBackgroundActivityCommon a) {
		this.activity = a;
	}

	@Override
	public void onProgressChanged(SeekBar sb, final int progress,
			final boolean fromUser) {
		activity.alphaLevel = progress;

		// The preview may be null, but alphaLevel is still stored, so later readers such as the
		// save click's tracking see the level.
		if (activity.keyboardPreview != null)
			activity.keyboardPreview.setAlphaLevel(progress);
	}

	@Override
	public void onStartTrackingTouch(final SeekBar sb) {
		final int progress = sb.getProgress();
		activity.alphaLevel = progress;

		if (activity.keyboardPreview != null)
			activity.keyboardPreview.setAlphaLevel(progress);
	}

	@Override
	public void onStopTrackingTouch(final SeekBar sb) {
		final int progress = sb.getProgress();
		activity.alphaLevel = progress;

		if (activity.keyboardPreview != null)
			activity.keyboardPreview.setAlphaLevel(progress);
	}
}
