package com.lantatix.ddaykbd;

import com.lantatix.libkeyboard.theme.ThemeDescript;

/**
 * Receives the theme descriptor of the item tapped in the theme dialog.
 */
public interface OnThemeSelectedListener {
	public void onThemeSelected(ThemeDescript theme);
}
