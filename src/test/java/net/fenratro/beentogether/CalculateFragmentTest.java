/*
 * Tests the date calculator reached from the drawer. showCalculator() builds a fresh
 * SlideMenuActivity, clicks menu row 1 and idles so the fragment transaction completes, then
 * checks the title. format() builds expected strings in the same medium date style under the
 * default locale. Calendar months there are zero-based, so format(2024, 3, 9) is 9 April 2024.
 */
package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import net.fenratro.beentogether.data.SpecialDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculateFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start, then the drawer's calculator row. */
    private SlideMenuActivity showCalculator() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
        // Built without an intent, so the activity opens on its own first date.
        SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        menu.performItemClick(null, 1, 1);
        // Idling lets the fragment replacement finish before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.calculatedate), activity.getTitle().toString());
        return activity;
    }

    private static String format(int year, int month, int day) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new GregorianCalendar(year, month, day).getTime());
    }

    @Test
    public void startDatePlusDaysGivesTheDateCountedFromOneOrZero() {
        SlideMenuActivity activity = showCalculator();
        SpecialDate first = SpecialDate.loadFirst(app);
        first.setStartDate(new GregorianCalendar(2024, 0, 1).getTime());
        first.save(app);
        // The calculator is opened again, so it reads the start date just saved when it is
        // created.
        activity = showCalculator();
        TextView result = (TextView) activity.findViewById(R.id.result_text);
        EditText number = (EditText) activity.findViewById(R.id.num_text);
        assertEquals(format(2024, 0, 1), ((EditText) activity.findViewById(R.id.from_date)).getText().toString());

        number.setText("100");
        // Counting from one, day 1 is 1 January, so day 100 is 99 days later. In the leap year
        // 2024, January, February and March give 91 days to 1 April, plus 8 more reaches 9 April.
        assertEquals(format(2024, 3, 9), result.getText().toString());
        activity.findViewById(R.id.start_zero).performClick();
        // Counting from zero makes day 100 a full 100 days after 1 January, which is 10 April.
        assertEquals(format(2024, 3, 10), result.getText().toString());
        number.setText("1");
        // With start-at-zero still on, 1 gives 2 January.
        assertEquals(format(2024, 0, 2), result.getText().toString());

        // an empty number gives no date: the last result stays
        number.setText("");
        activity.findViewById(R.id.start_one).performClick();
        // Switching back to counting from one with an empty number does not recompute, so 2
        // January stays.
        assertEquals(format(2024, 0, 2), result.getText().toString());
    }
}
