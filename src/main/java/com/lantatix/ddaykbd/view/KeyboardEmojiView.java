/*
 * KeyboardViewContainer builds this view with its KeyboardView and calls showTab when a tab
 * changes. showTab swaps emojiList and refreshes EmojiAdapter; the package-visible fields,
 * getKeyIndex, getFontSize and onEmojiSelected are left open for that adapter. onMeasure sizes the
 * grid from the keyboard's first row on every pass. A typed emoji goes out through the keyboard
 * view's keyListener.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.data.EmojiDataSet;
import com.lantatix.ddaykbd.data.InputStateManager;

import java.util.List;

/**
 * The emoji grid of the emoji layout: the emoji of one tab (EmojiDataSet), seven to a row. It lies over the
 * layout's empty top row of the keyboard view placed just before it in the container. A tap types the emoji
 * and keeps its tab as the recent one.
 */
public class KeyboardEmojiView extends FrameLayout {
	private static final int VISIBLE_ROWS = 3;

	private final KeyboardView keys;
	private final EmojiAdapter adapter;
	List<String> emojiList;
	GridView gridView;
	int keyHeight;
	Theme theme;

	public KeyboardEmojiView(Context context, KeyboardView keys) {
		super(context);
		this.keys = keys;
		gridView = new GridView(context);
		gridView.setNumColumns(7);
		adapter = new EmojiAdapter(this);
		gridView.setAdapter(adapter);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the emoji of tab 0..4 from the top.
	 */
	public void showTab(int tab) {
		theme = KeyboardSettings.getInstance(getContext()).getTheme();
		emojiList = EmojiDataSet.singletone.dataSet.get(tab).emojis;
		adapter.notifyDataSetChanged();
		// Posted, so the scroll runs after the grid has taken the new data.
		post(new ScrollToStartTask(this));
	}

	float getFontSize() {
		// Emoji are sized to 60 % of a row's height: keyHeight 67 gives 40.2.
		return keyHeight * 0.6f;
	}

	/**
	 * The position a cell's tag ("KEY_n") names, or -1.
	 */
	int getKeyIndex(View view) {
		Object tag = view.getTag();
		if (tag instanceof String && ((String) tag).startsWith("KEY_")) {
			try {
				// KEY_12 gives 12; a tag with no number after the prefix gives -1.
				return Integer.parseInt(((String) tag).substring(4));
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	void onEmojiSelected(int index) {
		// Without a listener the emoji is not typed, but its tab is still stored as recent.
		if (keys.keyListener != null) {
			keys.keyListener.onText(emojiList.get(index));
		}
		// currentTab is the value KeyboardViewContainer.onUserKey stored.
		int tab = InputStateManager.getInstance().currentTab;
		KeyboardSettings.getInstance(getContext()).setRecentEmoji(EmojiDataSet.singletone.dataSet.get(tab).keyChar);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// as high as the top row; the margins put it over the keyboard view and take no room of its own
		int keysHeight = keys.getMeasuredHeight();
		int stroke = KeyboardConfig.getInstance(getContext()).strokeWidth;
		// Row 0's height is a fraction of the keys area between the two strokes. keysHeight 800,
		// stroke 2 and fraction 0.25 give 2 + 796 × 0.25 = 201. Without a keyboard the height is
		// 0.
		int height = keys.getKeyboard() == null ? 0
				: (int) (stroke + (keysHeight - 2 * stroke) * keys.getKeyboard().keyboard.rows.get(0).height);
		MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		// With the numbers above, topMargin is -800 and bottomMargin is 599, and -800 + 201 + 599
		// = 0.
		lp.topMargin = -keysHeight;
		lp.bottomMargin = keysHeight - height;
		// Three rows show at once, so a height of 201 gives keyHeight 67.
		keyHeight = height / VISIBLE_ROWS;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
