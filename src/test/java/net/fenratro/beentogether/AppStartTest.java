/*
 * Robolectric tests of the app's start path and main screen. startApp() creates the launcher
 * PasswordLockActivity, which finishes during onCreate when no password is stored. It then builds
 * SlideMenuActivity from the intent the lock started. Dates are seeded with TestDates.store, and
 * the tests check the day count, names, notification, guides and lock against them. The @Before
 * method marks the keyboard guide as seen, so the guide appears only in the test that clears that
 * flag.
 */
package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.fenratro.beentogether.data.CryptoUtil;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.guide.GuideActivity;
import net.fenratro.beentogether.guide.KeyboardGuideActivity;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher activity (as Android does, no onStart once it finished in onCreate), then the screen it opens. */
    private SlideMenuActivity startApp() {
        // Only create() runs, since the lock finishes inside onCreate.
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).create().get();
        // With no password stored, the lock passes straight through to the main screen.
        assertTrue(lock.isFinishing());
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(SlideMenuActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so views are laid out as on screen.
        return Robolectric.buildActivity(SlideMenuActivity.class, next).setup().visible().get();
    }

    private static Date daysAgo(int days) {
        // Calendar arithmetic crosses month and year ends, so daysAgo(367) is 367 days before the
        // current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    @Before
    public void keyboardGuideSeen() {
        // commit writes at once, so the flag is stored before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
    }

    private String text(SlideMenuActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freshInstallCreatesTheFirstDateAndStartsTheGuide() {
        SlideMenuActivity activity = startApp();

        // On a fresh install the first start opens the guide and creates a first date with object
        // id "default".
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SpecialDate first = SpecialDate.loadFirst(app);
        assertEquals("default", first.getObjectId());
        // With the start date being today, the count shows 1, because the first day counts as day
        // 1.
        assertEquals("1" + app.getString(R.string.days), text(activity, R.id.day_txt));
    }

    @Test
    public void storedDateShowsNamesAndDayCountFromDayOne() {
        TestDates.store(app, "first", "Alice", 99, 0);
        SlideMenuActivity activity = startApp();

        // With a date already stored, no guide is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Alice", text(activity, R.id.person1_name));
        // The second name is not passed in, so it comes from what TestDates.store writes.
        assertEquals("Bob", text(activity, R.id.person2_name));
        assertEquals(app.getString(R.string.been_together), text(activity, R.id.been_txt));
        // The expected 100 is one more than the 99 given to TestDates.store, which matches
        // counting the first day as day 1. Both count views show it.
        assertEquals("100" + app.getString(R.string.days), text(activity, R.id.day_txt));
        assertEquals("100" + app.getString(R.string.days), text(activity, R.id.day_start_txt));
    }

    @Test
    public void widgetsOpenTheirDate() {
        TestDates.store(app, "first", "Alice", 3, 0);
        TestDates.store(app, "second", "Carol", 3, 1);

        SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class,
                new Intent(app, SlideMenuActivity.class).putExtra("dateId", "second")).setup().get();
        assertEquals("Carol", text(activity, R.id.person1_name));
    }

    @Test
    public void openingTheAppRedrawsTheNotificationsCount() {
        TestDates.store(app, "a", "Alice", 10, 0);
        // The notification is drawn with the older count. The store that follows changes the date
        // while the app is closed.
        BeenTogetherWidget.WidgetRenderer.refresh(app);
        TestDates.store(app, "a", "Alice", 11, 0); // a day later, the app closed
        startApp();
        // Notification id 2 must now show 12 days, one more than the 11 just stored, so opening
        // the app redrew it.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        // The RemoteViews are inflated into a throwaway FrameLayout just to read the text they
        // would show.
        TextView text = (TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.noti_text);
        assertEquals(app.getString(R.string.been_together) + " 12" + app.getString(R.string.days) + " " + app.getString(R.string.today), text.getText().toString());
    }

    @Test
    public void keyboardGuideShowsOnStartUntilSeen() {
        TestDates.store(app, "first", "Alice", 3, 0);
        // This overrides the @Before value, so this start must route to the keyboard guide.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", false).commit();

        Intent next = shadowOf(startApp()).getNextStartedActivity();
        assertEquals(KeyboardGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startZeroAndPeriodChangeTheCount() {
        TestDates.store(app, "first", "Alice", 99, 0);
        SpecialDate date = SpecialDate.loadFirst(app);
        date.setStartZero(true);
        date.save(app);
        // With start-at-zero set, the same date shows 99 instead of 100.
        assertEquals("99" + app.getString(R.string.days), text(startApp(), R.id.day_txt));

        // A start 367 days back with the period display on makes the count text begin with "1
        // year".
        date.setStartDate(daysAgo(365 + 2));
        date.setShowPeriod(true);
        date.save(app);
        assertTrue(text(startApp(), R.id.day_txt).startsWith("1 year"));
    }

    @Test
    public void passwordKeypadOpensOnlyWithTheRightCode() {
        TestDates.store(app, "first", "Alice", 9, 0);
        // The stored password is the CryptoUtil.encrypt output of the code, under keyPssKey.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keyPssKey", CryptoUtil.encrypt("2580", app)).commit();

        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).setup().get();
        for (char digit : "2581".toCharArray()) {
            // The keypad ids are taken as consecutive from btn1: '1' to '9' map to btn1+0 to
            // btn1+8 and '0' maps to btn1+9. For example, '5' gives btn1+4 and '0' gives btn1+9.
            lock.findViewById(R.id.btn1 + (digit == '0' ? 9 : digit - '1')).performClick();
        }
        // The wrong code 2581 starts nothing.
        assertNull(shadowOf(lock).getNextStartedActivity());
        for (char digit : "2580".toCharArray()) {
            lock.findViewById(R.id.btn1 + (digit == '0' ? 9 : digit - '1')).performClick();
        }
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(SlideMenuActivity.class.getName(), next.getComponent().getClassName());
        // The right code opens the main screen with passPassed set to true.
        assertTrue(next.getBooleanExtra("passPassed", false));

        // a widget opens the main screen directly: the lock still comes first, and hands the widget's date on
        SlideMenuActivity direct = Robolectric.buildActivity(SlideMenuActivity.class,
                new Intent(app, SlideMenuActivity.class).putExtra("dateId", "second")).setup().get();
        Intent toLock = shadowOf(direct).getNextStartedActivity();
        assertEquals(PasswordLockActivity.class.getName(), toLock.getComponent().getClassName());
        // Without passPassed the main screen forwards to the lock and finishes itself.
        assertTrue(direct.isFinishing());
        PasswordLockActivity widgetLock = Robolectric.buildActivity(PasswordLockActivity.class, toLock).setup().get();
        for (char digit : "2580".toCharArray()) {
            widgetLock.findViewById(R.id.btn1 + (digit == '0' ? 9 : digit - '1')).performClick();
        }
        // After the right code, the lock passes on the dateId it was given.
        assertEquals("second", shadowOf(widgetLock).getNextStartedActivity().getStringExtra("dateId"));
    }

    @Test
    public void dataSurvivesARestart() throws Exception {
        // The first start creates the default date before the seeded record is added.
        startApp();
        TestDates.store(app, "first", "Alice", 30, 999);

        // a new process: nothing of the store is left in memory
        Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();

        SlideMenuActivity activity = startApp();
        // Both records survive: the default date and the seeded one.
        assertEquals(2, (int) RealmProvider.open(app).where(SpecialDateRealm.class).count());
        // The main screen shows the default date created on the first start, not the record added
        // afterwards.
        assertEquals("Me", text(activity, R.id.person1_name));
    }
}
