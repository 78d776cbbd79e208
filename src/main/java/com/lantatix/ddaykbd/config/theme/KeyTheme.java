package com.lantatix.ddaykbd.config.theme;

/**
 * Look of one kind of key: background images for the normal and pressed states and the label colours.
 */
public class KeyTheme {
	public ThemeImage normalBackground;
	public ThemeImage pressedBackground;
	public int textColor;
	public int longPressTextColor;

	/**
	 * Frees the images; a second call does nothing.
	 */
	public void release() {
		if (normalBackground != null) {
			normalBackground.recycle();
			normalBackground = null;
		}
		if (pressedBackground != null) {
			pressedBackground.recycle();
			pressedBackground = null;
		}
	}
}
