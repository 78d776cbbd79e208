/*
 * Holds one layout key as Gson reads it from the layout JSON, plus the image and touch rectangles
 * the drawer fills during layout; hit testing looks only at the touch rectangle.
 */
package com.lantatix.ddaykbd.data;

import android.graphics.Rect;

import java.util.List;

/**
 * One key of a layout, read from the layout JSON. codeInt is resolved from code by the drawer; the rects are
 * set when the drawer lays the rows out.
 */
public class Key {
	public String code;
	public int codeInt;
	public String label;
	public String label_shift;
	public List<String> longpress;
	/** Fraction of the row width; 0 or less shares what the other keys leave. */
	public float width;
	/** A multitap key cycles through the characters of its label. */
	public boolean multitap;

	/**
	 * Transient, so Gson skips both rects, and a copy made through JSON gets new empty ones from
	 * these initializers.
	 */
	public transient Rect imageRect = new Rect();
	public transient Rect touchRect = new Rect();

	public boolean contains(int x, int y) {
		return touchRect.contains(x, y);
	}

	public boolean isMultitap() {
		return multitap;
	}

	public static Key create(String code, int codeInt, String label) {
		Key key = new Key();
		key.code = code;
		key.codeInt = codeInt;
		key.label = label;
		return key;
	}
}
