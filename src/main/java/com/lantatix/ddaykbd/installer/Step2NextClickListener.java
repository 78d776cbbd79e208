package com.lantatix.ddaykbd.installer;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lantatix.ddaykbd.util.EventTracker;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.InputMethodUtil;

/**
 * Installer 2단계 fragment에서 NEXT button click에 대한 Listener
 */
class Step2NextClickListener implements View.OnClickListener {
	final InstallStep2Fragment owner;

	Step2NextClickListener(InstallStep2Fragment owner) {
		this.owner = owner;
	}

	/**
	 * Unlike step 1 this stays on the page. Step2PollTask detects when the keyboard becomes the
	 * default.
	 */
	@Override
	public void onClick(View v) {
		Context context = v.getContext();

		// Track event for ga_analytics
		EventTracker.trackRunningButton(context);

		// Launch input method picker
		InputMethodUtil.showInputMethodPicker(context);	

		// Show Guide Toast
		ResourceHelper r = ResourceHelper.getInstance(context);
		String toastText = r.getString("ddkbd_toast_select_keyboard");
		// A plain Toast here, whereas step 1 goes through AppUtils.showToast.
		Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
	}

}
