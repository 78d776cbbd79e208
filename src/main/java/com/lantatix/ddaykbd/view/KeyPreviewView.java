/*
 * KeyboardView calls show on each key touch and hide when that key's finger lifts; currentKey
 * tells it which key the bubble belongs to. One popup is reused, and update moves it while it is
 * showing.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.data.Key;

/**
 * The key bubble: a popup over the pressed key, one key high above it, showing what the key gives
 * (BubbleView).
 */
public class KeyPreviewView extends PopupWindow {
	Key currentKey;
	int bubbleWidth, bubbleHeight;
	private final BubbleView bubble;
	private final int[] location = new int[2];

	public KeyPreviewView(Context context) {
		super(context);
		bubble = new BubbleView(this, context);
		setContentView(bubble);
		setBackgroundDrawable(null);
		// With clipping off, the bubble can sit above the window's top edge. Since the popup is
		// not touchable, touches fall through to the keys.
		setClippingEnabled(false);
		setTouchable(false);
	}

	/**
	 * Shows label for key of the keyboard view parent (the key's rect is in its coordinates).
	 */
	public void show(View parent, Key key, String label, Theme theme) {
		currentKey = key;
		bubbleWidth = key.imageRect.width();
		bubbleHeight = key.imageRect.height();
		bubble.setText(label, theme);
		parent.getLocationInWindow(location);
		int x = location[0] + key.imageRect.left;
		// One key height above the key: a key at y 100 and 80 px high, in a parent at window y
		// 1200, puts the bubble at 1220.
		int y = location[1] + key.imageRect.top - bubbleHeight;
		if (isShowing()) {
			update(x, y, bubbleWidth, bubbleHeight);
		} else {
			setWidth(bubbleWidth);
			setHeight(bubbleHeight);
			showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		}
	}

	public void hide() {
		currentKey = null;
		dismiss();
	}
}
