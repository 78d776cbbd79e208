/*
 * Crop screen for a chosen background image. start() launches it for a result, carrying the image
 * Uri as intent data and the background type under the themeType extra.
 */
package com.lantatix.sunnystudiokbd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lantatix.ddaykbd.ImageCropActivityCommon;

/**
 * Background image crop activity
 */
public class ImageCropActivity extends ImageCropActivityCommon {
    public static void start(Activity activity, int requestCode, Uri imageUri, int backgroundType){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, ImageCropActivity.class);
        intent.setData(imageUri);
        intent.putExtra("themeType", backgroundType);
        // The crop result is delivered back to the launching activity's onActivityResult under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
