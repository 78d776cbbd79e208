// Part of the Adlib SDK stand-in: the image loader's wrapper of the ImageView an image goes into.
package com.rentanix.adlib.auil.core.imageaware;

import android.widget.ImageView;

public class ImageViewAware {
    private final ImageView imageView;
    /** Non-zero: wait for the view's measured size. */
    private final int checkActualViewSize;

    public ImageViewAware(ImageView imageView, int checkActualViewSize) {
        this.imageView = imageView;
        this.checkActualViewSize = checkActualViewSize;
    }

    public ImageView getWrappedView() {
        return imageView;
    }
}
