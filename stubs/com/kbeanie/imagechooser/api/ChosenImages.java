// Image chooser stand-in: several picked images (this stand-in picks one at a time and never sends it).
package com.kbeanie.imagechooser.api;

import java.util.List;

public class ChosenImages {
    private final List<ChosenImage> images;

    public ChosenImages(List<ChosenImage> images) {
        this.images = images;
    }

    public List<ChosenImage> getImages() {
        return images;
    }
}
