/*
 * Drives the keyboard through KeyboardRun on one EditText in a Korean locale, then checks the
 * field's text, composing span and keyboard mode after touch sequences. Every test builds a fresh
 * run. The private start stores keyboard kind 1 before input starts, so the 2-set layout is the
 * one chosen. Holds are simulated by idling the main looper, and composing is shared with
 * KeyboardFeaturesTest.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.data.SymbolPagesKeyboard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keyboard typing into a text field, started as the system starts it (Korean locale, 2-set layout). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class ImeTest {

	private KeyboardRun start(int inputType) throws Exception {
		KeyboardRun run = new KeyboardRun(inputType);
		KeyboardSettings.getInstance(run.activity).setKeyboardKind(1);
		return run.startInput();
	}

	/**
	 * A span start below zero means there is no composing span and gives an empty string, so
	 * callers can assert "" once text is committed.
	 */
	static String composing(KeyboardRun run) {
		CharSequence text = run.field.getText();
		int start = BaseInputConnection.getComposingSpanStart(run.field.getText());
		return start < 0 ? "" : text.subSequence(start, BaseInputConnection.getComposingSpanEnd(run.field.getText())).toString();
	}

	@Test
	public void typesKoreanWithComposingTextThenEnglishAfterTheLanguageKey() throws Exception {
		KeyboardRun run = start(InputType.TYPE_CLASS_TEXT);
		assertEquals(KeyboardManager.INDEX_QWERTY_KO, run.keys().getMode());
		// Through codes 29 + letter, d k s s u d give ㅇ ㅏ ㄴ ㄴ ㅕ ㅇ, leaving 안 committed and 녕 still
		// composing.
		run.type("dkssud");
		assertEquals("안녕", run.field.getText().toString());
		assertEquals("녕", composing(run));

		run.press(205, 0).type("hello");
		assertEquals(KeyboardManager.INDEX_QWERTY_ENG, run.keys().getMode());
		assertEquals("안녕hello", run.field.getText().toString());
		assertEquals("", composing(run));
	}

	@Test
	public void deleteRemovesJamoByJamoThenTheTextBefore() throws Exception {
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT);
		KeyboardSettings.getInstance(run.activity).setKeyboardKind(1);
		// The x, with the cursor after it, exists before input starts, so delete has earlier text
		// to reach once the syllable is gone.
		run.field.setText("x");
		run.field.setSelection(1);
		run.startInput().type("dks");
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			run.press(67, 0);
			seen.add(run.field.getText().toString());
		}
		// 안 loses ㄴ, then ㅏ, then the lone ㅇ, and the fourth press deletes the x that was there
		// before input.
		assertEquals("[x아, xㅇ, x, ]", seen.toString());
	}

	@Test
	public void shiftCapsLockAndLongPressInEnglish() throws Exception {
		KeyboardRun run = start(InputType.TYPE_CLASS_TEXT).press(205, 0);
		// One press of 59 capitalises only the next letter, two in a row lock capitals for ab, and
		// a further press releases them for c.
		run.press(59, 0).type("hi").press(59, 0).press(59, 0).type("ab").press(59, 0).type("c");
		run.press(45, 350); // long press on q
		assertEquals("HiABc1", run.field.getText().toString());
	}

	/** Fingers with ids 0, 1, ... at the points xy (x0, y0, x1, y1, ...) touch the keyboard. */
	private static void fingers(KeyboardRun run, int action, int... xy) {
		// Pairs of values become pointers whose ids equal their index; an odd trailing value is
		// dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xy[2 * i];
			points[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		run.keys().dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aKeyLetGoWhileAnotherFingerRestsBelowTheKeysIsTypedWithoutItsLongPress() throws Exception {
		KeyboardRun run = start(InputType.TYPE_CLASS_TEXT).press(205, 0);
		Rect q = run.keys().getKeyboard().findKeyByCode(45).touchRect;
		int below = run.keys().getHeight() + 10;
		fingers(run, MotionEvent.ACTION_DOWN, q.centerX(), q.centerY());
		// With pointer index 1 in the action bits, the second finger lands ten pixels below the
		// keyboard's height, outside every key.
		fingers(run, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				q.centerX(), q.centerY(), q.centerX(), below);
		KeyboardRun.idle(100);
		// With no index bits this names pointer 0, so the finger on q lifts while finger 1 rests.
		fingers(run, MotionEvent.ACTION_POINTER_UP, q.centerX(), q.centerY(), q.centerX(), below);
		KeyboardRun.idle(400);
		assertEquals("q", run.field.getText().toString());
	}

	@Test
	public void spaceAndDeleteRepeatWhileHeld() throws Exception {
		KeyboardRun run = start(InputType.TYPE_CLASS_TEXT).press(205, 0).type("abcde");
		// Firings at 300, 350 and 400 ms make three deletions, so abcde becomes ab; the held space
		// below adds three spaces the same way.
		run.press(67, 400); // fires at 300 ms, then every 50 ms
		assertEquals("ab", run.field.getText().toString());
		run.press(62, 400);
		assertEquals("ab   ", run.field.getText().toString());
	}

	@Test
	public void symbolPagesTurnAndEnterSendsTheEditorAction() throws Exception {
		KeyboardRun run = start(InputType.TYPE_CLASS_TEXT);
		List<Integer> actions = new ArrayList<>();
		run.field.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
		// r types ㄱ, 55 a comma, r again ㄱ, and 206 then turns to the symbol pages.
		run.type("r").press(55, 0).type("r").press(206, 0);
		assertTrue(run.keys().getKeyboard() instanceof SymbolPagesKeyboard);
		// Here code 29 types 1, 203 turns the page, and the same key then types a backquote.
		run.press(29, 0).press(203, 0).press(29, 0);
		assertEquals("ㄱ,ㄱ1`", run.field.getText().toString());
		run.press(206, 0);
		assertEquals(KeyboardManager.INDEX_QWERTY_KO, run.keys().getMode());
		run.press(66, 0);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0) != EditorInfo.IME_ACTION_NONE);
	}

	@Test
	public void numberAndPhoneFieldsGetTheirPads() throws Exception {
		KeyboardRun run = start(InputType.TYPE_CLASS_NUMBER);
		assertEquals(KeyboardManager.INDEX_NUMBERPAD, run.keys().getMode());
		run.press(8, 0).press(16, 0);
		assertEquals("19", run.field.getText().toString());
		// A second run on a phone field gets the phone pad from the input class alone.
		assertEquals(KeyboardManager.INDEX_PHONEPAD, start(InputType.TYPE_CLASS_PHONE).keys().getMode());
	}
}
