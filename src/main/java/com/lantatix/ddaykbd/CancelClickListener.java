/*
 * Forwards a click on the view it is attached to into the background-change activity's
 * cancelChange.
 */
package com.lantatix.ddaykbd;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ChangeBackgroundActivityCommon activity;

	CancelClickListener(ChangeBackgroundActivityCommon iActivity) {
		this.activity = iActivity;
	}

	@Override
	public void onClick(final View view) {
		activity.cancelChange();
	}
}
