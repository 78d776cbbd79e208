package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.data.Key;
import com.lantatix.ddaykbd.data.KeyboardDrawer;

/**
 * Draws the current layout with the current theme and turns touches into keys: a key is typed when its
 * finger lifts, unless it was long pressed (300 ms); space and delete then repeat every 50 ms while held.
 */
public class KeyboardView extends KeyboardBodyView {
	private KeyboardDrawer keyboard;
	private int mode;
	private int sizeLevel = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final KeyPressQueue pressQueue;
	private final Runnable repeatTask;
	Handler handler;
	PressEntry repeatEntry;

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		pressQueue = new KeyPressQueue(new KeyboardPressListener(this));
		repeatTask = new RepeatKeyTask(this);
	}

	public KeyboardDrawer getKeyboard() {
		return keyboard;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Shows drawer (a KeyboardManager layout) as layout mode; null shows nothing. The layout left behind is
	 * told it is gone (the symbol pages go back to page 1).
	 */
	public void setKeyboard(KeyboardDrawer drawer, int mode) {
		if (keyboard != null && keyboard != drawer) {
			keyboard.onDestroy();
		}
		this.keyboard = drawer;
		this.mode = mode;
		pressQueue.clear();
		stopKeyRepeat();
		if (drawer != null) {
			drawer.reset();
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Height level 0..9 (4 is the normal height, each level 5 % of it); until it is set, the stored level is
	 * used.
	 */
	public void setSizeLevel(int level) {
		if (sizeLevel != level) {
			sizeLevel = level;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int level = sizeLevel >= 0 ? sizeLevel : KeyboardSettings.getInstance(getContext()).getKeyboardSize();
		int height = KeyboardConfig.getInstance(getContext()).keyboardHeight * (80 + level * 5) / 100;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Theme theme = KeyboardSettings.getInstance(getContext()).getTheme();
		if (theme == null) return;
		canvas.drawColor(theme.backgroundColor);
		if (theme.backgroundDrawable != null && theme.backgroundDrawable.getDrawable() != null) {
			theme.backgroundDrawable.getDrawable().setBounds(0, 0, getWidth(), getHeight());
			theme.backgroundDrawable.getDrawable().draw(canvas);
		}
		if (keyboard != null) {
			int alpha = KeyboardSettings.getInstance(getContext()).getKeyboardOpacity() * 255 / 100;
			keyboard.setSize(getWidth(), getHeight());
			keyboard.drawKeyboard(canvas, paint, theme, alpha, pressQueue);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (keyboard == null) return false;
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				keyboard.setSize(getWidth(), getHeight());
				pressQueue.addItem(id, keyboard.findKeyAt((int) event.getX(index), (int) event.getY(index)));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				PressEntry entry = pressQueue.findItem(id);
				if (entry != null) {
					pressQueue.removeItem(id);
					if (entry == repeatEntry) {
						stopKeyRepeat();
					}
					if (!entry.longPressed) {
						processKey(entry.key, false);
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				pressQueue.clear();
				stopKeyRepeat();
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Hands the key to the listener; a null key (a touch between keys) does nothing.
	 */
	public void processKey(Key key, boolean isLongPress) {
		if (key != null && keyListener != null) {
			keyListener.onKey(this, key, isLongPress);
		}
		invalidate();
	}

	public void startKeyRepeat(PressEntry entry) {
		stopKeyRepeat();
		repeatEntry = entry;
		handler.postDelayed(repeatTask, 50L);
	}

	private void stopKeyRepeat() {
		repeatEntry = null;
		handler.removeCallbacks(repeatTask);
	}
}
