/*
 * Holds one zoom animation of ImageEditView: target bounds, per-frame rect offsets, the scale
 * step, the target scale and the frame delay.
 */
package com.lantatix.ddaykbd.view;

import android.graphics.Rect;

class EditState {
    public static final int FRAME_DELAY_MS = 50;
    public static final int THRESHOLD = 10;
    final ImageEditView owner;
    public Rect bounds;
    public int offsetX;
    public int offsetY;
    public double scale;
    public double targetScale;

    public EditState(ImageEditView owner) {
        this.owner = owner;
    }
}
