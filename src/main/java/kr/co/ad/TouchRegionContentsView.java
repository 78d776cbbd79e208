/*
 * Content view that only processes touches inside a rectangle, given as fractions of its own size,
 * with inclusive bounds. When no usable region is set, it falls back to the touchEnabled flag.
 */
package kr.co.ad;

import android.content.Context;
import android.view.MotionEvent;

import com.rentanix.adlib.adrra.trid.OnNotifyListener;
import com.rentanix.adlib.adrra.trid.TriDContentsView;

public class TouchRegionContentsView extends TriDContentsView {

	public TouchRegionContentsView(Context context, OnNotifyListener notifyListener, String engineFilesPath) {
		super(context, null, null, null, notifyListener, engineFilesPath, false, false);
	}

	private boolean touchEnabled = true;
	private boolean regionDefined = false;
	private float regionX = -1, regionY = -1, regionWidth = 0, regionHeight = 0;

	@Override
	public boolean canProcessTouchEvent(MotionEvent e) {
		int currentX = (int)e.getX();
		int currentY = (int)e.getY();

		if (regionDefined) {
			if (regionX != -1 && regionY != -1 && regionWidth != 0 && regionHeight != 0) {
				return regionX <= currentX && currentX <= regionX + regionWidth &&
						regionY <= currentY && currentY <= regionY + regionHeight;
			} else {
				return touchEnabled;
			}
		} else {
			return touchEnabled;
		}
	}

	/**
	 * Converts the fractions to pixels using the size at call time. A 1000x500 view given 0.1,
	 * 0.2, 0.5, 0.4 accepts 100–600 by 100–300. If this is called before layout, width and height
	 * are 0 and the region is ignored.
	 */
	public void setTouchRegion(float x, float y, float width, float height) {
		float baseWidth = this.getWidth(), baseHeight = this.getHeight();

		regionDefined = true;
		regionX = baseWidth * x;
		regionY = baseHeight * y;
		regionWidth = baseWidth * width;
		regionHeight = baseHeight * height;
	}
}
