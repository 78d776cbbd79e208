package com.lantatix.ddaykbd;

import android.content.Context;
import android.os.AsyncTask;

import com.lantatix.libkeyboard.theme.ThemeManager;

/**
 * 테마 목록을 불러온 뒤 테마 선택 대화상자를 띄운다.
 */
class ThemeLoadTask extends AsyncTask<String, Void, String> {
	private final Context context;

	ThemeLoadTask(ChangeBackgroundActivityCommon act, Context ctx) {
		this.activity = act;
		context = ctx;
	}

	@Override
	protected String doInBackground(String... params) {
		// Themes load off the UI thread. The returned string is not used.
		ThemeManager themeManager = ThemeManager.getInstance(context);
		themeManager.loadBrainPubThemes();
		return "";
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread. The loading state is cleared before the dialog is built; errors
		// are printed and then dropped.
		try {
			activity.setLoading(false);
			ThemeSelectDialog dialog = new ThemeSelectDialog(context);
			dialog.setOnDismissListener(new ThemeDismissListener(this, context));
			dialog.setListener(new ThemeSelectListener(this, dialog));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final ChangeBackgroundActivityCommon activity;
}
