// Image chooser stand-in: a picked file, copied to a local path.
package com.kbeanie.imagechooser.api;

public class ChosenFile {
    private final String filePath;

    public ChosenFile(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
