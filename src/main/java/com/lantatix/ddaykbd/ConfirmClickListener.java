/*
 * Confirm button handler that saves the chosen keyboard size and closes the hosting activity.
 */
package com.lantatix.ddaykbd;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(KeyboardSizeFragment owner) { this.owner = owner; }
	private final KeyboardSizeFragment owner;

	@Override
	public void onClick(View v) {
		owner.saveAndFinish(true);
	}
}
