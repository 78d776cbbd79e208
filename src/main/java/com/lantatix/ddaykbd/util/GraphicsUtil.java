/*
 * Static drawing helpers that work on a caller's Canvas and Paint. Only fitTextSize changes the
 * paint, and it restores the text size before returning.
 */
package com.lantatix.ddaykbd.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lantatix.ddaykbd.config.ShadowStyle;

/**
 * Drawing helpers of the keyboard: text shadow, aligned text, centred drawables and fitted text sizes.
 */
public class GraphicsUtil {
	public static final int ALIGN_CENTER_HORIZONTAL = 2;
	public static final int ALIGN_RIGHT = 4;
	public static final int ALIGN_CENTER_VERTICAL = 32;
	public static final int ALIGN_BOTTOM = 64;

	/**
	 * Sets the paint's text shadow from the style, or clears it for null.
	 */
	public static void setShadow(Paint paint, ShadowStyle style) {
		// A zero or negative radius also clears the shadow.
		if (style == null || style.radius <= 0) {
			paint.clearShadowLayer();
		} else {
			paint.setShadowLayer(style.radius, style.dx, style.dy, style.color);
		}
	}

	/**
	 * Draws one line of text in rect. Flags: 2 centres and 4 right-aligns horizontally (else left); 32 centres
	 * and 64 bottom-aligns vertically (else top).
	 */
	public static void drawTextAligned(Canvas canvas, Paint paint, Rect rect, String text, int flags) {
		if (text == null || text.length() == 0) return;
		float width = paint.measureText(text);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;

		float x = rect.left;
		if ((flags & ALIGN_CENTER_HORIZONTAL) != 0) {
			// If both horizontal flags are set, centring wins; the same holds for the vertical
			// pair below.
			x = rect.left + (rect.width() - width) / 2f;
		} else if ((flags & ALIGN_RIGHT) != 0) {
			x = rect.right - width;
		}
		float top = rect.top;
		if ((flags & ALIGN_CENTER_VERTICAL) != 0) {
			top = rect.top + (rect.height() - textHeight) / 2f;
		} else if ((flags & ALIGN_BOTTOM) != 0) {
			top = rect.bottom - textHeight;
		}
		// ascent is negative, so top - ascent is the baseline. Example: ascent -20, descent 5,
		// rect top 0 and height 45, centred, give textHeight 25, top 10 and baseline 30.
		canvas.drawText(text, x, top - fm.ascent, paint);
	}

	/**
	 * Draws the drawable at its own size in the centre of rect, scaled down to fit when larger.
	 */
	public static void drawDrawableCentered(Canvas canvas, Drawable drawable, Rect rect) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			// Drawables with no intrinsic size, which report -1, fill the rect.
			w = rect.width();
			h = rect.height();
		}
		// Example: a 100x50 drawable in a 40x40 rect gets scale min(1, 0.4, 0.8) = 0.4. It is
		// drawn at 40x20, 10 px below the rect top.
		float scale = Math.min(1f, Math.min(rect.width() / (float) w, rect.height() / (float) h));
		w = (int) (w * scale);
		h = (int) (h * scale);
		int left = rect.left + (rect.width() - w) / 2;
		int top = rect.top + (rect.height() - h) / 2;
		drawable.setBounds(left, top, left + w, top + h);
		drawable.draw(canvas);
	}

	/**
	 * The largest text size (in whole pixels, at least 1) at which text fits in width x height. The paint's
	 * own text size is kept.
	 */
	public static float fitTextSize(Paint paint, String text, float width, float height) {
		float saved = paint.getTextSize();
		int low = 1;
		int high = Math.max(1, (int) height);
		// binary search: at most ~log2(height) steps
		while (low < high) {
			// Rounding mid up keeps low = mid from looping forever when high is low + 1.
			int mid = (low + high + 1) / 2;
			paint.setTextSize(mid);
			Paint.FontMetrics fm = paint.getFontMetrics();
			if (paint.measureText(text) <= width && (fm.descent - fm.ascent) <= height) {
				low = mid;
			} else {
				high = mid - 1;
			}
		}
		paint.setTextSize(saved);
		// low stays 1 when no size fits, so callers may get a size that overflows.
		return low;
	}
}
