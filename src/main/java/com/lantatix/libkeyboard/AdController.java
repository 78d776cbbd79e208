/*
 * Runs the ad rounds of the keyboard's ad strip and leaves the drawing to AdBannerController.
 * loadAd builds a WeightedPicker from FineAdManager's twelve weights, draws the first source and
 * calls loadSelectedAd, which asks one source per call. A source that fails calls loadSelectedAd
 * again through its listener, and tries counts these calls so that a round stops after the
 * picker's size. The loading and shown flags block new rounds while one runs or an ad is visible;
 * endRound stops the round and resets the slot.
 */
package com.lantatix.libkeyboard;

import android.content.Context;
import android.view.View;

import com.lantatix.ddaykbd.data.BaseData;
import com.lantatix.finead.BaseAdManager;
import com.lantatix.finead.FineAdManager;
import com.lantatix.finead.PubnativeAdManager;
import com.rentanix.adlib.AdlibManager;

/**
 * The ad strip above the keys. Each round picks a first source by the ad set's weights, then tries the
 * others, heaviest first, until one shows an ad; when every source answers "no ad" the strip stays hidden.
 * The keyboard container creates it, places getAdView() and calls loadAd().
 */
public class AdController {
	/**
	 * Each id is the index of its weight in loadAd's array and the case that handles it in
	 * loadSelectedAd, so a change to one order must be made in all three.
	 */
	static final int SOURCE_FINEAD = 0;
	static final int SOURCE_PUBNATIVE = 1;
	static final int SOURCE_REMON = 2;
	static final int SOURCE_FACEBOOK = 3;
	static final int SOURCE_ADLIB = 4;
	static final int SOURCE_INMOBI = 5;
	static final int SOURCE_CAULY_CPC = 6;
	static final int SOURCE_CAULY_CPI = 7;
	static final int SOURCE_TENPING = 8;
	static final int SOURCE_MOBON = 9;
	static final int SOURCE_REALCLICK = 10;
	static final int SOURCE_VALUEPOTION = 11;

	AdlibManager adlibManager;
	Context context;
	/**
	 * fadeIn shows nothing while this is false; the slot clears it when it leaves the window.
	 */
	boolean nativeAdEnabled;
	/**
	 * Set by each loadAd that starts a round; it is null before the first round, and
	 * loadSelectedAd treats null as an ended round.
	 */
	WeightedPicker adSelector;

	private final AdBannerController banner;
	private AdLoadListener listener;
	/**
	 * Sources tried in the current round.
	 */
	private int tries;
	/**
	 * True from the start of a round until the round ends with no ad, a shown house or Pubnative
	 * ad fails, or endRound runs; a successful ad leaves it set.
	 */
	private boolean loading;
	/**
	 * Follows the slot's visibility as passed to setAdVisibility; while it is true, loadAd returns
	 * at once.
	 */
	private boolean shown;

	public AdController(Context context) {
		this.context = context;
		banner = new AdBannerController(this, context);
	}

