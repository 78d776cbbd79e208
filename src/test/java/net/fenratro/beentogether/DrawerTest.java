/*
 * Tests the drawer of SlideMenuActivity: its menu rows and its anniversary list. startApp() passes
 * the lock as a fresh install does and shows the main screen. addAnniversary() fills in and
 * confirms the add dialog. rows() lays out the RecyclerView and reads the visible titles in order,
 * and contextItem() long-presses a row and picks a menu entry by its text. The anniversary test
 * chains add, drag, swipe, delete and edit on the same list, so each step depends on the order
 * left by the one before.
 */
package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.guide.KeyboardGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SlideMenuActivity startApp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
        // Only create() runs, because the lock finishes in onCreate and starts the main screen.
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).create().get();
        return Robolectric.buildActivity(SlideMenuActivity.class, shadowOf(lock).getNextStartedActivity()).setup().visible().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addAnniversary(SlideMenuActivity activity, String title, int year) {
        activity.findViewById(R.id.add_anniBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.anni_title_edit)).setText(title);
        ((DatePicker) dialog.findViewById(R.id.anni_date)).updateDate(year, 0, 1);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The titles the drawer's anniversary list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED in both directions. The fixed 600 by 2000 layout then
        // binds the child rows. Only rows that fit in that space are counted.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.anniversary_name)).getText().toString());
        }
        return names;
    }

    /** Long press on a row, then the context menu item with the given title. */
    private static void contextItem(RecyclerView list, int row, String title) {
        list.getChildAt(row).performLongClick();
        // The long press opens a framework AlertDialog listing the item titles. That is a
        // different class from the support AlertDialog used elsewhere in this file.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their text, so the title must match the current locale's
            // string. Every item with that title is clicked.
            if (items.getItemAtPosition(i).toString().equals(title)) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        idle();
    }

    @Test
    @Config(qualifiers = "ko")
    public void menuRowsOpenKeyboardGuideCalculatorThemesAndShopping() throws Exception {
        SlideMenuActivity activity = startApp();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        // Four rows: keyboard, calculator, themes and shopping, in that order, which the clicks
        // below rely on.
        assertEquals(4, menu.getCount());

        // the keyboard row: the guide, and the date's background exported for the keyboard
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // An 800 by 600 JPEG is written as the first date's background in the cache, under the
        // date's object id, so the keyboard row has an image to export.
        try (FileOutputStream out = new FileOutputStream(CacheHelper.Companion.createCacheFile(app, SpecialDate.loadFirst(app).getObjectId() + "/back.dat", true))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        menu.performItemClick(null, 0, 0);
        assertEquals(KeyboardGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File thumb = new File(Environment.getExternalStorageDirectory(), "BeenTogether/kb/thumb.jpg");
        // The export finishes asynchronously, so this polls up to 300 times, 50 ms apart, for
        // about 15 seconds in all. The main looper is idled each time until the thumbnail is no
        // longer empty.
        for (int i = 0; i < 300 && thumb.length() == 0; i++) {
            idle();
            Thread.sleep(50);
        }
        // The exported thumbnail is 60 px wide, and back.jpg beside it is 423 px high.
        assertEquals(60, BitmapFactory.decodeFile(thumb.getPath()).getWidth());
        assertEquals(423, BitmapFactory.decodeFile(new File(thumb.getParent(), "back.jpg").getPath()).getHeight());
        menu.performItemClick(null, 1, 1);
        idle();
        // Row 1 puts the calculator fragment in the content frame.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CalculateFragment);
        menu.performItemClick(null, 2, 2);
        idle();
        assertEquals(app.getString(R.string.themes_my), activity.getTitle().toString());
        menu.performItemClick(null, 3, 3);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShoppingFragment);
    }

    @Test
    public void anniversariesAreAddedReorderedDeletedAndEdited() throws Exception {
        SlideMenuActivity activity = startApp();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.anniversary_list);
        addAnniversary(activity, "First kiss", 2020);
        addAnniversary(activity, "Wedding", 2022);
        // Three records: the first date plus the two anniversaries.
        assertEquals(3, RealmProvider.open(app).where(SpecialDateRealm.class).count());
        List<String> names = rows(list);
        // Anniversaries are appended, so the wedding comes third.
        assertEquals("Wedding", names.get(2));

        // drag the wedding to the top, as the touch helper does
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(((MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).touchHelper);
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(2);
        // The calls follow a real drag. First the row is selected, then moved from position 2 to
        // 1, then from 1 to 0. The second move uses position 1 because the dragged row is there
        // after the first swap. clearView ends the drag.
        drag.onSelectedChanged(moved, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, moved, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, moved);
        idle();
        assertEquals("Wedding", rows(list).get(0));
        // The row dragged to the top becomes the first date's top message.
        assertEquals("Wedding", SpecialDate.loadFirst(app).getTopMessage());

        // swipe the first kiss away
        assertEquals("First kiss", rows(list).get(2));
        // After the drag the first kiss sits at position 2. Swiping it toward START removes it.
        drag.onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        idle();
        assertEquals(2, rows(list).size());

        // long press: delete the wedding, after the question
        contextItem(list, 0, app.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows(list).size());

        // long press: edit the remaining date, rename, and see it on the main screen
        contextItem(list, 0, app.getString(R.string.edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), edit.getComponent().getClassName());
        // Edit opens SettingsActivity, which shows the date's preferences in a fragment placed in
        // android.R.id.content.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, edit).setup().get();
        SpecialDateSettingsFragment fragment = (SpecialDateSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((EditTextPreference) fragment.findPreference("keyName1")).setText("Romeo");
        ((EditTextPreference) fragment.findPreference("keyBeenLabel")).setText("Together for");

        // Clicking the remaining row shows its date on the main screen with the renamed person and
        // label.
        list.getChildAt(0).performClick();
        idle();
        assertEquals("Romeo", ((TextView) activity.findViewById(R.id.person1_name)).getText().toString());
        assertEquals("Together for", ((TextView) activity.findViewById(R.id.been_txt)).getText().toString());
    }
}
