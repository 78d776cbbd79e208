/*
 * Shared helpers for the tests. One stores a date row straight into Realm, and one writes a small
 * PNG as a picked photo. Another clears FileProvider's per-process root cache, and the last runs
 * queued IntentService starts synchronously on the test thread. They keep no state of their own
 * and work on the Application passed in or on Robolectric's shadows.
 */
package net.fenratro.beentogether;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.FileProvider;

import io.realm.Realm;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Map;

import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDateRealm;

import org.robolectric.Robolectric;

/** Dates stored as the app stores them, the services the app starts run as the system runs them, and the files tests hand in. */
public final class TestDates {

    /** Stores a date started daysAgo days ago (day 1 is the start day), at that place in the app's order. */
    public static void store(Application app, String id, String name1, int daysAgo, int order) {
        Calendar start = Calendar.getInstance();
        // Moves the start back daysAgo calendar days from now, keeping the time of day. For
        // example, daysAgo 10 is shown as day 11, as GuideTest's "11" check shows.
        start.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Realm realm = RealmProvider.open(app);
        SpecialDateRealm row = new SpecialDateRealm();
        // Called before the setters, so the values set below win over whatever it fills in.
        SpecialDateRealm.initSpecialDate(row, app, realm);
        row.setObjectId(id);
        row.setName1(name1);
        row.setName2("Bob");
        row.setStartDate(start.getTime());
        row.setNotiOrder(order);
        realm.beginTransaction();
        // Inserts the row, or overwrites a stored row with the same primary key, inside the open
        // transaction.
        realm.copyToRealmOrUpdate(row);
        realm.commitTransaction();
        // Closes this Realm instance once the row is committed.
        realm.close();
    }

    /** A red 300x200 picture, as a gallery or camera hands it in. */
    public static void writePhoto(OutputStream out) {
        // A 300x200 picture, so it is wider than tall and really has to be cropped.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /** FileProvider keeps each authority's roots for the whole process, while each test has its own folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection. Clearing it makes
        // FileProvider read its roots again on next use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the services of that class that the code started, as the system runs them on their worker thread.
     * Robolectric hands a broadcast named for one widget provider to all three, so the others' starts are dropped.
     */
    public static void runStartedService(Application app, Class<? extends IntentService> service) throws Exception {
        boolean ran = false;
        // Drains Robolectric's queue of started services. Intents for other classes are taken off
        // the queue and dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                IntentService started = Robolectric.buildService(service, intent).create().get();
                // onHandleIntent is protected, so it is called by reflection on the test thread,
                // and its effects are done once this returns.
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(started, intent);
                ran = true;
            }
        }
        // Fails the test if no started service of the given class was found.
        assertTrue(ran);
    }
}
