/*
 * Walks the two-page keyboard installer under Robolectric. The page-one button sends the user to
 * the system input-method list, a poll notices when the keyboard is enabled and brings the
 * installer back, and a second poll notices when it becomes the default and finishes the
 * installer. The shadow's getNextStartedActivity pops one intent per call, so asserting null right
 * after a call shows nothing else was started. The locale decides where the installer goes next.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lantatix.libkeyboard.KbdAPI;

import java.util.Collections;

import net.fenratro.beentogether.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallerActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
	/**
	 * Describes this keyboard's service and settings activity; its id is what gets written as the
	 * default input method further down.
	 */
	private final InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "com.lantatix.sunnystudiokbd.Ime", "Keyboard", "com.lantatix.sunnystudiokbd.SettingActivity");

	@Before
	public void reset() throws Exception {
		// Each test gets a new application, so singletons from an earlier test must not survive
		// into it.
		KeyboardRun.resetSingletons();
	}

	/** The user walks through both pages: enables the keyboard in the system list, then picks it. */
	private InstallerActivity install() {
		KbdAPI.getInstance(app).installKeyboard();
		// The installer is built from the very intent that installKeyboard started, extras
		// included.
		ActivityController<InstallerActivity> controller = Robolectric.buildActivity(InstallerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		InstallerActivity installer = controller.get();
		KeyboardRun.idle(0);
		Button next = installer.findViewById(R.id.btn_next);
		assertEquals(app.getString(R.string.ddkbd_install_title_1), next.getText().toString());
		next.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 600 ms lets the work posted after the dialog's positive button run, and that work starts
		// the system settings screen.
		KeyboardRun.idle(600);
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(installer).getNextStartedActivity().getAction());
		assertEquals(null, shadowOf(installer).getNextStartedActivity());

		// enabled in the system list: the poller brings the installer back over it
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
		KeyboardRun.idle(600);
		Intent back = shadowOf(installer).getNextStartedActivity();
		assertEquals(InstallerActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Pausing and resuming plays the user coming back; afterwards the button shows the second
		// page's title.
		controller.pause().resume();
		KeyboardRun.idle(0);

		next = installer.findViewById(R.id.btn_next);
		assertEquals(app.getString(R.string.ddkbd_install_title_2), next.getText().toString());
		next.performClick();
		assertEquals(app.getString(R.string.ddkbd_toast_select_keyboard), ShadowToast.getTextOfLatestToast());
		// Until a default input method is set, the step-two poll starts no activity.
		KeyboardRun.idle(600);
		assertEquals(null, shadowOf(installer).getNextStartedActivity());

		// picked: the step-2 poll sees it and the installer goes on
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
		KeyboardRun.idle(600);
		assertTrue(installer.isFinishing());
		return installer;
	}

	@Test
	public void installerGoesOnToTheBackgroundChange() {
		// In the default locale the installer finishes into the background screen and marks the
		// intent as coming from the installer.
		Intent next = shadowOf(install()).getNextStartedActivity();
		assertEquals(ChangeBackgroundActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromInstaller", false));
	}

	@Test
	@Config(qualifiers = "ko")
	public void inKoreanTheInstallerGoesOnToTheLayoutSelector() {
		Intent next = shadowOf(install()).getNextStartedActivity();
		assertEquals(KoreanImeSelectorActivity.class.getName(), next.getComponent().getClassName());
		// nextop 2 is the same value KoreanImeSelectorActivityTest passes to get the hand-off to
		// the background screen.
		assertEquals(2, next.getIntExtra("nextop", 0));
	}
}
