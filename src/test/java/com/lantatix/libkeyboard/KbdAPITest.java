/*
 * Checks KbdAPI's two states against Robolectric's input method shadows. isActivated follows the
 * enabled input method list, and isRunning follows the secure default input method setting, so
 * enabling alone does not make the keyboard run. The tests also check which activity each entry
 * point starts: the settings screen from KbdAPI, and the installer from KeyboardGuideActivity's
 * open button.
 */
package com.lantatix.libkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.guide.KeyboardGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KbdAPITest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void enabledThenChosenKeyboardIsActivatedThenRunning() {
        KbdAPI api = KbdAPI.getInstance(app);
        assertFalse(api.isActivated());

        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "com.lantatix.sunnystudiokbd.Ime", "Keyboard", "com.lantatix.sunnystudiokbd.SettingActivity");
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabling this one service makes isActivated true while the default input method is still
        // unset.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        assertTrue(api.isActivated());
        assertFalse(api.isRunning());

        // The id of the same InputMethodInfo is stored as the default, so both checks see one
        // service.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        assertTrue(api.isRunning());

        api.showKeyboardSettings();
        // The settings class started is the same one the InputMethodInfo names as its settings
        // activity.
        assertEquals("com.lantatix.sunnystudiokbd.SettingActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardGuideInstallOpensTheInstaller() {
        KeyboardGuideActivity guide = Robolectric.buildActivity(KeyboardGuideActivity.class).setup().get();
        guide.findViewById(R.id.open_btn).performClick();

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lantatix.sunnystudiokbd.InstallerActivity", installer.getComponent().getClassName());
        // The guide finishes itself once the installer is started.
        assertTrue(guide.isFinishing());
    }
}
