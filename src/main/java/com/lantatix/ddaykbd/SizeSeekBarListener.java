/*
 * Forwards the seek bar's current progress to the size fragment as the live size level, both while
 * dragging and when the touch ends.
 */
package com.lantatix.ddaykbd;

import android.widget.SeekBar;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	SizeSeekBarListener(KeyboardSizeFragment owner) { this.owner = owner; }
	private final KeyboardSizeFragment owner;

	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean touch) {
		owner.applySizeLevel(seek.getProgress() );
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) { }

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		owner.applySizeLevel(seek.getProgress() );
	}
}
