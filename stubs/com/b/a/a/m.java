// Image chooser stand-in: picks an image from the gallery (291) or takes one with the camera (294) for a fragment.
package com.b.a.a;

import android.support.v4.app.Fragment;

public class m extends Chooser {
    private l listener;

    /** The last argument asks for thumbnails, which this stand-in does not make. */
    public m(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        super(null, fragment, type, "bimagechooser");
    }

    public void a(l listener) {
        this.listener = listener;
    }

    @Override
    void chosen(String path) {
        listener.a(new d_2(path));
    }

    @Override
    void failed(String reason) {
        listener.a(reason);
    }
}
