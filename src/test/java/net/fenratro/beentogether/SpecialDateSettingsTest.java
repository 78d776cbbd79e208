/*
 * Exercises one date's settings screen from end to end: font, name colour, help rows, delete, blur
 * radius, day-count size and the password lock. openSettings first starts the main screen and then
 * opens settings for the first stored date's object id. Tests then click or set preferences and
 * check what lands in the stored SpecialDate, in shared preferences, in widget-update broadcasts
 * or on a main screen built afterwards. Where a value must show on the main screen, that screen is
 * paused while the row's dialog is answered and resumed afterwards, so its resume path redraws
 * with the new value. The password tests share passwordIntent between tickPasswordRow and the
 * result they later feed back for it.
 */
package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A date's settings: the password row (the code is entered twice) and the delete row. */
@RunWith(RobolectricTestRunner.class)
public class SpecialDateSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same default preferences file the settings rows and the lock screens are checked
     * against.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by tickPasswordRow. Tests hand their result back for this exact intent, so it must be
     * the one the checkbox started.
     */
    private Intent passwordIntent;

    /**
     * Maps each digit to a keypad button by id offset: '1' to '9' give 0 to 8 from btn1, and '0'
     * gives 9. So "2580" clicks btn1+1, btn1+4, btn1+7 and btn1+9. This relies on the ids from
     * btn1 onward being consecutive in that order.
     */
    private static void type(Activity activity, String code) {
        for (char digit : code.toCharArray()) {
            activity.findViewById(R.id.btn1 + (digit == '0' ? 9 : digit - '1')).performClick();
        }
    }

    /** The settings of the first date with the password row ticked, and the code screen it opens. */
    private PasswordLockSettingsActivity tickPasswordRow(ActivityController<SettingsActivity> controller) {
        SettingsActivity settings = controller.get();
        // The preference fragment is the content of android.R.id.content, so it is looked up there
        // rather than by a tag.
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference("keyPasswordLock")).setChecked(true);
        // Ticking the box starts the code screen. Its intent is kept so the result can be
        // delivered to the settings screen later.
        passwordIntent = shadowOf(settings).getNextStartedActivity();
        // the settings screen goes to the background, as on a device
        controller.pause().stop();
        assertEquals(PasswordLockSettingsActivity.class.getName(), passwordIntent.getComponent().getClassName());
        // The code screen is built from the very intent the settings screen started.
        return Robolectric.buildActivity(PasswordLockSettingsActivity.class, passwordIntent).setup().get();
    }

    /**
     * The main screen is built first so the first stored date's id can be read. Its guide intent
     * is dropped like in the other tests.
     */
    private ActivityController<SettingsActivity> openSettings() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
        SlideMenuActivity main = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup().get();
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        return openSettings(SpecialDate.loadFirst(app).getObjectId());
    }

    private ActivityController<SettingsActivity> openSettings(String objectId) {
        // The controller is returned rather than the activity, so tests can later pause, stop,
        // start or resume the settings screen.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("objectId", objectId)).setup();
    }

    /**
     * Counts only ACTION_APPWIDGET_UPDATE broadcasts sent since the last clearBroadcastIntents.
     * Tests clear the list first, so only the step under test is counted.
     */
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
        // The font screen's list has no id here. It is taken as the first child of the content
        // view.
        return (ListView) ((ViewGroup) fonts.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void fontRowSavesABundledFontOrAChosenFileAndTellsTheWidgets() throws Exception {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        // Clicking the row with the screen as parent starts the font screen, which is then built
        // from that intent.
        fragment.findPreference("keyFontName").performClick(fragment.getPreferenceScreen());
        Intent fontIntent = shadowOf(settings).getNextStartedActivity();
        FontSelectActivity fonts = Robolectric.buildActivity(FontSelectActivity.class, fontIntent).setup().get();
        // Position 2 is a bundled font. The test expects font type 2 to be stored and the row
        // summary to become R.string.font_hui.
        fontList(fonts).performItemClick(null, 2, 2);
        // Cleared after the pick and before the result is handed back, so the widget updates
        // counted come from saving the choice.
        shadowOf(app).clearBroadcastIntents();
        // Hands the font screen's own result code and data back to settings, as the system would
        // after it finishes.
        shadowOf(settings).receiveResult(fontIntent, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
        assertEquals(2, SpecialDate.loadFirst(app).getFontType());
        assertTrue(widgetUpdates() > 0);
        assertEquals(app.getString(R.string.font_hui), fragment.findPreference("keyFontName").getSummary().toString());

        fragment.findPreference("keyFontName").performClick(fragment.getPreferenceScreen());
        fontIntent = shadowOf(settings).getNextStartedActivity();
        fonts = Robolectric.buildActivity(FontSelectActivity.class, fontIntent).setup().get();
        // Position 3 does not finish the screen. It starts a file picker, and the font screen only
        // answers once the picker has answered.
        fontList(fonts).performItemClick(null, 3, 3);
        Intent picker = shadowOf(fonts).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File font = new File(app.getFilesDir(), "my.ttf");
        // Copies a real TTF font from the app's assets, so that the chosen file can be read as a
        // font. The relative path resolves against the test's working directory.
        Files.copy(new File("src/main/assets/NanumPen.ttf").toPath(), font.toPath());
        // Once the picker answers, the font screen sets its result. Settings then stores type 3
        // together with the file's absolute path.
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
        // A new main screen reads the colour during setup, so the saved value must already apply
        // to the name view.
        SlideMenuActivity main = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup().get();
        assertEquals(Color.argb(255, 200, 10, 20), ((TextView) main.findViewById(R.id.person1_name)).getCurrentTextColor());
    }

    @Test
    public void helpRowsOpenTheirPageInTheAppWhenNoBrowserIsThere() {
        SettingsActivity settings = openSettings().get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The help row is expected to open the FAQ page. With no browser resolving the intent, the
        // app's own web view screen is started instead.
        fragment.findPreference("supportemail").performClick(fragment.getPreferenceScreen());
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(TwitterLogin.class.getName(), page.getComponent().getClassName());
        TwitterLogin web = Robolectric.buildActivity(TwitterLogin.class, page).setup().get();
        // The web view's last loaded URL must be the FAQ URL from the app's resources.
        assertEquals(app.getString(R.string.faq_url), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void deleteWaitsForTheAnswerThenTellsTheWidgets() {
        openSettings();
        // Re-saves the first date under the id "second", so that two dates exist and one can be
        // deleted while another remains.
        SpecialDate second = SpecialDate.loadFirst(app);
        second.setObjectId("second");
        second.save(app);
        SettingsActivity settings = openSettings("second").get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        shadowOf(app).clearBroadcastIntents();

        // Called directly on the fragment. It only asks with a dialog, so no widget update may
        // have been sent yet.
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("keyDelete"));
        assertEquals(0, widgetUpdates());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any work the button click posted to the main looper before the store and the
        // activity state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the negative button leaves both rows in Realm and the settings screen open.
        assertEquals(2, RealmProvider.open(app).where(SpecialDateRealm.class).count());
        assertFalse(settings.isFinishing());

        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("keyDelete"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the row is gone, only one date remains, widgets are told and
        // settings finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SpecialDate.findByObjectId(app, "second"));
        assertEquals(1, RealmProvider.open(app).where(SpecialDateRealm.class).count());
        assertTrue(widgetUpdates() > 0);
        assertTrue(settings.isFinishing());
    }

    /** Moves the bar of the row's dialog and presses OK. */
    private static void setBar(SpecialDateSettingsFragment fragment, String key, int value) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one group, and the seek bar is taken to be its second
        // child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) bar.getChildAt(1)).setProgress(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the change listeners run before the caller checks the main screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurRowRedrawsTheMainScreensBackground() throws Exception {
        // Stores date "a", started ten days ago, at order 0, so it is the date the main screen
        // shows.
        TestDates.store(app, "a", "Alice", 10, 0);
        SpecialDate date = SpecialDate.loadFirst(app);
        // The theme is set and saved before the main screen is built, because that screen reads it
        // during setup.
        date.setSelectedTheme("BeenTogether 2014");
        date.save(app);
        // A 200x200 picture of vertical stripes. For pixel i, the column is x = i % 200. Since 200
        // is a multiple of 10, i / 10 % 2 equals x / 10 % 2, so columns 0-9 are black, 10-19
        // white, and so on in every row.
        int[] stripes = new int[200 * 200];
        for (int i = 0; i < stripes.length; i++) {
            stripes[i] = i / 10 % 2 == 0 ? Color.BLACK : Color.WHITE;
        }
        // Written as date "a"'s background file in the cache folder the main screen reads from.
        try (FileOutputStream out = new FileOutputStream(CacheHelper.Companion.createCacheFile(app, "a/back.dat", true))) {
            // PNG at quality 100 is lossless, so the stripes keep full black and white contrast.
            Bitmap.createBitmap(stripes, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putBoolean("keyboardGuideShown", true).commit();
        // visible() gives the background view a laid-out size before the picture is read back.
        ActivityController<SlideMenuActivity> main = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup().visible();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) openSettings("a").get().getFragmentManager().findFragmentById(android.R.id.content);

        // The test expects radius 2 to keep the 10-pixel stripes sharp, and radius 20, wider than
        // a stripe, to smooth them.
        for (int radius : new int[] {2, 20}) {
            // Pausing before the dialog and resuming after it makes the main screen's resume path
            // load the background again with the new radius.
            main.pause();
            setBar(fragment, "blurRadius", radius);
            main.resume();
            assertTrue("radius " + radius, showsStripes((ImageView) main.get().findViewById(R.id.background), radius == 2));
        }
    }

    /** Waits until the picture shows its stripes sharp, or smoothed out, and tells whether it did. */
    private static boolean showsStripes(ImageView view, boolean sharp) throws InterruptedException {
        // Retries up to 300 times, 20 ms apart, running main-looper work each time. It returns
        // false only if the wanted state never appears.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // While the picture is still loading, the view may hold no drawable or a different
            // kind of drawable.
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // Scans the red channel along the middle row. Black and white stripes give a
                // spread near 255, while a strong blur brings min and max together.
                int min = 255;
                int max = 0;
                for (int x = 0; x < shown.getWidth(); x++) {
                    min = Math.min(min, Color.red(shown.getPixel(x, shown.getHeight() / 2)));
                    max = Math.max(max, Color.red(shown.getPixel(x, shown.getHeight() / 2)));
                }
                // Relational operators bind tighter than ==, so this reads as (max - min > 128) ==
                // sharp. It is true when the spread matches the state asked for.
                if (max - min > 128 == sharp) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void fontSizeRowSizesTheDayCount() {
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) openSettings().get().getFragmentManager().findFragmentById(android.R.id.content);
        ActivityController<SlideMenuActivity> main = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup();
        for (int size : new int[] {15, 30}) {
            main.pause();
            setBar(fragment, "keyFontSize", size);
            main.resume();
            // The expected size is size sp converted to pixels with the display metrics. For
            // example, at density 1 and font scale 1, 15 sp is 15 px. The float check allows 0.01
            // of slack.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics()),
                    ((TextView) main.get().findViewById(R.id.day_txt)).getTextSize(), 0.01);
        }
    }

    @Test
    public void twoDifferentEntriesAreRefused() {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        PasswordLockSettingsActivity password = tickPasswordRow(controller);
        // The first entry only switches the guide text to the input_password_again string; nothing
        // is stored yet.
        type(password, "1234");
        assertEquals(app.getString(R.string.input_password_again), ((TextView) password.findViewById(R.id.pass_guide)).getText().toString());
        // A second entry that differs keeps the screen open, shows the input_password_again_again
        // text and stores no key.
        type(password, "4321");

        assertFalse(password.isFinishing());
        assertEquals(app.getString(R.string.input_password_again_again), ((TextView) password.findViewById(R.id.pass_guide)).getText().toString());
        assertNull(prefs.getString("keyPssKey", null));

        // backing out leaves the row unticked and no lock
        shadowOf(settings).receiveResult(passwordIntent, Activity.RESULT_CANCELED, null);
        // The settings screen comes back to the foreground after the cancelled result, as on a
        // device, before the checkbox is read.
        controller.start().resume();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(((CheckBoxPreference) fragment.findPreference("keyPasswordLock")).isChecked());
        assertFalse(prefs.getBoolean("keyPasswordLock", false));
        // With no lock set, the lock screen finishes already in onCreate.
        assertTrue(Robolectric.buildActivity(PasswordLockActivity.class).create().get().isFinishing());
    }

    @Test
    public void twoEqualEntriesLockTheNextStartUntilTheRowIsUnticked() {
        ActivityController<SettingsActivity> controller = openSettings();
        PasswordLockSettingsActivity password = tickPasswordRow(controller);
        // The same code is typed twice, which finishes the screen with RESULT_OK and sets
        // keyPasswordLock.
        type(password, "2580");
        type(password, "2580");
        assertTrue(password.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertTrue(prefs.getBoolean("keyPasswordLock", false));

        // With the lock set, the lock screen stays open and waits for the code.
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).setup().get();
        assertFalse(lock.isFinishing());
        type(lock, "2580");
        // The right code starts the main screen.
        assertEquals(SlideMenuActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // unticked, the code goes too: no keypad at the next start
        shadowOf(controller.get()).receiveResult(passwordIntent, Activity.RESULT_OK, null);
        controller.start().resume();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference("keyPasswordLock")).setChecked(false);
        assertTrue(Robolectric.buildActivity(PasswordLockActivity.class).create().get().isFinishing());
    }
}
