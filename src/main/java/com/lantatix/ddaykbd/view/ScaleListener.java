/*
 * Turns pinch gestures into zoom on ImageEditView by multiplying its scale and redrawing.
 */
package com.lantatix.ddaykbd.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ImageEditView view;

    ScaleListener(ImageEditView view) {
        this.view = view;
    }

    @Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // A pinch takes over from idle, animate or drag mode. In any other mode the gesture
        // changes nothing.
        if (view.touchMode == ImageEditView.TOUCH_NONE || view.touchMode == ImageEditView.TOUCH_ANIMATE || view.touchMode == ImageEditView.TOUCH_DRAG) {
            view.touchMode = ImageEditView.TOUCH_ZOOM;
        }
        if (view.touchMode == ImageEditView.TOUCH_ZOOM) {
            double oldValue = view.scale;
            // The factor compounds on the current scale, so 1.5 times 1.2 gives 1.8.
            double newValue = oldValue * scaleGestureDetector.getScaleFactor();
            view.setScale(newValue);
            view.invalidate();
        }
        return true;
    }
}
