package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.libkeyboard.AdController;

/**
 * The keyboard area: the ad strip (hidden while no ad shows) above the keyboard view. Used by the input method
 * and, inflated from XML, by the previews of the settings screens.
 */
public class KeyboardViewContainer extends LinearLayout {
	/**
	 * Hears that an ad loaded (state 0).
	 */
	public interface AdCallback {
		void onAdState(int state);
	}

	private KeyboardView keyboardView;
	private AdController adController;
	private SeekBar sizeBar;
	AdCallback adCallback;

	public KeyboardViewContainer(Context context) {
		this(context, null);
	}

	public KeyboardViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Builds the children once; later calls keep them.
	 */
	public void initView() {
		if (keyboardView == null) {
			adController = new AdController(getContext());
			adController.setAdLoadListener(new KeyboardVisibilityListener(this));
			addView(adController.getAdView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			keyboardView = new KeyboardView(getContext(), null);
			addView(keyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public KeyboardView getKeyboardView() {
		return keyboardView;
	}

	/**
	 * Measures the keyboard again (at the stored size level) and redraws it.
	 */
	public void refresh() {
		if (keyboardView != null) {
			keyboardView.requestLayout();
			keyboardView.invalidate();
		}
	}

	/**
	 * A user key of the emoji layout: selects tab 0..4.
	 */
	public void onUserKey(int tab) {
		InputStateManager.getInstance(getContext()).currentTab = tab;
		if (keyboardView != null) {
			keyboardView.invalidate();
		}
	}

	/**
	 * Size mode: a bar above the keys sets the height level (0..9), stored and shown while it moves; letting
	 * go of the bar ends the mode.
	 */
	public void setSizeMode(boolean on) {
		if (on && sizeBar == null && keyboardView != null) {
			sizeBar = new SeekBar(getContext());
			sizeBar.setMax(9);
			sizeBar.setProgress(KeyboardSettings.getInstance(getContext()).getKeyboardSize());
			sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					KeyboardSettings.getInstance(getContext()).setKeyboardSize(progress);
					refresh();
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					setSizeMode(false);
				}
			});
			addView(sizeBar, indexOfChild(keyboardView), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else if (!on && sizeBar != null) {
			removeView(sizeBar);
			sizeBar = null;
		}
	}

	public AdController getAdViewManager() {
		return adController;
	}

	/**
	 * A key was typed: the strip loads an ad unless one shows or the close button's cooldown runs.
	 */
	public void updateAd(boolean load) {
		if (load && adController != null) {
			adController.loadAd();
		}
	}

	public void setAdShown(boolean shown) {
		if (adController != null) {
			adController.getAdView().setVisibility(shown ? VISIBLE : GONE);
		}
	}
}
