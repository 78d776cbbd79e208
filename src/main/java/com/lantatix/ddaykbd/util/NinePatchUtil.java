/*
 * Parses the border of a raw nine-patch bitmap into stretch divisions and padding. It packs them
 * into the serialized chunk that NinePatchDrawable expects and pairs the chunk with the bitmap
 * cropped to its inner content.
 */
package com.lantatix.ddaykbd.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Builds a NinePatchDrawable from a raw .9.png bitmap, whose one-pixel black border marks the stretchable
 * areas (top and left) and the content padding (bottom and right).
 */
public class NinePatchUtil {
	private static final int NO_COLOR = 1;

	/**
	 * null when the bitmap is too small to hold a border.
	 */
	public static NinePatchDrawable createNinePatch(Resources res, Bitmap raw) {
		if (raw == null || raw.getWidth() < 3 || raw.getHeight() < 3) return null;
		int w = raw.getWidth() - 2, h = raw.getHeight() - 2;

		ArrayList<Integer> xDivs = marks(raw, true, 0);
		ArrayList<Integer> yDivs = marks(raw, false, 0);
		// The bottom row is h + 1 and the right column w + 1, since the raw bitmap is two pixels
		// larger than the content.
		ArrayList<Integer> xPad = marks(raw, true, h + 1);
		ArrayList<Integer> yPad = marks(raw, false, w + 1);
		Rect padding = new Rect(
				xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
				xPad.isEmpty() ? 0 : w - xPad.get(xPad.size() - 1), yPad.isEmpty() ? 0 : h - yPad.get(yPad.size() - 1));
		// One color slot per region: xDivs [2, 5] and yDivs [1, 3] give 3 x 3 = 9 regions.
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);

		// The 32 header bytes are four single bytes and seven ints. The example above adds 4 x (2
		// + 2 + 9) = 52, giving 84.
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
		chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
		chunk.putInt(0).putInt(0);
		chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
		chunk.putInt(0);
		for (int x : xDivs) chunk.putInt(x);
		for (int y : yDivs) chunk.putInt(y);
		for (int i = 0; i < colors; i++) chunk.putInt(NO_COLOR);

		Bitmap content = Bitmap.createBitmap(raw, 1, 1, w, h);
		return new NinePatchDrawable(res, content, chunk.array(), padding, null);
	}

	/**
	 * Start and end offsets (in content pixels) of the black runs along one border line.
	 */
	private static ArrayList<Integer> marks(Bitmap raw, boolean horizontal, int line) {
		ArrayList<Integer> divs = new ArrayList<Integer>();
		int len = (horizontal ? raw.getWidth() : raw.getHeight()) - 2;
		boolean in = false;
		for (int i = 0; i < len; i++) {
			int px = horizontal ? raw.getPixel(i + 1, line) : raw.getPixel(line, i + 1);
			// Only opaque pure black marks a run; any other pixel, including transparent ones,
			// ends it.
			boolean black = Color.alpha(px) == 255 && (px & 0xFFFFFF) == 0;
			if (black != in) {
				// Example: black at content offsets 2 to 4 adds 2 at the start and 5 at the end,
				// since ends are exclusive.
				divs.add(i);
				in = black;
			}
		}
		if (in) divs.add(len);
		return divs;
	}
}
