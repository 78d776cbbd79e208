/*
 * When the theme dialog closes, checks whether the activity's current theme has type
 * TYPE_BRAIN_PUB and its file at param1 no longer exists. In that case it looks up the theme with
 * a fixed id and passes it to getThemeResultAfterDialogDismiss. Any error is printed and ignored.
 */
package com.lantatix.ddaykbd;

import android.content.Context;
import android.content.DialogInterface;

import com.lantatix.libkeyboard.theme.ThemeDescript;
import com.lantatix.libkeyboard.theme.ThemeManager;

import java.io.File;

class ThemeDismissListener implements DialogInterface.OnDismissListener {
	private final Context context;

	ThemeDismissListener(ThemeLoadTask themeLoadTask, Context context) {
		task = themeLoadTask;
		this.context = context;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ThemeManager themeManager = ThemeManager.getInstance(context);
		if (task.activity.currentTheme != null
				&& task.activity.currentTheme.type == ThemeDescript.TYPE_BRAIN_PUB) {
			try {
				File themeDdayFile = new File(task.activity.currentTheme.param1);
				if (!themeDdayFile.exists()) {
					ThemeDescript descript = themeManager
							.findDdayThemeById(String.valueOf(9999));
					task.activity.getThemeResultAfterDialogDismiss(descript);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final ThemeLoadTask task;
}
