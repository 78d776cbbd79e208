/*
 * Save button handler for cropping: writes the crop view's image to a new background URI and
 * returns that URI as the result data.
 */
package com.lantatix.ddaykbd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantatix.ddaykbd.config.KeyboardConfig;

class CropSaveListener implements View.OnClickListener {
	CropSaveListener(ImageCropActivityCommon activity) {
		this.activity = activity; 
	}
    final ImageCropActivityCommon activity;

	@Override
	public void onClick(View v) {

		final Uri newUri = KeyboardConfig.newBackgroundUri();
        
		// If saveTo returns false, the caller gets RESULT_CANCELED and no URI.
		if(activity.cropView.saveTo(newUri) ) {
        	final Intent intent = new Intent();
        	intent.setData(newUri);
        	activity.setResult(Activity.RESULT_OK, intent );
        } else {
        	activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
	}
}
