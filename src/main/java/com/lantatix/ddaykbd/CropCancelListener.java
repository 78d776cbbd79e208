/*
 * Cancel button handler for cropping: reports RESULT_CANCELED to the caller, then finishes the
 * crop activity without saving anything.
 */
package com.lantatix.ddaykbd;

import android.app.Activity;
import android.view.View;

class CropCancelListener implements View.OnClickListener {
	CropCancelListener(ImageCropActivityCommon activity) { 
		this.activity = activity; 
	}
    final ImageCropActivityCommon activity;

	@Override
	public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
	}
}
