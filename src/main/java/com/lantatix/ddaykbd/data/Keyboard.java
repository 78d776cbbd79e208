/*
 * Holds a parsed layout and makes deep copies of it by a Gson round trip.
 */
package com.lantatix.ddaykbd.data;

import com.google.gson.Gson;

import java.util.List;

/**
 * A layout as read from layout_*.json: its rows, and the sample string with the box (fractions of the
 * keyboard width and height) the label text size is fitted to.
 */
public class Keyboard {
	public List<KeyRow> rows;
	public Font font;

	public static class Font {
		public List<Float> bounds;
		public String string;
	}

	/**
	 * A deep copy with fresh key rects, or null if the copy fails.
	 */
	public Keyboard copyWithCreate() {
		try {
			Gson gson = new Gson();
			// Serializes to JSON and parses it back, so every row, key and font is a new object;
			// the transient key rects are skipped and recreated.
			return gson.fromJson(gson.toJson(this), Keyboard.class);
		} catch (Exception e) {
			return null;
		}
	}
}
