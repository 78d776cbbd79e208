package com.lantatix.ddaykbd;

import com.lantatix.libkeyboard.theme.ThemeDescript;

class ThemeSelectListener implements OnThemeSelectedListener {
	private final ThemeSelectDialog dialog;

	ThemeSelectListener(ThemeApplyTask themeApplyTask,
			ThemeSelectDialog themeSelectDialog) {
		task = themeApplyTask;
		dialog = themeSelectDialog;
	}

	@Override
	public void onThemeSelected(ThemeDescript theme) {
		// The dialog is dismissed first. A null theme only dismisses it. Types 1000 and 1001 start
		// camera or gallery picking; any other type is applied directly.
		task.activity.dismissDialog(dialog);
		if (theme != null)
			switch (theme.type) {
			case 1000:
				task.activity.selectImageFromCamera();
				break;
			case 1001:
				task.activity.selectImageFromGallery();
				break;
			default:
				task.activity.getThemeResultAfterDialogDismiss(theme);
				break;
			}
	}

	final ThemeApplyTask task;
}
