/*
 * Robolectric tests that drive the keyboard's settings screen the way a user would and then read
 * back what it stored. open() marks the app's own input-method service as the only enabled one,
 * asks KbdAPI to show its settings, and builds SettingActivity from the intent that call started.
 * The helpers then find a preference by key, click it, or build its row view so a test can press
 * the row's plus and minus buttons. Assertions read the default SharedPreferences,
 * KeyboardSettings and the shadows of SoundPool and Vibrator. Every test runs
 * KeyboardRun.resetSingletons first, so instances fetched through getInstance in one test do not
 * carry into the next.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.util.KeySoundPlayer;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;
import com.lantatix.libkeyboard.KbdAPI;

import java.lang.reflect.Field;
import java.util.Collections;

import net.fenratro.beentogether.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default preference store, used only to read back values the settings screen wrote.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private SettingActivity settings;

	@Before
	public void reset() throws Exception {
		// Runs before every test, ahead of any getInstance call the test makes.
		KeyboardRun.resetSingletons();
	}

	/** The app's menu asks KbdAPI, which opens the settings activity that the keyboard's method.xml names. */
	private void open() throws Exception {
		// GET_META_DATA is needed because InputMethodInfo reads the service's input-method
		// metadata. get(0) takes the first matching service and throws if the manifest declares
		// none.
		ResolveInfo service = app.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0);
		InputMethodInfo ime = new InputMethodInfo(app, service);
		// The shadow manager then reports exactly this one input method as enabled before KbdAPI
		// is asked to show its settings.
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
		KbdAPI.getInstance(app).showKeyboardSettings();
		// getNextStartedActivity hands out the intent that showKeyboardSettings started, so the
		// activity is built with that same intent. setup() takes it through create, start and
		// resume.
		settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private Preference pref(String key) {
		// Returns null when the key is not on the screen, which the locale test relies on.
		return settings.getPreferenceScreen().findPreference(key);
	}

	private void click(String key) {
		pref(key).performClick(settings.getPreferenceScreen());
		// Lets work the click queued, such as a dialog or a started activity, run before the
		// caller inspects the result.
		KeyboardRun.idle(0);
	}

	/** The bound row of a bar preference, as the list shows it. */
	private View row(String key) {
		ListView list = settings.findViewById(android.R.id.list);
		// getView with no view to reuse builds a freshly bound row with the list as parent. Its
		// plus and minus buttons therefore act on the preference even when the row is not on
		// screen.
		return pref(key).getView(null, list);
	}

	@Test
	public void soundAndVibrationChangesPlayASample() throws Exception {
		open();
		// a sound kind, and a use of the volume bar, each play a sample click
		click("ddkbd_option_sound_kind");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		// Item position 2 of the sound-kind dialog must store the tick sound's key.
		KeyboardRun.idle(0);
		assertEquals("ddkbd_sound_tick", prefs.getString("ddkbd_option_sound_kind", null));
		// soundPool is private, so reflection reaches the SoundPool of the KeySoundPlayer
		// singleton. Its shadow records every playback by resource id.
		Field poolField = KeySoundPlayer.class.getDeclaredField("soundPool");
		poolField.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(KeySoundPlayer.getInstance(app)));
		// The raw resource id is looked up by name, so the playback lists can be indexed by the
		// same id the player used.
		int tick = app.getResources().getIdentifier("ddkbd_sound_tick", "raw", app.getPackageName());
		// Choosing the kind plays exactly one sample.
		assertEquals(1, pool.getResourcePlaybacks(tick).size());

		View volume = row("ddkbd_option_sound_volumn");
		volume.findViewById(R.id.btn_plus).performClick();
		// Index 1 is the second tick, played by the volume plus button. Its left volume of 0.51 is
		// checked to within 0.001.
		assertEquals(0.51f, pool.getResourcePlaybacks(tick).get(1).leftVolume, 0.001f);

		// a use of the strength bar vibrates once at the new strength
		View strength = row("ddkbd_option_vibrator_strength");
		strength.findViewById(R.id.btn_minus).performClick();
		// One press of the strength minus button leaves a vibration of 32 ms recorded on the
		// shadow vibrator.
		assertEquals(32, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/** The keyboard height entry opens its screen; the bar resizes the preview, only OK stores the level. */
	private KeyboardSizeActivity openKeyboardHeight() {
		click("ddkbd_option_keyboard_size");
		// The height screen is started by the settings activity, not the application, so the
		// intent comes from the activity's shadow.
		return Robolectric.buildActivity(KeyboardSizeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	private static int previewHeight(Activity screen) {
		View preview = ((KeyboardViewContainer) screen.findViewById(R.id.keyboardviewcontainer)).getKeyboardView();
		// The width is fixed at 480 px and the height is left unspecified, so the measured height
		// is what the keyboard view itself asks for at the current level.
		preview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		return preview.getMeasuredHeight();
	}

	@Test
	public void keyboardHeightScreenPreviewsTheLevelAndOkStoresIt() throws Exception {
		open();
		KeyboardSizeActivity screen = openKeyboardHeight();
		int before = previewHeight(screen);
		((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(9);
		// Raising the bar's progress to 9 must grow the preview at once, before anything is
		// stored.
		assertTrue(previewHeight(screen) > before);
		screen.findViewById(R.id.btn_cancel).performClick();
		assertTrue(screen.isFinishing());
		// Cancel finishes the screen and leaves the stored level at 4, the level this test starts
		// from.
		assertEquals(4, KeyboardSettings.getInstance(app).getKeyboardSize());

		// The screen is opened again so the OK path starts from the same stored level.
		screen = openKeyboardHeight();
		((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(9);
		screen.findViewById(R.id.btn_ok).performClick();
		assertTrue(screen.isFinishing());
		// Only OK writes the bar's progress into KeyboardSettings.
		assertEquals(9, KeyboardSettings.getInstance(app).getKeyboardSize());
	}

	@Test
	public void outsideKoreanTheKoreanCategoriesAreHidden() throws Exception {
		open();
		// Under the default locale both the layout category and the multitap delay are removed
		// from the screen, so lookups return null.
		assertNull(pref("ddkbd_option_category_keyboard_kind"));
		assertNull(pref("ddkbd_option_multitap_delay"));
		// The version entry's summary is the installed package's versionName.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, pref("ddkbd_option_info_version").getSummary());
	}

	@Test
	@Config(qualifiers = "ko")
	public void inKoreanTheLayoutEntryShowsTheKindAndOpensTheSelector() throws Exception {
		// The kind is stored before the screen opens, so the summary is bound from it when the
		// screen is built.
		com.lantatix.ddaykbd.config.KeyboardSettings.getInstance(app).setKeyboardKind(2);
		open();
		// Kind 2 is shown with the danmoeum label.
		assertEquals(app.getString(R.string.ddkbd_kbd_item_danmoeum), pref("ddkbd_option_keyboard_kind").getSummary());
		View delay = row("ddkbd_option_multitap_delay");
		delay.findViewById(R.id.btn_plus).performClick();
		// One plus press stores 11 in the delay preference.
		assertEquals(11, prefs.getInt("ddkbd_option_multitap_delay", 0));
		// The row shows the stored value divided by ten with one decimal, so 11 reads as 1.1.
		// String.format uses the default locale, so the expected text has the same decimal
		// separator as the "ko" configuration.
		assertEquals(String.format("%.1f", 1.1f), ((TextView) delay.findViewById(R.id.seekbar_value)).getText().toString());
		click("ddkbd_option_keyboard_kind");
		// Clicking the layout entry starts the Korean layout selector rather than opening a
		// dialog.
		assertEquals(KoreanImeSelectorActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
