/*
 * Receives a finished bitmap and passes it to the crop activity, which replaces its editing view
 * with that image.
 */
package com.lantatix.ddaykbd;

import android.graphics.Bitmap;

import com.lantatix.ddaykbd.view.BitmapCallback;

class CropBitmapListener implements BitmapCallback {
    CropBitmapListener(ImageCropActivityCommon activity) { 
    	this.activity = activity;
    }
    final ImageCropActivityCommon activity;

    @Override
    public void onBitmapReady(Bitmap bitmap) { 
        activity.replaceEditView(bitmap);
    }
}
