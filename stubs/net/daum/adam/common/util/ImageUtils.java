// Part of the Daum AdFit SDK stand-in: decodes image bytes.
package net.daum.adam.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtils {
    /** null when the bytes are no image. */
    public static Bitmap decodeBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
