/*
 * Animates a zoom of the image in ImageEditView one frame per message. Each frame widens or
 * narrows view.imageRect by the EditState offsets on every side and adds EditState.scale to the
 * view's scale. It then reposts itself after FRAME_DELAY_MS. Once the width or the scale passes
 * its target, it snaps the rect and scale to the targets, calls finishAnimation and clears
 * editState. Any later message then does nothing.
 */
package com.lantatix.ddaykbd.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    ImageEditView view;

    public AnimationHandler(ImageEditView view) {
        this.view = view;
    }

    @Override
	public void handleMessage(Message msg) {
        // Drops any other queued frame, so overlapping sends collapse into one loop.
        removeMessages(0);
        if (view != null && view.editState != null && view.editState.bounds != null && view.imageRect != null) {
            // If the width already matches the bounds, no frame is drawn and the animation ends at
            // once.
            if (view.imageRect.width() == view.editState.bounds.width()) {
                view.finishAnimation();
                view.editState = null;
                return;
            }
            Rect rect = new Rect(view.imageRect);
            rect.left -= view.editState.offsetX;
            rect.top -= view.editState.offsetY;
            rect.right += view.editState.offsetX;
            rect.bottom += view.editState.offsetY;
            double newScale = view.editState.scale + view.scale;
            boolean last = false;
            // The overshoot test depends on direction. With width 100 and offsetX 10 the new width
            // is 120, so a growing rect stops once it is wider than the bounds, and a shrinking
            // one stops once it is narrower.
            if (view.editState.offsetX > 0) {
                if (rect.width() > view.editState.bounds.width()) {
                    last = true;
                }
            } else if (rect.width() < view.editState.bounds.width()) {
                last = true;
            }
            // The sign of the step gives the direction. A step of zero never sets last here, so
            // only the width test can end that loop.
            if (view.editState.scale > 0.0d) {
                if (newScale > view.editState.targetScale) {
                    last = true;
                }
            } else if (view.editState.scale < 0.0d && newScale < view.editState.targetScale) {
                last = true;
            }
            // The final frame keeps the shifted top-left corner and sets right and bottom from the
            // exact bounds size.
            if (last) {
                newScale = view.editState.targetScale;
                rect.right = rect.left + view.editState.bounds.width();
                rect.bottom = rect.top + view.editState.bounds.height();
            }
            view.imageRect = rect;
            view.setScale(newScale);
            view.invalidate();
            if (!last) {
                sendEmptyMessageDelayed(0, EditState.FRAME_DELAY_MS);
            } else {
                view.finishAnimation();
                view.editState = null;
            }
        }
    }
}
