// Realm stand-in: Realm's logger, writing to logcat.
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    private static final String TAG = "REALM_JAVA";

    public static void debug(String message, Object... args) {
        // This stub always logs, whatever the level. Realm's RealmLog drops debug messages below
        // its set log level, which is WARN by default.
        Log.d(TAG, String.format(message, args));
    }
}
