package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A date's settings: the password row (the code is entered twice) and the delete row. */
@RunWith(RobolectricTestRunner.class)
public class SpecialDateSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Intent passwordIntent;

    private static void type(Activity activity, String code) {
        for (char digit : code.toCharArray()) {
            activity.findViewById(R.id.btn1 + (digit == '0' ? 9 : digit - '1')).performClick();
        }
    }

    /** The settings of the first date with the password row ticked, and the code screen it opens. */
    private PasswordLockSettingsActivity tickPasswordRow(ActivityController<SettingsActivity> controller) {
        SettingsActivity settings = controller.get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference("keyPasswordLock")).setChecked(true);
        passwordIntent = shadowOf(settings).getNextStartedActivity();
        // the settings screen goes to the background, as on a device
        controller.pause().stop();
        assertEquals(PasswordLockSettingsActivity.class.getName(), passwordIntent.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordLockSettingsActivity.class, passwordIntent).setup().get();
    }

    private ActivityController<SettingsActivity> openSettings() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
        SlideMenuActivity main = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup().get();
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        return openSettings(SpecialDate.loadFirst(app).getObjectId());
    }

    private ActivityController<SettingsActivity> openSettings(String objectId) {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("objectId", objectId)).setup();
    }

    private int widgetUpdates() {
        int count = 0;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(broadcast.getAction())) {
                count++;
            }
        }
        return count;
    }

    private static ListView fontList(FontSelectActivity fonts) {
        return (ListView) ((ViewGroup) fonts.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void fontRowSavesABundledFontOrAChosenFile() throws Exception {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        fragment.findPreference("keyFontName").performClick(fragment.getPreferenceScreen());
        Intent fontIntent = shadowOf(settings).getNextStartedActivity();
        FontSelectActivity fonts = Robolectric.buildActivity(FontSelectActivity.class, fontIntent).setup().get();
        fontList(fonts).performItemClick(null, 2, 2);
        shadowOf(settings).receiveResult(fontIntent, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
        assertEquals(2, SpecialDate.loadFirst(app).getFontType());
        assertEquals(app.getString(R.string.font_hui), fragment.findPreference("keyFontName").getSummary().toString());

        fragment.findPreference("keyFontName").performClick(fragment.getPreferenceScreen());
        fontIntent = shadowOf(settings).getNextStartedActivity();
        fonts = Robolectric.buildActivity(FontSelectActivity.class, fontIntent).setup().get();
        fontList(fonts).performItemClick(null, 3, 3);
        Intent picker = shadowOf(fonts).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File font = new File(app.getFilesDir(), "my.ttf");
        Files.copy(new File("src/main/assets/NanumPen.ttf").toPath(), font.toPath());
        shadowOf(fonts).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));
        shadowOf(settings).receiveResult(fontIntent, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
        assertEquals(3, SpecialDate.loadFirst(app).getFontType());
        assertEquals(font.getAbsolutePath(), SpecialDate.loadFirst(app).getFontPath());
    }

    @Test
    public void nameColourRowSavesAndShowsOnTheMainScreen() {
        openSettings();
        // the row's colour dialog writes its value under its key
        prefs.edit().putInt("keyNameTextColor", Color.argb(255, 200, 10, 20)).commit();
        SlideMenuActivity main = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup().get();
        assertEquals(Color.argb(255, 200, 10, 20), ((TextView) main.findViewById(R.id.person1_name)).getCurrentTextColor());
    }

    @Test
    public void helpRowsOpenTheirPageInTheAppWhenNoBrowserIsThere() {
        SettingsActivity settings = openSettings().get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference("supportemail").performClick(fragment.getPreferenceScreen());
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(TwitterLogin.class.getName(), page.getComponent().getClassName());
        TwitterLogin web = Robolectric.buildActivity(TwitterLogin.class, page).setup().get();
        assertEquals(app.getString(R.string.faq_url), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void deleteWaitsForTheAnswerThenTellsTheWidgets() {
        openSettings();
        SpecialDate second = SpecialDate.loadFirst(app);
        second.setObjectId("second");
        second.save(app);
        SettingsActivity settings = openSettings("second").get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        shadowOf(app).clearBroadcastIntents();

        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("keyDelete"));
        assertEquals(0, widgetUpdates());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, RealmProvider.open(app).where(SpecialDateRealm.class).count());
        assertFalse(settings.isFinishing());

        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("keyDelete"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SpecialDate.findByObjectId(app, "second"));
        assertEquals(1, RealmProvider.open(app).where(SpecialDateRealm.class).count());
        assertTrue(widgetUpdates() > 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void twoDifferentEntriesAreRefused() {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        PasswordLockSettingsActivity password = tickPasswordRow(controller);
        type(password, "1234");
        assertEquals(app.getString(R.string.input_password_again), ((TextView) password.findViewById(R.id.pass_guide)).getText().toString());
        type(password, "4321");

        assertFalse(password.isFinishing());
        assertEquals(app.getString(R.string.input_password_again_again), ((TextView) password.findViewById(R.id.pass_guide)).getText().toString());
        assertNull(prefs.getString("keyPssKey", null));

        // backing out leaves the row unticked and no lock
        shadowOf(settings).receiveResult(passwordIntent, Activity.RESULT_CANCELED, null);
        controller.start().resume();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(((CheckBoxPreference) fragment.findPreference("keyPasswordLock")).isChecked());
        assertFalse(prefs.getBoolean("keyPasswordLock", false));
        assertTrue(Robolectric.buildActivity(PasswordLockActivity.class).create().get().isFinishing());
    }

    @Test
    public void twoEqualEntriesLockTheNextStart() {
        PasswordLockSettingsActivity password = tickPasswordRow(openSettings());
        type(password, "2580");
        type(password, "2580");
        assertTrue(password.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertTrue(prefs.getBoolean("keyPasswordLock", false));

        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).setup().get();
        assertFalse(lock.isFinishing());
        type(lock, "2580");
        assertEquals(SlideMenuActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
