// Image chooser stand-in (the image-chooser library is not served): told the picked or captured image.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onImagesChosen(ChosenImages images);

    void onError(String reason);
}
