package com.lantatix.ddaykbd;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.lantatix.ddaykbd.installer.InstallStep1Fragment;
import com.lantatix.ddaykbd.installer.InstallStep2Fragment;
import com.lantatix.ddaykbd.installer.InstallStepFragment;
import com.lantatix.libkeyboard.InputMethodUtil;

/**
 * Walks through setting up the keyboard: page 1 while it is not enabled, page 2 while it is not the default,
 * then the next setup step. The state is checked on every resume and on each keyboard-change broadcast.
 */
public abstract class InstallerActivityCommon extends FragmentActivity {
	/**
	 * The step after the installer: the Korean layout selector goes on to the background change.
	 */
	protected static final int STEP_BACKGROUND = 2;

	public Handler handler = new Handler();
	private InstallPoller poller;
	private InstallReceiver receiver;
	private InstallStepFragment page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are made anew by refreshState, so no saved fragment is restored.
		super.onCreate(null);
		ImeCommon.init(this);
		poller = new InstallPoller(this);
		receiver = new InstallReceiver(this);
		KeyboardChangeBroadcaster.registerChangeReceiver(this, receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(poller);
		KeyboardChangeBroadcaster.unregisterChangeReceiver(this, receiver);
		super.onDestroy();
	}

	public void refreshState() {
		if (!InputMethodUtil.isKeyboardEnabled(this)) {
			showPage(0);
			return;
		}
		handler.removeCallbacks(poller);
		if (!InputMethodUtil.isDefaultInputMethod(this)) {
			showPage(1);
		} else {
			onSetupStep(STEP_BACKGROUND);
			finish();
		}
	}

	/**
	 * From page 1, after the system's keyboard list was opened: page 2 shows, and the poller brings the
	 * installer back once the keyboard is enabled.
	 */
	public void showNextPage() {
		showPage(1);
		handler.removeCallbacks(poller);
		handler.postDelayed(poller, 500);
	}

	private void showPage(int index) {
		if (page != null && (page instanceof InstallStep2Fragment) == (index == 1)) return;
		page = index == 0 ? new InstallStep1Fragment() : new InstallStep2Fragment();
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitAllowingStateLoss();
		setTitle(page.getTitleId());
	}

	protected abstract void onSetupStep(int op);
}
