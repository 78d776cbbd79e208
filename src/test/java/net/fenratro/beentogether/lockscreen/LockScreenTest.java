/*
 * Robolectric tests of the lock screen path. The main activity starts LockScreenService, a
 * screen-off broadcast makes the service's receiver start LockScreenActivity after a short delay,
 * and dragging that activity's slider finishes it. setUp stores one date, and each test sets the
 * lock-screen preference itself through setLockScreen. The second test changes that preference
 * after the service exists and sees the result change, so the receiver reads the setting on each
 * broadcast. screenOff and showLockScreen work by draining Robolectric's paused main looper, so
 * anything posted or delayed only runs inside them.
 */
package net.fenratro.beentogether.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.SlideMenuActivity;
import net.fenratro.beentogether.TestDates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeDate() {
        // The stored count of 99 shows as 100 days in the day view asserted below, and the second
        // name comes out as Bob.
        TestDates.store(app, "first", "Alice", 99, 0);
        // Both helpers commit synchronously, so an activity or service built on the next line
        // already reads the values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
    }

    private void setLockScreen(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyShowLockScreen", on).commit();
    }

    /** Screen off while the service runs; returns the activity started after the receiver's delay, if any. */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The paused main looper runs the receiver's delayed start only when its clock moves, so
        // this wait has to cover that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Returns null when nothing was started, which the tests check with assertNull.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The lock screen, shown, after its first resume has moved the files and filled the views. */
    private LockScreenActivity showLockScreen(Intent intent) throws Exception {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().visible().get();
        TextView day = activity.findViewById(R.id.day_txt);
        // The first resume finishes its work off the main thread. The loop sleeps and drains the
        // looper until the day text is set, gives up after 200 rounds of 20 ms (about 4 s), and
        // returns the activity either way.
        for (int i = 0; i < 200 && day.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(LockScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartsTheServiceAndScreenOffShowsTheLockScreen() throws Exception {
        setLockScreen(true);
        SlideMenuActivity main = Robolectric.buildActivity(SlideMenuActivity.class,
                new Intent(app, SlideMenuActivity.class).putExtra("passPassed", true)).setup().get();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        // Plays the system's start of the intent the main screen asked for, with flags 0 and start
        // id 1.
        Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);

        Intent lock = screenOff();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        LockScreenActivity activity = showLockScreen(lock);
        assertEquals("100" + app.getString(R.string.days), text(activity, R.id.day_txt));
        assertEquals("Alice", text(activity, R.id.person1_name));
        assertEquals("Bob", text(activity, R.id.person2_name));
        assertFalse(text(activity, R.id.time_view).isEmpty());
    }

    @Test
    public void nothingOpensWithTheSettingOffOrDuringACallAndNoCallListenersPileUp() throws Exception {
        // Only create is called, and screen-off broadcasts already reach the receiver after it.
        Robolectric.buildService(LockScreenService.class).create();
        setLockScreen(false);
        assertNull(screenOff());

        setLockScreen(true);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        // While the phone rings, a screen-off starts no lock screen; back at idle, one starts
        // again.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(screenOff());
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(screenOff());

        // the telephony service holds at most one call-state listener of the receiver, however often the screen went off
        Field registrations = ShadowTelephonyManager.class.getDeclaredField("phoneStateRegistrations");
        registrations.setAccessible(true);
        assertTrue(((Map<?, ?>) registrations.get(telephony)).size() <= 1);
    }

    @Test
    public void slidingOntoTheTargetUnlocksAndAShortSlideSnapsBack() throws Exception {
        LockScreenActivity activity = showLockScreen(new Intent(app, LockScreenActivity.class));
        View cursor = activity.findViewById(R.id.cursor_view);
        int[] target = new int[2];
        activity.findViewById(R.id.right_img).getLocationOnScreen(target);
        // A non-zero x shows the layout has happened, so a third of it is a real, short slide.
        assertTrue(target[0] > 0);

        slide(cursor, target[0] / 3);
        assertFalse(activity.isFinishing());
        // A slide that stops short of the target puts the cursor back at its 20 dp left margin and
        // leaves the activity open.
        assertEquals(ScreenUtil.dpToPx(20), ((RelativeLayout.LayoutParams) cursor.getLayoutParams()).leftMargin);

        slide(cursor, target[0]);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends DOWN at x 10, then MOVE and UP at toX, all at y 10 and the same time, straight to the
     * cursor view, so x is in the cursor's own coordinates.
     */
    private static void slide(View cursor, float toX) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 10 : toX;
            MotionEvent event = MotionEvent.obtain(t, t, action, x, 10, 0);
            cursor.dispatchTouchEvent(event);
            // Each obtained event is handed back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void aDestroyedServiceIsStartedAgain() {
        setLockScreen(true);
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        shadowOf(app).clearStartedServices();

        // Destroying the service makes it post a start of itself, and idle runs that post before
        // the check.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No lock screen follows, so the destroyed instance's receiver no longer answers; the
        // restarted service was never created here.
        assertNull(screenOff());
    }
}
