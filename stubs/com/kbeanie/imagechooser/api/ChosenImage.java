// Image chooser stand-in: a picked or captured image at a local path.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
