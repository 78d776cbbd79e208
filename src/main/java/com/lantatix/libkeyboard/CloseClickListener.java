/*
 * Close-button listener that starts the owner's cooldown; it does not hide the banner itself.
 */
package com.lantatix.libkeyboard;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final AdBannerController owner;

	CloseClickListener(AdBannerController owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		owner.owner.startCooldown();
	}
}
