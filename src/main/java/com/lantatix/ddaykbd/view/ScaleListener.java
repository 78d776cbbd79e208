package com.lantatix.ddaykbd.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ImageEditView view;

    ScaleListener(ImageEditView view) {
        this.view = view;
    }

    @Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Modes 0, 1 and 4 switch to mode 2 when a pinch scale arrives. Only mode 2 changes the
        // scale.
        if (view.touchMode == 0 || view.touchMode == 4 || view.touchMode == 1) {
            view.touchMode = 2;
        }
        if (view.touchMode == 2) {
            double oldValue = view.scale;
            // Returning true resets the detector's factor, so each step multiplies the current
            // scale, e.g. 1.5 × 1.1 = 1.65.
            double newValue = oldValue * ((double) scaleGestureDetector.getScaleFactor());
            view.setScale(newValue);
            view.invalidate();
        }
        return true;
    }
}