	public void setAdLoadListener(AdLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * The strip's view, hidden until an ad shows.
	 */
	public View getAdView() {
		return banner.getAdView();
	}

	/**
	 * Starts a round unless one runs, an ad shows, or the close button's cooldown has not ended.
	 */
	public void loadAd() {
		FineAdManager fineAdManager = FineAdManager.getInstance(context);
		if (loading || shown || BaseAdManager.now() < fineAdManager.getPreventAdEndTime()) return;

		int[] weights = {
				fineAdManager.getFineAdRatio(), fineAdManager.getPubnativeAdRatio(), fineAdManager.getRemonAdRatio(),
				fineAdManager.getFacebookAdRatio(), fineAdManager.getAdlibRatio(), fineAdManager.getInmobiRatio(),
				fineAdManager.getCaulyCPCRatio(), fineAdManager.getCaulyCPIRatio(), fineAdManager.getTenpingKeywordRatio(),
				fineAdManager.getMobonKeywordRatio(), fineAdManager.getRealClickSSPRatio(), fineAdManager.getValuePotionRatio()};
		WeightedPicker picker = new WeightedPicker();
		int total = 0;
		// Every source is added to the picker, but only non-zero weights count toward total.
		for (int id = 0; id < weights.length; id++) {
			picker.add(id, weights[id]);
			if (weights[id] != 0) total += weights[id];
		}
		// When the picker holds nothing, no round starts and the listener is not told.
		if (picker.size() == 0) return;

		int pick = fineAdManager.randomInt(total);
		int firstId = 0;
		// The draw walks the weights: a zero weight is skipped, and a non-zero one either holds
		// pick or is subtracted from it. With weights 3, 0, 2 (total 5) and pick 4, source 0 takes
		// 3 and leaves 1, source 1 is skipped, and source 2 holds 1 < 2, so firstId is 2.
		while (weights[firstId] == 0 || pick >= weights[firstId]) {
			if (weights[firstId] != 0) pick -= weights[firstId];
			firstId++;
		}
		picker.prepare(firstId);
		adSelector = picker;
		// tries is reset and loading is set before the first request, so a fallback that happens
		// at once inside loadSelectedAd already sees the new round.
		tries = 0;
		loading = true;
		loadSelectedAd();
	}

	/**
	 * Shows the next source of the round; after the last one the round ends with no ad.
	 */
	void loadSelectedAd() {
		// The round ends when there is no picker or every source of this round has been asked; the
		// listener then hears false.
		if (adSelector == null || tries >= adSelector.size()) {
			loading = false;
			if (listener != null) listener.onAdLoaded(this, false);
			return;
		}
		// Counted before the source runs, so a source that falls back at once, as showItem does
		// with an empty manager, still moves the round on, and the recursion ends after size
		// calls.
		tries++;
		switch (adSelector.next()) {
			case SOURCE_FINEAD: showItem(FineAdManager.getInstance(context)); break;
			case SOURCE_PUBNATIVE: showItem(PubnativeAdManager.getInstance(context)); break;
			case SOURCE_REMON: banner.showRemonAd(); break;
			case SOURCE_FACEBOOK: banner.showFacebookAd(); break;
			case SOURCE_ADLIB: banner.showAdlib(); break;
			case SOURCE_INMOBI: banner.showInMobi(); break;
			// these six add to the slot without clearing it
			case SOURCE_CAULY_CPC: banner.reset(); banner.showCaulyCpcAd(); break;
			case SOURCE_CAULY_CPI: banner.reset(); banner.showCaulyCpiAd(); break;
			case SOURCE_TENPING: banner.reset(); banner.showTenpingKeywordAd(); break;
			case SOURCE_MOBON: banner.reset(); banner.showMobonKeywordAd(); break;
			case SOURCE_REALCLICK: banner.reset(); banner.showRealclicksspAd(); break;
			default: banner.reset(); banner.showValuePotionAd(); break;
		}
	}

	/**
	 * A house or Pubnative ad; a manager with nothing to show passes on to the next source.
	 */
	private void showItem(BaseAdManager manager) {
		// A null item means the manager has no ad ready, and the round moves straight on to the
		// next source.
		BaseData item = manager.nextItem();
		if (item == null) {
			loadSelectedAd();
			return;
		}
		nativeAdEnabled = true;
		banner.showAd(manager, item, new AdResultCallback() {
			@Override
			public void onResult(boolean result) {
				// A failed draw ends the round without trying another source. A success keeps
				// loading true, so loadAd stays blocked until endRound.
				if (!result) loading = false;
				if (listener != null) listener.onAdLoaded(AdController.this, result);
			}
		});
	}

	void setAdVisibility(int visibility) {
		shown = visibility == View.VISIBLE;
		if (listener != null) listener.onAdStatus(shown);
	}

	/**
	 * The close button: no ads until the ad set's suspend time has passed.
	 */
	void startCooldown() {
		FineAdManager fineAdManager = FineAdManager.getInstance(context);
		// With a suspend time of 600000 ms the end time is now plus ten minutes, and loadAd
		// returns early until then.
		fineAdManager.setPreventAdEndTime(BaseAdManager.now() + fineAdManager.getXButtonSuspendTimeMS());
		endRound();
	}

	/**
	 * The keyboard was hidden: the ad goes, and the next loadAd starts a new round.
	 */
	public void notifyAdHidden() {
		endRound();
	}

	private void endRound() {
		// a source that answers late ends the round at once
		if (adSelector != null) tries = adSelector.size();
		loading = false;
		// Clears the slot, whichever source filled it.
		banner.reset();
	}
}
