/*
 * Walks the first-run guide that the main screen opens: the start date, three info pages, two
 * photos via gallery or camera and the crop screen, then badge and notification settings. startApp
 * goes through the lock screen to get the intent it starts for the main screen, and startGuide
 * takes the guide intent the main screen starts. Photo resizing and cropping end off the main
 * thread, so tests call settle or crop to let the main looper and background threads catch up
 * before asserting. Other tests recreate the guide mid-way, or rebuild its last page, and check
 * that the page, the person being picked for and the chosen settings are kept.
 */
package net.fenratro.beentogether.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Calendar;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.PasswordLockActivity;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.SlideMenuActivity;
import net.fenratro.beentogether.TestDates;
import net.fenratro.beentogether.data.SpecialDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics let the real bitmaps from resizing and cropping be written and read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs 30 rounds, each moving the main looper's clock 100 ms forward and sleeping 20 ms.
     * Delayed posts within 3 s of looper time run, and background threads get about 0.6 s of real
     * time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private ActivityController<SlideMenuActivity> startApp() {
        // With no password set, the lock screen finishes in onCreate and starts the main screen.
        // The main screen is built from that intent instead of one built by hand.
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).create().get();
        return Robolectric.buildActivity(SlideMenuActivity.class, shadowOf(lock).getNextStartedActivity()).setup().visible();
    }

    private GuideActivity startGuide(SlideMenuActivity main) {
        // With no date set up yet, the main screen's start opens the guide.
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        return Robolectric.buildActivity(GuideActivity.class, guide).setup().visible().get();
    }

    private static ViewPager pager(Activity guide) {
        return (ViewPager) guide.findViewById(R.id.pager);
    }

    /** The view of the page the pager shows. */
    private static android.view.View page(GuideActivity guide) {
        // Uses the adapter's getItem fragment for the current position. After a recreation the
        // shown fragment is the restored one, so shownPage is used there instead.
        return ((GuidePagerAdapter) pager(guide).getAdapter()).getItem(pager(guide).getCurrentItem()).getView();
    }

    /** The page the pager shows; after a recreation that is the fragment restored from the saved state. */
    private static android.view.View shownPage(Activity guide) {
        // instantiateItem returns the fragment the pager already holds for that position,
        // including one restored from saved state.
        return ((Fragment) pager(guide).getAdapter().instantiateItem(pager(guide), pager(guide).getCurrentItem())).getView();
    }

    /** The picked image is resized off the main thread; then the crop screen opens, crops it and answers. */
    private static void crop(GuideActivity guide) throws InterruptedException {
        Intent cropIntent = null;
        // Up to 50 settle rounds (about 30 s of real time) for the crop intent to appear.
        for (int i = 0; i < 50 && cropIntent == null; i++) {
            settle();
            cropIntent = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull(cropIntent);
        // create() is enough, since the test expects the crop screen to crop and set RESULT_OK in
        // onCreate.
        Activity crop = Robolectric.buildActivity(com.android.camera.CropImage.class, cropIntent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(guide).receiveResult(cropIntent, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void walkingThroughTheGuideEndsOnTheMainScreenWithDateAndPhoto() throws Exception {
        ActivityController<SlideMenuActivity> mainController = startApp();
        GuideActivity guide = startGuide(mainController.get());

        // page 0: the start date, ten days ago, counted from day 1
        Calendar picked = Calendar.getInstance();
        // Ten days back. The start day counts as day 1, so the page is expected to show 11 days.
        picked.add(Calendar.DAY_OF_MONTH, -10);
        ((DatePicker) page(guide).findViewById(R.id.date_picker)).updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        assertEquals("11 " + app.getString(R.string.days), ((TextView) page(guide).findViewById(R.id.day_txt)).getText().toString());
        page(guide).findViewById(R.id.start_btn).performClick();
        settle();

        // pages 1-3: the three info pages
        for (int info : new int[]{R.string.guide_text1, R.string.guide_text2, R.string.guide_text3}) {
            assertEquals(app.getString(info), ((TextView) page(guide).findViewById(R.id.guide_txt)).getText().toString());
            page(guide).findViewById(R.id.next_txt).performClick();
            settle();
        }

        // page 4: a photo from the gallery, cropped
        assertEquals(4, pager(guide).getCurrentItem());
        // Granted before the click, so the photo click goes straight to the gallery intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(guide).findViewById(R.id.person1_img).performClick();
        Intent gallery = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            TestDates.writePhoto(out);
        }
        shadowOf(guide).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(guide);
        // The picked photo is saved under the date id "default" that the guide sets up.
        File saved = CacheHelper.Companion.createCacheFile(app, "default/person1.dat", false);
        assertTrue(saved.length() > 0);

        // the second photo from the camera, which writes it through the app's FileProvider
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Cleared before the capture Uri is made, so it is built from this test's folders.
        TestDates.forgetFileProviderRoots();
        page(guide).findViewById(R.id.person2_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(guide).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("net.fenratro.beentogether.fileprovider", output.getAuthority());
        // Writing through the content resolver puts the photo into the file behind the
        // FileProvider Uri, where the app will read it.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            TestDates.writePhoto(out);
        }
        shadowOf(guide).receiveResult(capture, Activity.RESULT_OK, null);
        crop(guide);
        assertTrue(CacheHelper.Companion.createCacheFile(app, "default/person2.dat", false).length() > 0);
        page(guide).findViewById(R.id.next_txt).performClick();
        settle();

        // page 5: badge and notification, then start: the keyboard guide opens and the guide ends
        assertEquals(5, pager(guide).getCurrentItem());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 is expected to be posted by the settings page with its defaults.
        assertNotNull(shadowOf(notifications).getNotification(2));
        page(guide).findViewById(R.id.start_btn).performClick();
        // The start button finishes the guide, marks the keyboard guide as shown and starts it.
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("keyboardGuideShown", false));
        Intent keyboardGuide = shadowOf(guide).getNextStartedActivity();
        assertEquals(KeyboardGuideActivity.class.getName(), keyboardGuide.getComponent().getClassName());
        KeyboardGuideActivity keyboard = Robolectric.buildActivity(KeyboardGuideActivity.class, keyboardGuide).setup().get();
        keyboard.findViewById(R.id.close_btn).performClick();
        assertTrue(keyboard.isFinishing());

        // back on the main screen: the picked date's count and the photo
        mainController.pause().resume();
        settle();
        SlideMenuActivity main = mainController.get();
        // On the main screen the count and the unit have no space between them, unlike on the
        // guide's first page.
        assertEquals("11" + app.getString(R.string.days), ((TextView) main.findViewById(R.id.day_txt)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.person1_img)).getDrawable());
    }

    @Test
    public void aRecreatedGuideKeepsItsPagesAndThePhotoBeingPicked() throws Exception {
        ActivityController<SlideMenuActivity> mainController = startApp();
        // The guide intent is read directly here, because the guide is built through its
        // controller so it can be recreated.
        Intent start = shadowOf(mainController.get()).getNextStartedActivity();
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, start).setup().visible();
        shownPage(controller.get()).findViewById(R.id.start_btn).performClick();
        settle();
        shownPage(controller.get()).findViewById(R.id.next_txt).performClick();
        settle();
        shownPage(controller.get()).findViewById(R.id.next_txt).performClick();
        settle();

        // rotated on the third info page: it still shows its own text and leads to the photo page
        controller.recreate();
        settle();
        GuideActivity guide = controller.get();
        assertEquals(3, pager(guide).getCurrentItem());
        assertEquals(app.getString(R.string.guide_text3), ((TextView) shownPage(guide).findViewById(R.id.guide_txt)).getText().toString());
        shownPage(guide).findViewById(R.id.next_txt).performClick();
        settle();
        assertEquals(4, pager(guide).getCurrentItem());

        // the activity is recreated while the gallery is open: the photo still goes to person 1
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shownPage(guide).findViewById(R.id.person1_img).performClick();
        Intent gallery = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Recreated while the gallery is open. The result goes to the new instance and must still
        // be saved for person 1, not person 2.
        controller.recreate();
        settle();
        guide = controller.get();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            TestDates.writePhoto(out);
        }
        shadowOf(guide).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(guide);
        assertTrue(CacheHelper.Companion.createCacheFile(app, "default/person1.dat", false).length() > 0);
        // Person 2's file has length 0, so it was either never written or is still empty.
        assertEquals(0, CacheHelper.Companion.createCacheFile(app, "default/person2.dat", false).length());

        // and the photo page still leads to the settings page
        shownPage(guide).findViewById(R.id.next_txt).performClick();
        settle();
        assertEquals(5, pager(guide).getCurrentItem());
    }

    @Test
    public void theSettingsPageKeepsTheChosenBadgeAndNotificationWhenItIsBuiltAgain() throws Exception {
        GuideActivity guide = startGuide(startApp().get());
        // Jumps to the settings page without animation.
        pager(guide).setCurrentItem(5, false);
        settle();
        ListView list = (ListView) page(guide).findViewById(R.id.listview);
        // Ticks the left radio of row 1 and the right radio of row 2. The test then expects badge
        // on and notification off.
        list.getChildAt(1).findViewById(R.id.left_radio).performClick();
        list.getChildAt(2).findViewById(R.id.right_radio).performClick();
        settle();

        // back to the info pages, so the settings page is dropped, and forward again: its rows are bound anew
        pager(guide).setCurrentItem(3, false);
        settle();
        pager(guide).setCurrentItem(5, false);
        settle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("keyShowOnBadge", false));
        assertFalse(prefs.getBoolean("keyShowOnNotification", true));
        list = (ListView) page(guide).findViewById(R.id.listview);
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.left_radio)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.right_radio)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(2).findViewById(R.id.left_radio)).isChecked());
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.right_radio)).isChecked());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the notification row switched off, notification 2 is no longer shown.
        assertNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void aFutureDateMovesBackOneYear() throws Exception {
        GuideActivity guide = startGuide(startApp().get());
        Calendar next = Calendar.getInstance();
        // A start date one month ahead, which lies in the future.
        next.add(Calendar.MONTH, 1);
        ((DatePicker) page(guide).findViewById(R.id.date_picker)).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));

        Calendar stored = Calendar.getInstance();
        // Changing the picker alone saves the date, since it is read back at once without pressing
        // start.
        stored.setTime(SpecialDate.findByObjectId(app, "default").getStartDate());
        // The future date is stored one year earlier, with the same month and day.
        assertEquals(next.get(Calendar.YEAR) - 1, stored.get(Calendar.YEAR));
        assertEquals(next.get(Calendar.MONTH), stored.get(Calendar.MONTH));
        assertEquals(next.get(Calendar.DAY_OF_MONTH), stored.get(Calendar.DAY_OF_MONTH));
    }
}
