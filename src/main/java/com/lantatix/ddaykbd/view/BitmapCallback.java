/*
 * Callback that receives a Bitmap once it is available.
 */
package com.lantatix.ddaykbd.view;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
