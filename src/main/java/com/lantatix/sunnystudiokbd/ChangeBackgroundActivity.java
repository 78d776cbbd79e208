/*
 * Keyboard background screen. start() opens it. When the shared base class asks for an image crop,
 * the request is forwarded to ImageCropActivity, which reports back to this activity under the
 * given request code.
 */
package com.lantatix.sunnystudiokbd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lantatix.ddaykbd.ChangeBackgroundActivityCommon;

/**
 * Keyboard background settings
 */
public class ChangeBackgroundActivity extends ChangeBackgroundActivityCommon {

    /**
     * Start ChangeBackgroundActivity
     * @param activity calling activity
     * @param fromInstaller whether it is opened from the installer
     */
    public static void start(Activity activity, boolean fromInstaller){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The component is resolved against the application context. fromInstaller is passed as an
        // extra for the base class to read.
        intent.setClass(activity.getApplicationContext(), ChangeBackgroundActivity.class);
        intent.putExtra("fromInstaller", fromInstaller);
        activity.startActivity(intent);
    }

    /**
     * Start image cropping for background image processing.
     * @param requestCode Request code to receive the result
     * @param imageUri Background image Uri to crop
     * @param backgroundType Theme type passed to the crop screen
     */
    @Override
    protected void startImageCrop(int requestCode, Uri imageUri, int backgroundType) {
        ImageCropActivity.start(this, requestCode, imageUri, backgroundType);
    }
}
