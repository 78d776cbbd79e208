/*
 * Handles the OK button of the install dialog. It opens the system input-method settings, shows a
 * toast telling the user to pick the keyboard, and moves the host installer activity to its next
 * page.
 */
package com.lantatix.ddaykbd.installer;

import android.content.Context;
import android.content.DialogInterface;

import com.lantatix.ddaykbd.InstallerActivityCommon;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.InputMethodUtil;

class InstallDialogClickListener implements DialogInterface.OnClickListener {
	final InstallStep1Fragment owner;
	private final Context context;
	private final ResourceHelper res;

	InstallDialogClickListener(InstallStep1Fragment owner, Context context, ResourceHelper res) {
		this.owner = owner;
		this.context = context;
		this.res = res;
	}

	/**
	 * The final cast requires the owner fragment to be attached to an InstallerActivityCommon.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputMethodUtil.openInputMethodSettings(context);

		// Show Guide Toast
		String toastText = res.getString("ddkbd_toast_select_keyboard");
		AppUtils.showToast(context, toastText);

		// page change
		((InstallerActivityCommon)owner.getActivity()).showNextPage();
	}
}
