/*
 * Drives the main screen's options menu and checks what each item starts. The settings item opens
 * the settings screen for the first stored date. The share item opens a chooser carrying a JPEG
 * written to external storage. The background item runs a gallery pick through the crop screen
 * into the date's background files. Each test first calls startApp, which marks the keyboard guide
 * as seen, builds the main activity and drops the guide intent it starts, so the next started
 * intent a test reads is the one its own click caused. Menu actions that finish off the main
 * thread are awaited with nextStarted, which polls the main looper.
 */
package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;

import net.fenratro.beentogether.data.SpecialDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen's menu: settings of the shown date, a new background photo, sharing the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /**
     * Robolectric gives each test its own application, so stored dates and preferences start empty
     * in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SlideMenuActivity startApp() {
        // The flag is committed before the activity is built so that its onCreate already reads
        // it. commit is synchronous, while apply may still be pending when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
        // setup() runs create, start, postCreate and resume. visible() attaches the window, so the
        // view tree is laid out and can be drawn for sharing.
        SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class, new Intent().putExtra("passPassed", true)).setup().visible().get();
        // Taking this intent off the queue keeps later reads of the next started activity for the
        // intents the test itself causes.
        shadowOf(activity).getNextStartedActivity(); // the first-run guide
        return activity;
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 s), running posted main-thread work each round,
     * and returns the first started intent. It returns null on timeout, which then fails the
     * caller at its first use of the intent.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A real sleep, so that background threads can finish and post their results back to
            // the main looper.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void settingsOpenForTheShownDate() throws Exception {
        SlideMenuActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        Intent settings = nextStarted(activity);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The first stored date is the one the main screen from startApp shows, so its id is the
        // one the settings intent must carry.
        assertEquals(SpecialDate.loadFirst(app).getObjectId(), settings.getStringExtra("objectId"));
    }

    @Test
    public void shareHandsAJpegOfTheScreenToTheChosenApp() throws Exception {
        // Clears provider roots cached by earlier tests, so the share Uri is resolved against this
        // test's storage folders.
        TestDates.forgetFileProviderRoots();
        SlideMenuActivity activity = startApp();
        // The share path writes its screenshot to external storage, so the permission and a
        // mounted state are set before the click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The screenshot must really exist on external storage with content, not only be
        // referenced by the stream Uri.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BeenTogether/bt_screenshot.jpg").length() > 0);
    }

    @Test
    public void aPickedPhotoIsCroppedIntoTheBackground() throws Exception {
        SlideMenuActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.menu_back_image);
        Intent gallery = nextStarted(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // The photo goes in the app cache so that a file Uri can hand it back as the gallery's
        // answer.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            TestDates.writePhoto(out);
        }
        // Answers the gallery intent as if a photo had been picked. The crop intent only follows
        // after work off the main thread, so nextStarted waits for it.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(activity);
        // Building the crop screen with create() alone is enough: the test expects it to crop and
        // set RESULT_OK already in onCreate. Its answer is then fed back with no data.
        Activity cropScreen = Robolectric.buildActivity(com.android.camera.CropImage.class, crop).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        // The background file sits under the first date's object id, so it is found through that
        // id.
        File back = CacheHelper.Companion.createCacheFile(app, SpecialDate.loadFirst(app).getObjectId() + "/back.dat", false);
        assertTrue(back.length() > 0);
        // and its blurred copy is made again
        File blur = new File(back.getParent(), "back_blur.dat");
        // Polls up to 300 times, 20 ms apart (about 6 s), while the blurred copy is still empty.
        // length() is also 0 while the file does not exist yet.
        for (int i = 0; i < 300 && blur.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(blur.length() > 0);
    }
}
