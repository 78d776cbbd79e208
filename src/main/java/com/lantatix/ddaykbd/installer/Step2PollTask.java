package com.lantatix.ddaykbd.installer;

import android.support.v4.app.FragmentActivity;

import com.lantatix.ddaykbd.KeyboardChangeBroadcaster;
import com.lantatix.libkeyboard.InputMethodUtil;

/**
 * Installer 2단계 fragment에서 keyboard가 선택 되었는지 poll하는 Task
 */
class Step2PollTask implements Runnable {

	final InstallStep2Fragment owner;

	Step2PollTask(InstallStep2Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FragmentActivity activity = owner.getActivity();
		if( InputMethodUtil.isDefaultInputMethod(activity) ) {

			// Stopped first, so isPolling is already false when the broadcast goes out.
			owner.stopPolling();

			// Broadcast keyboard-change by setting
			KeyboardChangeBroadcaster.sendChangeBroadcast(activity);
		} else {
			// Poll again while polling is active
			if( owner.isPolling ) {
				// Repeats every 500 ms until stopPolling clears isPolling.
				owner.handler.postDelayed(this, 500);
			}
		}
	}
}
