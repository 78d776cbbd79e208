package com.lantatix.ddaykbd;

import android.view.View;

/**
 * Cancel button: closes the size screen without storing the previewed level.
 */
class SizeCancelClickListener implements View.OnClickListener {
	SizeCancelClickListener(KeyboardSizeFragment owner) { this.owner = owner; }
	private final KeyboardSizeFragment owner;

	@Override
	public void onClick(View v) {
		owner.saveAndFinish(false);
	}
}
