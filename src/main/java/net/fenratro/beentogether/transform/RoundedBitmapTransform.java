/*
 * Rounds the corners of each bitmap Glide hands to this transformation, using
 * ImageUtils.roundCorners with a radius fixed at construction. For a positive radius, a mutable
 * ARGB_8888 copy is rounded and returned. Otherwise the input goes back unchanged. getId puts the
 * radius into the key, so each radius gets its own id.
 */
package net.fenratro.beentogether.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import net.fenratro.beentogether.ImageUtils;

/**
 * Rounds the corners of a loaded bitmap by a radius in px; a radius of 0 or less leaves it square.
 */
public class RoundedBitmapTransform extends BitmapTransformation {

    /**
     * Corner radius in px. The int constructor widens it to float, so 8 and 8f both give the id
     * "RoundedBitmapTransform8.0".
     */
    private final float radius;

    public RoundedBitmapTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    public RoundedBitmapTransform(Context context, int radius) {
        this(context, (float) radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // No copy is made for a zero or negative radius; the same bitmap is handed back.
        if (radius <= 0) {
            return toTransform;
        }
        // roundCorners recycles its input, and Glide still owns toTransform: round a copy
        return ImageUtils.roundCorners(toTransform.copy(Bitmap.Config.ARGB_8888, true), radius);
    }

    @Override
    public String getId() {
        return "RoundedBitmapTransform" + radius;
    }
}
