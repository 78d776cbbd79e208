// Image chooser stand-in: picks a file of the given MIME type for an activity.
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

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

    public String c() throws Exception {
        return choose();
    }

    public void a(String path) {
        reinitialize(path);
    }

    public void a(int requestCode, Intent data) {
        try {
            String path = submit(requestCode, data);
            if (path == null) {
                listener.a("No file was chosen");
            } else {
                listener.a(new c_2(path));
            }
        } catch (Exception e) {
            listener.a(e.getMessage());
        }
    }
}
