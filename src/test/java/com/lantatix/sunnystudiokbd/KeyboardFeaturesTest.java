/*
 * Exercises the keyboard kinds, emoji grid, key feedback, size bar, settings key and keyword
 * report through KeyboardRun. The private start stores the kind but leaves input unstarted, so a
 * test can write more settings before startInput reads them. Settings outlive the singletons that
 * KeyboardRun clears, so a second run in the same test keeps the kind stored before it. Digit keys
 * are reached by code through digits, and letters through type or typeSlowly.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.util.KeySoundPlayer;
import com.lantatix.ddaykbd.view.KeyboardEmojiView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Korean layouts, emoji, key feedback, size mode, settings key and keyword report, through the keyboard start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class KeyboardFeaturesTest {

	private static KeyboardRun start(int kind) throws Exception {
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT);
		KeyboardSettings.getInstance(run.activity).setKeyboardKind(kind);
		return run;
	}

	private static String text(KeyboardRun run) {
		return run.field.getText().toString();
	}

	/** Taps digit keys (codes 7..16) and * (17). */
	private static void digits(KeyboardRun run, String keys) {
		for (char c : keys.toCharArray()) {
			// '0' maps to 7 and '9' to 16, so "12" presses 8 then 9; '*' is 17.
			run.press(c == '*' ? 17 : 7 + c - '0', 0);
		}
	}

	@Test
	public void cheonjiinTypesWithItsTimersAndMultitapPunctuation() throws Exception {
		KeyboardRun run = start(0);
		// The multitap delay is written before input starts, so Cheonjiin's timers use it.
		KeyboardSettings.getInstance(run.activity).setInt(KeyboardSettings.KEY_MULTITAP_DELAY, 5);
		run.startInput();
		digits(run, "0125"); // ㅇ ㅣ ㆍ ㄴ
		KeyboardRun.idle(600); // past the multitap delay, the 5 key starts over at ㄴ
		digits(run, "52210"); // ㄴ ㆍㆍㅣ ㅇ
		assertEquals("안녕", text(run));
		KeyboardRun.idle(1500); // Cheonjiin's reset keeps what was typed
		assertEquals("", ImeTest.composing(run));
		// Two taps of 56 leave one comma composing, and 600 ms later the span is closed with the
		// comma kept.
		run.press(56, 0).press(56, 0);
		assertEquals("안녕,", text(run));
		assertEquals(",", ImeTest.composing(run));
		KeyboardRun.idle(600);
		assertEquals("", ImeTest.composing(run));
	}

	private static void typeSlowly(KeyboardRun run, String letters) {
		for (char c : letters.toCharArray()) {
			// Holds each letter 50 ms before letting go, unlike type, which releases at once.
			run.press(29 + c - 'a', 50);
		}
	}

	@Test
	public void singleVowelDoublePressAndTheConflictTableWhenItIsOn() throws Exception {
		KeyboardRun run = start(2).startInput();
		assertEquals(KeyboardManager.INDEX_SINGLEVOWEL_KO, run.keys().getMode());
		// On the single-vowel layout the doubled j makes ㅕ, so d k s s j j d gives 안녕 just as on
		// 2-set.
		run.type("dkssjjd").press(62, 0);
		typeSlowly(run, "rnrrk"); // ㄱ ㅜ ㄱㄱ ㅏ: "구까" is in conflict_db.json
		assertEquals("안녕 국가", text(run));

		// Input is started again after the setting changes, and the same taps now keep the doubled
		// consonant as 구까 instead of 국가.
		KeyboardSettings.getInstance(run.activity).setBoolean(KeyboardSettings.KEY_ENABLE_FIX_CONSONANT_CONFLICT, false);
		run.startInput().press(62, 0);
		typeSlowly(run, "rnrrk");
		assertEquals("안녕 국가 구까", text(run));
	}

	@Test
	public void naratgulTypesAndNumberFieldsGetItsNumberPad() throws Exception {
		KeyboardRun run = start(3).startInput();
		digits(run, "832233*8"); // ㅇ ㅏ ㄴ | ㄴ ㅏ->ㅓ, stroke: ㅕ, ㅇ
		assertEquals("안녕", text(run));

		// The new run sets no kind, so the kind 3 stored above gives the Naratgul number pad on a
		// number field.
		run = new KeyboardRun(InputType.TYPE_CLASS_NUMBER).startInput();
		assertEquals(KeyboardManager.INDEX_NUMBERPAD_NARAGUL, run.keys().getMode());
		run.press(8, 0).press(204, 0);
		assertEquals("1", text(run));
		assertEquals(KeyboardManager.INDEX_NARAGUL_KO, run.keys().getMode());
	}

	@Test
	public void emojiGridTypesAnEmojiAndReopensAtItsTab() throws Exception {
		KeyboardRun run = start(1).startInput();
		run.press(206, 0).press(208, 0).press(210, 0);
		// The emoji grid is added to the container right after the keyboard view, so it is found
		// by that position.
		KeyboardEmojiView grid = (KeyboardEmojiView) run.container.getChildAt(run.container.indexOfChild(run.keys()) + 1);
		// The GridView has no child views to click until the container is measured and laid out.
		run.layout();
		((GridView) grid.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("🧡", text(run));

		run.press(208, 0);
		assertEquals(-1, run.container.indexOfChild(grid));
		// After zeroing currentTab and reopening, it comes back as 1, the tab the emoji was typed
		// from.
		InputStateManager.getInstance().currentTab = 0;
		run.press(206, 0).press(208, 0);
		assertEquals(1, InputStateManager.getInstance().currentTab);
	}

	@Test
	public void dictionaryWordsTypedAreReported() throws Exception {
		// The report is logged under tag SunnyKbd only while this static flag is on; finally
		// restores it so later tests are not affected.
		KeyboardConfig.enableDebug = true;
		try {
			KeyboardRun run = start(1).startInput();
			// 영화, then 커피를 (the particle is stripped) followed by another word
			run.type("dudghk").press(62, 0).type("zjvlfmf").press(62, 0).type("aktu").press(62, 0);
			List<String> reports = new ArrayList<>();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SunnyKbd")) {
				reports.add(item.msg);
			}
			// Only the first two words are reported, 커피 with its 를 removed; the third word gives
			// no entry.
			assertEquals("[reportKeyboardKeyword :영화, idx :4, reportKeyboardKeyword :커피, idx :3]", reports.toString());
		} finally {
			KeyboardConfig.enableDebug = false;
		}
	}

	@Test
	public void soundVibrationAndBubbleFollowTheirSettings() throws Exception {
		KeyboardRun run = start(1);
		KeyboardSettings settings = KeyboardSettings.getInstance(run.activity);
		settings.setBoolean(KeyboardSettings.KEY_SOUND_ONOFF, true);
		settings.setString(KeyboardSettings.KEY_SOUND_KIND, "ddkbd_sound_tick");
		settings.setInt(KeyboardSettings.KEY_SOUND_VOLUMN, 80);
		settings.setInt(KeyboardSettings.KEY_VIBRATOR_STRENGTH, 50);
		// All four settings are written before input starts, and touching down on code 29 shows
		// the preview bubble.
		run.startInput().touch(29, MotionEvent.ACTION_DOWN);
		PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(bubble.isShowing());
		run.touch(29, MotionEvent.ACTION_UP);
		assertFalse(bubble.isShowing());

		Field poolField = KeySoundPlayer.class.getDeclaredField("soundPool");
		poolField.setAccessible(true);
		// soundPool is private, so reflection fetches the pool that the player singleton made, in
		// order to read its recorded playbacks.
		SoundPool pool = (SoundPool) poolField.get(KeySoundPlayer.getInstance(run.activity));
		int tick = run.activity.getResources().getIdentifier("ddkbd_sound_tick", "raw", run.activity.getPackageName());
		// Volume 80 arrives as 0.8, and strength 50 arrives as a 50 ms vibration.
		assertEquals(0.8f, shadowOf(pool).getResourcePlaybacks(tick).get(0).leftVolume, 0.001f);
		Vibrator vibrator = (Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		KeyboardRun.idle(100);
		// Idling 100 ms outlasts the 50 ms vibration, and clearing the record keeps the earlier
		// tick from counting below.
		shadowOf(pool).clearPlayed();
		settings.setBoolean(KeyboardSettings.KEY_SOUND_ONOFF, false);
		settings.setBoolean(KeyboardSettings.KEY_VIBRATOR_ONOFF, false);
		settings.setBoolean(KeyboardSettings.KEY_ENABLE_BUBBLE, false);
		// These settings changed without a restart of input, so the next touch reads them live and
		// gives no bubble, sound or vibration.
		run.touch(29, MotionEvent.ACTION_DOWN);
		assertFalse(bubble.isShowing());
		assertFalse(shadowOf(pool).wasResourcePlayed(tick));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void settingsKeyOpensTheSettingsAndItsLongPressSetsTheHeight() throws Exception {
		KeyboardRun run = start(1).startInput();
		InputMethodInfo info = new InputMethodInfo(run.activity.getPackageName(), Ime.class.getName(), "Keyboard",
				"com.lantatix.sunnystudiokbd.SettingActivity");
		shadowOf((InputMethodManager) run.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Collections.singletonList(info));
		// A short press of 200 starts the settings activity named by the enabled input method's
		// info.
		run.press(200, 0);
		assertEquals(info.getSettingsActivity(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		int height = run.keys().getHeight();
		// A 350 ms hold starts nothing and places a SeekBar just above the keyboard view instead.
		run.press(200, 350);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		run.layout();
		SeekBar bar = (SeekBar) run.container.getChildAt(run.container.indexOfChild(run.keys()) - 1);
		long t = SystemClock.uptimeMillis();
		// A down and up one pixel from the bar's right end store size 9, as asserted, and remove
		// the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
		assertEquals(9, KeyboardSettings.getInstance(run.activity).getKeyboardSize());
		assertEquals(-1, run.container.indexOfChild(bar));
		run.layout();
		assertTrue(run.keys().getHeight() > height);
	}

	@Test
	@Config(qualifiers = "ko-land")
	public void autoCapAutoPeriodAndFullscreenFollowTheirSettings() throws Exception {
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		KeyboardSettings settings = KeyboardSettings.getInstance(run.activity);
		settings.setKeyboardKind(1);
		settings.setBoolean(KeyboardSettings.KEY_ENABLE_AUTOCAP, true);
		settings.setBoolean(KeyboardSettings.KEY_ENABLE_AUTOPERIOD, true);
		// Autocap capitalises the first letter of each word, and the double space becomes a period
		// and a space, so hi, space, space, ok gives Hi. Ok.
		run.startInput().press(205, 0).type("hi").press(62, 0).press(62, 0).type("ok");
		assertEquals("Hi. Ok", text(run));

		// The ko-land qualifier runs in landscape, where fullscreen is on while its setting is
		// unwritten; the setting is read on each call.
		assertTrue(run.ime.onEvaluateFullscreenMode());
		settings.setBoolean(KeyboardSettings.KEY_ENABLE_FULLSCREEN, false);
		assertFalse(run.ime.onEvaluateFullscreenMode());
	}
}
