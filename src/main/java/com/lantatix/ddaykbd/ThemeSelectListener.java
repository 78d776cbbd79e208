/*
 * Reacts to a theme choice by dismissing the dialog first. It then starts camera capture or
 * gallery picking for those two types, or hands any other theme to
 * getThemeResultAfterDialogDismiss. A null theme only dismisses the dialog.
 */
package com.lantatix.ddaykbd;

import com.lantatix.libkeyboard.theme.ThemeDescript;

class ThemeSelectListener implements OnThemeSelectedListener {
	private final ThemeSelectDialog dialog;

	ThemeSelectListener(ThemeLoadTask themeLoadTask,
			ThemeSelectDialog themeSelectDialog) {
		task = themeLoadTask;
		dialog = themeSelectDialog;
	}

	@Override
	public void onThemeSelected(ThemeDescript theme) {
		task.activity.dismissDialog(dialog);
		if (theme != null)
			switch (theme.type) {
			case ThemeDescript.TYPE_CAMERA:
				task.activity.selectImageFromCamera();
				break;
			case ThemeDescript.TYPE_GALLERY:
				task.activity.selectImageFromGallery();
				break;
			default:
				task.activity.getThemeResultAfterDialogDismiss(theme);
				break;
			}
	}

	final ThemeLoadTask task;
}
