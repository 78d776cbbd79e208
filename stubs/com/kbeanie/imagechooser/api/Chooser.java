// Image chooser stand-in: starts the system picker or camera for a result and turns the answer into a local file path.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

abstract class Chooser {
    static final int PICK_PICTURE = 291;
    static final int CAPTURE_PICTURE = 294;
    static final int PICK_FILE = 500;

    private final Activity activity;
    private final Fragment fragment;
    final int type;
    private final String folder;
    String mimeType = "*/*";
    private String capturePath;

    Chooser(Activity activity, Fragment fragment, int type, String folder) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        this.folder = folder;
    }

    Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** Starts the picker or the camera; for the camera it returns the path the photo is written to. */
    public String choose() {
        Intent intent;
        if (type == CAPTURE_PICTURE) {
            File file = new File(directory(), System.currentTimeMillis() + ".jpg");
            capturePath = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context(), context().getPackageName() + ".fileprovider", file));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type == PICK_PICTURE ? "image/*" : mimeType);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, type);
        } else {
            activity.startActivityForResult(intent, type);
        }
        return capturePath;
    }

    /** The camera's path again, after the caller was recreated. */
    public void reinitialize(String path) {
        capturePath = path;
    }

    /** A picker or camera result: the listener hears the chosen file, or why there is none. */
    public void submit(int requestCode, Intent data) {
        // Processing happens on the calling thread here, including the full content copy, before
        // submit returns. The image-chooser library instead processes on a worker thread and calls
        // the listener from there.
        try {
            String path = chosenPath(requestCode, data);
            if (path == null) {
                failed("Nothing was chosen");
            } else {
                chosen(path);
            }
        } catch (Exception e) {
            failed(e.getMessage());
        }
    }

    abstract void chosen(String path);

    abstract void failed(String reason);

    /** The chosen file's local path from a picker or camera result, or null when there is none. */
    private String chosenPath(int requestCode, Intent data) throws Exception {
        if (requestCode != type) {
            return null;
        }
        if (type == CAPTURE_PICTURE) {
            return capturePath != null && new File(capturePath).length() > 0 ? capturePath : null;
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "chosen";
        File copy = new File(directory(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return copy.getAbsolutePath();
    }

    private File directory() {
        File base = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : context().getCacheDir();
        File dir = new File(base, folder);
        dir.mkdirs();
        return dir;
    }
}
