/*
 * Holds one row of keys as read from the layout JSON; the drawer later fills in its index, the row
 * count and its vertical touch range.
 */
package com.lantatix.ddaykbd.data;

import java.util.List;

/**
 * One row of keys. height is a fraction of the keyboard height (0 or less: shares the rest); padding is
 * [left, right] as fractions of the row width. The ints are set by the drawer's layout.
 */
public class KeyRow {
	public List<Key> keys;
	public float height;
	public List<Float> padding;

	public int rowIndex;
	public int totalRowCount;
	public int touchTop;
	public int touchBottom;
}
