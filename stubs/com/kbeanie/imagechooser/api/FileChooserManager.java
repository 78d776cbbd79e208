// Image chooser stand-in: picks a file of the given MIME type for an activity.
package com.kbeanie.imagechooser.api;

import android.app.Activity;

public class FileChooserManager extends Chooser {
    private FileChooserListener listener;

    /** The last argument asks for thumbnails, which this stand-in does not make. */
    public FileChooserManager(Activity activity, String folderName, boolean shouldCreateThumbnails) {
        super(activity, null, PICK_FILE, folderName);
    }

    public void setFileChooserListener(FileChooserListener listener) {
        this.listener = listener;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    void chosen(String path) {
        listener.onFileChosen(new ChosenFile(path));
    }

    @Override
    void failed(String reason) {
        listener.onError(reason);
    }
}
