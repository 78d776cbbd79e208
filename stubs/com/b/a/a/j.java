// Image chooser stand-in: picks a file of the given MIME type for an activity.
package com.b.a.a;

import android.app.Activity;

public class j extends Chooser {
    private i listener;

    /** The last argument asks for thumbnails, which this stand-in does not make. */
    public j(Activity activity, String folderName, boolean shouldCreateThumbnails) {
        super(activity, null, PICK_FILE, folderName);
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void d(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    void chosen(String path) {
        listener.a(new c_2(path));
    }

    @Override
    void failed(String reason) {
        listener.a(reason);
    }
}
