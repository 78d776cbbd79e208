// Image chooser stand-in: picks an image from the gallery (291) or takes one with the camera (294) for a fragment.
package com.kbeanie.imagechooser.api;

import android.support.v4.app.Fragment;

public class ImageChooserManager extends Chooser {
    private ImageChooserListener listener;

    /** The last argument asks for thumbnails, which this stand-in does not make. */
    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        super(null, fragment, type, "bimagechooser");
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    @Override
    void chosen(String path) {
        listener.onImageChosen(new ChosenImage(path));
    }

    @Override
    void failed(String reason) {
        listener.onError(reason);
    }
}
