// Image chooser stand-in: told the picked file.
package com.kbeanie.imagechooser.api;

public interface FileChooserListener {
    void onFileChosen(ChosenFile file);

    void onError(String reason);
}
