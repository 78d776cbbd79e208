package com.lantatix.sunnystudiokbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.lantatix.ddaykbd.data.Key;
import com.lantatix.ddaykbd.view.KeyboardView;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;
import com.lantatix.finead.AdTestEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Starts the keyboard as the system does on a text field of an activity (creates Ime, starts input with the
 * field's InputConnection, makes and shows the input view) and presses its keys by touching them.
 */
public final class KeyboardRun {
	private static final String[] SINGLETONS = {"com.lantatix.ddaykbd.ImeCommon",
			"com.lantatix.ddaykbd.data.KeyboardManager", "com.lantatix.ddaykbd.util.ResourceLoader",
			"com.lantatix.ddaykbd.config.KeyboardConfig", "com.lantatix.ddaykbd.util.DisplayHelper",
			"com.lantatix.ddaykbd.data.InputStateManager", "com.lantatix.ddaykbd.hangul.PreviewManager",
			"com.lantatix.libkeyboard.theme.ThemeManager", "com.lantatix.ddaykbd.config.Analytics"};

	public final Activity activity;
	public final EditText field;
	public final Ime ime;
	public final KeyboardViewContainer container;

	/** Clears the singletons an earlier run made, then opens an activity with one field of that input type. */
	public KeyboardRun(int inputType) throws Exception {
		AdTestEnv.reset();
		for (String name : SINGLETONS) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(activity);
		field.setInputType(inputType);
		activity.setContentView(field);
		field.requestFocus();
		// the activity's window has the focus, so key events from the keyboard reach the field
		((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
		ime = Robolectric.setupService(Ime.class);
		container = (KeyboardViewContainer) ime.onCreateInputView();
		ime.setInputView(container);
	}

	/** The field gets focus: input starts on its InputConnection and the keyboard shows. */
	public KeyboardRun startInput() {
		EditorInfo info = new EditorInfo();
		InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
		method.startInput(field.onCreateInputConnection(info), info);
		ime.onStartInputView(info, false);
		layout();
		return this;
	}

	public KeyboardView keys() {
		return container.getKeyboardView();
	}

	private void layout() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		container.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
	}

	/** Touches the key with that code, holds it for holdMs and lets go. */
	public KeyboardRun press(int code, long holdMs) {
		layout();
		KeyboardView view = keys();
		view.getKeyboard().setSize(view.getWidth(), view.getHeight());
		Key key = view.getKeyboard().findKeyByCode(code);
		if (key == null) throw new AssertionError("no key " + code);
		Rect r = key.touchRect;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		idle(holdMs);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		idle(0);
		return this;
	}

	/** Taps the keys of the letters in turn (a..z are codes 29..54). */
	public KeyboardRun type(String letters) {
		for (char c : letters.toCharArray()) {
			press(29 + c - 'a', 0);
		}
		return this;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws the keyboard area into a PNG. */
	public File writePng(String path) throws Exception {
		layout();
		Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
		container.draw(new Canvas(bitmap));
		File png = new File(path);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
