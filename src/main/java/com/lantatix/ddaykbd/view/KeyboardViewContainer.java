/*
 * initView builds the ad strip, header and keyboard view, top to bottom, once. The input method
 * calls it, and an XML preview gets it through onFinishInflate. Two optional children are inserted
 * on demand, each removed when its mode ends: the size bar just above the keyboard view and the
 * emoji grid just after it. The header text comes from the default SharedPreferences and
 * SpecialDate and is cached by day, while its colours come from the current theme on every update.
 * Ad calls go to AdController, whose load listener is a KeyboardVisibilityListener on this
 * container.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.EmojiDataSet;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.AdController;

import java.util.Date;

import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.StringUtils;
import net.fenratro.beentogether.widget.WidgetUpdateService;

/**
 * The keyboard area: the ad strip (hidden while no ad shows), the app's D-day header and the keyboard view. Used by the input method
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
	private KeyboardEmojiView emojiView;
	private TextView header;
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
		// A non-null keyboardView marks the children as built.
		if (keyboardView == null) {
			adController = new AdController(getContext());
			adController.setAdLoadListener(new KeyboardVisibilityListener(this));
			// The order of addView sets the vertical order: ad strip, header, then keyboard view.
			addView(adController.getAdView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			header = new TextView(getContext());
			header.setGravity(Gravity.CENTER);
			// 8 px of padding above and below the text.
			header.setPadding(0, 8, 0, 8);
			header.setOnClickListener(new ContainerClickListener(this));
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			keyboardView = new KeyboardView(getContext(), null);
			addView(keyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * A preview inflated from a layout builds its children at once.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public KeyboardView getKeyboardView() {
		return keyboardView;
	}

	/**
	 * Measures the keyboard again (at the stored size level) and redraws it.
	 */
	public void refresh() {
		// Before initView there is nothing to refresh.
		if (keyboardView != null) {
			keyboardView.requestLayout();
			keyboardView.invalidate();
		}
	}

	/**
	 * The D-day header: the app's date for the keyboard (keyKeyboardSpecialDate, else the first date) as its title
	 * and day count (keyKeyboardDisplay 0) or as the two names (1), in the theme's header colours. The text is made
	 * again once a day, or when the app's settings removed the day it was last made.
	 */
	public void updateHeader() {
		if (header == null) {
			return;
		}
		Context context = getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Today as yyyyMMdd, compared with the day the text was last built.
		String today = DateFormat.format("yyyyMMdd", new Date()).toString();
		// A missing stored day is null and never equals today, so the first call always builds the
		// text.
		if (!today.equals(prefs.getString("keyKeyboardSpecialDate_lastUpdate", null))) {
			String objectId = prefs.getString("keyKeyboardSpecialDate", null);
			SpecialDate date = objectId == null ? null : SpecialDate.findByObjectId(context, objectId);
			if (date == null) {
				// No stored objectId, or no date matching it, falls back to the first date.
				date = SpecialDate.loadFirst(context);
			}
			if (date == null || date.getStartDate() == null) {
				// Hidden without storing today, so the next call looks for a date again.
				header.setVisibility(GONE);
				return;
			}
			ResourceHelper rh = ResourceHelper.getInstance(context);
			if (prefs.getInt("keyKeyboardDisplay", 0) == 0) {
				// Display 0: the top message, or the been_together string, then a space, the day
				// count and the days string. With a top message X and 100 days this is X 100
				// followed directly by the days string.
				header.setText(StringUtils.firstNotEmpty(date.getTopMessage(), rh.getString("been_together")) + " "
						+ WidgetUpdateService.Companion.getDaysSince(date) + rh.getString("days"));
			} else {
				// Any other display value shows the two names with a sign between them.
				header.setText(date.getName1() + " \u2764 " + date.getName2());
			}
			header.setVisibility(VISIBLE);
			// Stored only after the text is set, so an early return leaves the text to be rebuilt
			// next time.
			prefs.edit().putString("keyKeyboardSpecialDate_lastUpdate", today).apply();
		}
		// Colours are applied on every call, including cached days, so a theme change shows at
		// once.
		Theme theme = KeyboardSettings.getInstance(context).getTheme();
		if (theme != null && theme.headerView != null) {
			header.setTextColor(theme.headerView.textColor);
			GradientDrawable background = new GradientDrawable();
			background.setColor(theme.headerView.backgroundColor);
			// A 1 px border in the theme's border colour.
			background.setStroke(1, theme.headerView.borderColor);
			header.setBackground(background);
		}
	}

	/**
	 * A tap on the header tells the app (KeyboardClickBroadcastReceiver).
	 */
	void handleClick() {
		// setPackage keeps the broadcast within this app's own package.
		getContext().sendBroadcast(new Intent("com.lantatix.sunnystudiokbd.ACTION_CLICK_HEADER_VIEW")
				.setPackage(getContext().getPackageName()));
	}

	/**
	 * A user key of the emoji layout: selects tab 0..4, whose emoji the grid shows.
	 */
	public void onUserKey(int tab) {
		// KeyboardEmojiView.onEmojiSelected reads currentTab from InputStateManager to store the
		// recent tab.
		InputStateManager.getInstance(getContext()).currentTab = tab;
		if (emojiView != null) {
			emojiView.showTab(tab);
		}
		if (keyboardView != null) {
			keyboardView.invalidate();
		}
	}

	/**
	 * The emoji layout shows the emoji grid over its top row, at the tab an emoji was last typed from.
	 */
	public void setEmojiShown(boolean shown) {
		if (shown && emojiView == null && keyboardView != null) {
			emojiView = new KeyboardEmojiView(getContext(), keyboardView);
			// Inserted right after the keyboard view with height 0; KeyboardEmojiView.onMeasure
			// sets its real height and margins.
			addView(emojiView, indexOfChild(keyboardView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			int tab = 0;
			String recent = KeyboardSettings.getInstance(getContext()).getRecentEmoji();
			// Picks the tab whose keyChar equals the stored recent emoji. With no match or no
			// stored value, tab 0 is used; with duplicates the last match wins.
			for (int i = 0; i < EmojiDataSet.singletone.dataSet.size(); i++) {
				if (EmojiDataSet.singletone.dataSet.get(i).keyChar.equals(recent)) {
					tab = i;
				}
			}
			// Shows that tab and stores it as the current tab.
			onUserKey(tab);
		} else if (!shown && emojiView != null) {
			removeView(emojiView);
			emojiView = null;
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
			// Starts at the stored level. The listener is set after this, so the initial position
			// stores nothing.
			sizeBar.setProgress(KeyboardSettings.getInstance(getContext()).getKeyboardSize());
			sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					// Each step is stored at once and the keyboard is measured again, so the
					// height follows the thumb.
					KeyboardSettings.getInstance(getContext()).setKeyboardSize(progress);
					refresh();
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					// Releasing the thumb removes the bar.
					setSizeMode(false);
				}
			});
			// Inserted at the keyboard view's index, which places it directly above the keys.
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
		// load false does nothing.
		if (load && adController != null) {
			adController.loadAd();
		}
	}

	public void setAdShown(boolean shown) {
		if (adController != null) {
			// GONE removes the strip from the layout, so it takes no room.
			adController.getAdView().setVisibility(shown ? VISIBLE : GONE);
		}
	}
}
