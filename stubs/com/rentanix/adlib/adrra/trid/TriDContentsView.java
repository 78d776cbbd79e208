// Part of the Adlib 3D ad stand-in: the view the 3D ad engine draws in; the engine (native code downloaded at run time) is not rebuilt, so it stays empty.
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TriDContentsView extends FrameLayout {
    private final OnNotifyListener notifyListener;
    private final String engineFilesPath;

    public TriDContentsView(Context context, Object scene, Object camera, Object light, OnNotifyListener notifyListener,
                            String engineFilesPath, boolean transparent, boolean debug) {
        super(context);
        this.notifyListener = notifyListener;
        this.engineFilesPath = engineFilesPath;
    }

    /** Whether a touch goes to the 3D content. */
    public boolean canProcessTouchEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canProcessTouchEvent(e) && super.onTouchEvent(e);
    }
}
