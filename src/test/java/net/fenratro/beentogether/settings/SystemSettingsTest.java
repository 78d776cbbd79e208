/*
 * Tests of the system settings screens: the switch rows of SystemSettingsActivity, the badge
 * workaround seek bar, the order screen for the ongoing notification, and the keyboard D-day
 * screens that the keyboard's own settings reach by broadcast. Results come from what Robolectric
 * records. Badge counts come from sent broadcasts, and the ongoing notification from the one
 * posted under id 2. Started activities and services, and shared preferences, are also checked.
 * The row helper measures and lays out the RecyclerView by hand, because its rows only exist after
 * a layout pass. setUp resolves the badge broadcast to a launcher before every test.
 */
package net.fenratro.beentogether.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.sunnystudiokbd.KeyboardRun;
import com.lantatix.sunnystudiokbd.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import net.fenratro.beentogether.PasswordLockSettingsActivity;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.SettingsActivity;
import net.fenratro.beentogether.SpecialDateSettingsFragment;
import net.fenratro.beentogether.TestDates;
import net.fenratro.beentogether.adapter.AnniversaryOrderAdapter;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.lockscreen.LockScreenService;
import net.fenratro.beentogether.notification.NotificationSettingActivity;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    /**
     * The broadcast the badge code sends; lastBadge reads its badge_count extra.
     */
    private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // a launcher that takes the badge library's default broadcast
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher.example";
        launcher.activityInfo.name = "BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE_ACTION), launcher);
    }

    /**
     * Walks the recorded broadcasts from newest to oldest, so it returns the count of the last
     * badge broadcast. It returns -1 when there is none or the extra is missing; 0 is a real count
     * and means the badge was cleared.
     */
    private int lastBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BADGE_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /** The first names of the rows of the ongoing notification, or null when none is shown. */
    private List<String> notificationRows() {
        // The shadow returns null when no notification is posted under id 2, which
        // notificationRows passes on as "none shown".
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        if (notification == null) {
            return null;
        }
        // The notification's RemoteViews are inflated into real views against a throwaway
        // FrameLayout, so that the list's children can be read.
        LinearLayout list = (LinearLayout) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.person1_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void eachSystemSettingsRowChangesWhatItSays() throws Exception {
        // A stored 1233 gives a count of 1234, which the badge shows once it is back on.
        TestDates.store(app, "a", "Alice", 1233, 0);
        SystemSettingsActivity activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();

        // The row starts on, so the first click turns the badge off (0) and the second turns it
        // back on (1234).
        row(activity, 1).performClick(); // the badge
        assertEquals(0, lastBadge());
        row(activity, 1).performClick();
        assertEquals(1234, lastBadge());

        // This row also starts on: the first click removes the notification, and the second posts
        // it again with Alice's row.
        row(activity, 4).performClick(); // the notification
        assertEquals(null, notificationRows());
        row(activity, 4).performClick();
        assertEquals("[Alice]", String.valueOf(notificationRows()));
        // a tap on the side already chosen keeps it; each side sets its own value
        row(activity, 4).findViewById(R.id.left_radio).performClick();
        assertEquals("[Alice]", String.valueOf(notificationRows()));
        row(activity, 4).findViewById(R.id.right_img).performClick();
        row(activity, 4).findViewById(R.id.right_radio).performClick();
        assertEquals(null, notificationRows());
        // Like the left radio, the left image turns the notification back on.
        row(activity, 4).findViewById(R.id.left_img).performClick();
        assertEquals("[Alice]", String.valueOf(notificationRows()));

        // Ticking the row while it is off opens the password screen for a result, and a cancelled
        // result leaves the preference false.
        row(activity, 13).performClick(); // the password lock: its screen, backed out of, leaves it off
        Intent password = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PasswordLockSettingsActivity.class.getName(), password.getComponent().getClassName());
        shadowOf(activity).receiveResult(password, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("keyPasswordLock", false));
        // Presets the lock as on with a stored code, so the next click unticks it.
        prefs.edit().putBoolean("keyPasswordLock", true).putString("keyPssKey", "code").commit();
        row(activity, 13).performClick(); // unticked, the code goes too
        assertFalse(prefs.contains("keyPssKey"));

        // Clears earlier records, so the next started service is the one the row click started.
        shadowOf(app).clearStartedServices();
        row(activity, 14).performClick(); // the lock screen
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        row(activity, 2).performClick();
        assertEquals(BadgeSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeWorkaroundKeepsTheLastDigitsOfTheCount() {
        TestDates.store(app, "first", "Alice", 1233, 0);
        BadgeSettingsActivity activity = Robolectric.buildActivity(BadgeSettingsActivity.class).setup().get();
        TextView preview = (TextView) activity.findViewById(R.id.seekbar_text);
        assertEquals(app.getString(R.string.badge_op0_normal), preview.getText().toString());

        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);
        // Calls the listener straight away with fromUser true, as a drag of the bar would, without
        // going through the shadow's progress setter.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
        // Step 2 shows 999 in the preview and saves 2 under keyBadgeWorkaround.
        assertEquals("999", preview.getText().toString());
        assertEquals(2, prefs.getInt("keyBadgeWorkaround", 0));

        // With workaround 2, a count of 1234 is sent as 234, its last three digits.
        BeenTogetherWidget.WidgetRenderer.refresh(activity);
        assertEquals(234, lastBadge());
    }

    /** Lays the screen's list out so that its rows exist, and returns the view of the row at position. */
    private static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // The list is measured exactly at 1000 by 5000 px and laid out, so rows are bound as far
        // down as position 14. findViewHolderForAdapterPosition returns null for a row that is not
        // bound, and the height is what prevents that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity activity) {
        // Takes the first child of the content view as the screen's RecyclerView.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void notificationListsTheChosenDatesInTheChosenOrder() {
        TestDates.store(app, "a", "Alice", 10, 0);
        TestDates.store(app, "b", "Carol", 20, 1);
        TestDates.store(app, "c", "Dave", 30, 2);
        // With three dates stored, the notification lists only Alice until the order screen
        // changes the choice.
        BeenTogetherWidget.WidgetRenderer.refresh(app);
        assertEquals("[Alice]", String.valueOf(notificationRows()));

        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        // After clicks on rows 2 and 1, Carol and Dave are listed in list order, and Alice no
        // longer is.
        row(activity, 2).performClick();
        row(activity, 1).performClick();
        assertEquals("[Carol, Dave]", String.valueOf(notificationRows()));

        // a drag of Dave above Carol, as the touch helper reports it
        ((AnniversaryOrderAdapter) list(activity).getAdapter()).onItemMove(2, 1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("[Dave, Carol]", String.valueOf(notificationRows()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateSettingsKeepTheNotificationChoiceMadeOnTop() {
        TestDates.store(app, "a", "Alice", 10, 0);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("objectId", "a")).setup();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        // The preference click starts SystemSettingsActivity. Pausing and stopping the date screen
        // mirrors it going to the back while the system screens run on top.
        fragment.findPreference("__startsystemsettings").performClick(fragment.getPreferenceScreen());
        settings.pause().stop();
        SystemSettingsActivity system = Robolectric.buildActivity(SystemSettingsActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        row(system, 5).performClick(); // the notification order
        NotificationSettingActivity order = Robolectric.buildActivity(NotificationSettingActivity.class, shadowOf(system).getNextStartedActivity()).setup().get();
        // Row 0 on the order screen chooses Alice's date for the notification while the date
        // screen is stopped.
        row(order, 0).performClick();
        settings.restart().resume();

        ((EditTextPreference) fragment.findPreference("keyName1")).setText("Alicia");
        assertTrue(RealmProvider.open(app).where(SpecialDateRealm.class).findFirst().isShowOnNoti());
    }

    /** A D-day row of the keyboard's settings screen: its broadcast reaches the app, which starts that screen. */
    private Intent keyboardAsks(String row, Class<?> screen) {
        // Builds the keyboard's own settings screen and calls the row's click listener directly.
        // The broadcast it sends reaches the app's receiver only after the main looper is drained.
        SettingActivity keyboardSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Preference preference = keyboardSettings.getPreferenceScreen().findPreference(row);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The app starts the screen from a receiver and not from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void keyboardDateScreensChooseWhatTheHeaderShows() throws Exception {
        TestDates.store(app, "a", "Alice", 10, 0);
        TestDates.store(app, "b", "Carol", 20, 1);

        // the keyboard's settings screen sends its two actions; the app opens its screens
        KeyboardSettingActivity date = Robolectric.buildActivity(KeyboardSettingActivity.class,
                keyboardAsks("ddkbd_option_dday_setting", KeyboardSettingActivity.class)).setup().get();
        // Row 1 is Carol's date: choosing it saves "b" and closes the screen.
        row(date, 1).performClick();
        assertEquals("b", prefs.getString("keyKeyboardSpecialDate", null));
        assertTrue(date.isFinishing());

        KeyboardDisplaySettingsActivity display = Robolectric.buildActivity(KeyboardDisplaySettingsActivity.class,
                keyboardAsks("ddkbd_option_dday_setting_method", KeyboardDisplaySettingsActivity.class)).setup().get();
        // The right radio picks display 1, the two names joined by a heart, and the example text
        // follows at once.
        display.findViewById(R.id.right_radio).performClick();
        assertEquals(1, prefs.getInt("keyKeyboardDisplay", 0));
        assertEquals(app.getString(R.string.person1) + " \u2764 " + app.getString(R.string.person2),
                ((TextView) display.findViewById(R.id.example_text)).getText().toString());

        // Starting input builds the keyboard's views. Child 1 of the container is the header, and
        // it takes its colour from the keyboard's current theme.
        KeyboardRun keyboard = new KeyboardRun(InputType.TYPE_CLASS_TEXT).startInput();
        TextView header = (TextView) keyboard.container.getChildAt(1); // below the ad strip
        assertEquals("Carol \u2764 Bob", header.getText().toString());
        assertEquals(KeyboardSettings.getInstance(app).getTheme().headerView.textColor, header.getCurrentTextColor());

        display.findViewById(R.id.left_radio).performClick();
        // A new startInput rereads the display choice. Carol's stored 20 shows as 21 days.
        keyboard.startInput();
        assertEquals(app.getString(R.string.been_together) + " 21" + app.getString(R.string.days), header.getText().toString());

        header.performClick();
        // Takes the last recorded broadcast, the one the header tap sent.
        Intent tap = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.lantatix.sunnystudiokbd.ACTION_CLICK_HEADER_VIEW", tap.getAction());
    }
}
