package com.lantatix.libkeyboard;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
	final AdBannerController owner ;
	ContainerClickListener(AdBannerController owner){this.owner = owner ;}
	@Override
	public void onClick(View view) {
		// Tapping the shown ad opens it through its manager. Nothing happens until showAd has set
		// both.
		if(owner.currentAd != null && owner.adManager != null)
			owner.adManager.openItem(owner.currentAd);
	}
}
