package com.lantatix.ddaykbd.data;

/**
 * One key of a layout, read from the layout JSON.
 */
public class Key {
	public int codeInt;
	public String label;
}
