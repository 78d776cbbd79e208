package net.fenratro.beentogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static void type(Activity activity, String code) {
        for (char digit : code.toCharArray()) {
            activity.findViewById(R.id.btn1 + (digit == '0' ? 9 : digit - '1')).performClick();
        }
    }

    @Test
    public void twoDifferentEntriesAreRefused() {
        PasswordLockSettingsActivity settings = Robolectric.buildActivity(PasswordLockSettingsActivity.class).setup().get();
        type(settings, "1234");
        assertEquals(app.getString(R.string.input_password_again), ((TextView) settings.findViewById(R.id.pass_guide)).getText().toString());
        type(settings, "4321");

        assertFalse(settings.isFinishing());
        assertEquals(app.getString(R.string.input_password_again_again), ((TextView) settings.findViewById(R.id.pass_guide)).getText().toString());
        assertNull(prefs.getString("keyPssKey", null));
        assertFalse(prefs.getBoolean("keyPasswordLock", false));
    }

    @Test
    public void twoEqualEntriesLockTheNextStart() {
        PasswordLockSettingsActivity settings = Robolectric.buildActivity(PasswordLockSettingsActivity.class).setup().get();
        type(settings, "2580");
        type(settings, "2580");
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(prefs.getBoolean("keyPasswordLock", false));

        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).setup().get();
        assertFalse(lock.isFinishing());
        type(lock, "1111");
        assertNull(shadowOf(lock).getNextStartedActivity());
        type(lock, "2580");
        assertEquals(SlideMenuActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
