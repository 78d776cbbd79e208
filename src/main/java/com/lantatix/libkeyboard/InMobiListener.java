/*
 * Handles InMobi banner events for showInMobi. Load success paints the banner's wrapper white and
 * shows the slot; load failure turns off auto refresh, resets the slot and moves to another
 * network when the selector holds more than one. Dismiss, display and leave-application events are
 * only logged, and the interaction and reward events are ignored.
 */
package com.lantatix.libkeyboard;

import android.graphics.Color;
import android.widget.RelativeLayout;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

class InMobiListener implements InMobiBanner.BannerAdListener {
	final AdBannerController owner;
	/**
	 * Wrapper RelativeLayout that showInMobi built around the banner and placed in the container.
	 */
	private final RelativeLayout layout;

	InMobiListener(final AdBannerController owner, final RelativeLayout container) {
		this.owner = owner;
		this.layout = container;
	}

	@Override
	public void onAdDismissed(InMobiBanner inMobiBanner) {
		TaggedLogger.error(null, "INMOBI onAdDismissed");
	}

	@Override
	public void onAdDisplayed(InMobiBanner inMobiBanner) {
		TaggedLogger.error(null, "INMOBI onAdDisplayed");
	}

	@Override
	public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
	}

	@Override
	public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
		TaggedLogger.error(null, "INMOBI onAdLoadFailed :" + inMobiAdRequestStatus.getMessage());
		// Auto refresh is turned off so this failed banner stops requesting new ads after the slot
		// is cleared.
		inMobiBanner.setEnableAutoRefresh(false);
		owner.reset();
		if (owner.owner.adSelector.size() > 1) {
			owner.owner.loadSelectedAd();
		}
	}

	@Override
	public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
		TaggedLogger.error(null, "INMOBI onAdLoadSucceeded");
		// Until loading succeeds the wrapper keeps its default background.
		layout.setBackgroundColor(Color.WHITE);
		owner.showContainer();
	}

	@Override
	public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
	}

	@Override
	public void onUserLeftApplication(InMobiBanner inMobiBanner) {
		TaggedLogger.error(null, "INMOBI onUserLeftApplication");
	}
}
