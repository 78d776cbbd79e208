/*
 * Handles the next button on installer step 1: it records the tap through EventTracker, then asks
 * the owner fragment to show its install dialog.
 */
package com.lantatix.ddaykbd.installer;

import android.content.Context;
import android.view.View;

import com.lantatix.ddaykbd.util.EventTracker;

/**
 * Installer activity 1단계 fragment에서 "Next" button click에 대한 Listener
 */
class Step1NextClickListener implements View.OnClickListener {
	final InstallStep1Fragment owner;
	private final Context context;
	
	Step1NextClickListener(InstallStep1Fragment owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		EventTracker.trackActivateButton(context);
		owner.showInstallDialog(context);
	}
}
