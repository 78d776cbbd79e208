/*
 * Opens the app's Realm database "default.realm" at schema version 5, wired to
 * SpecialDateRealmMigration, and recovers from open failures in steps. A migration-needed error
 * triggers an explicit migration and a retry. If that retry fails, or the configuration is
 * rejected with IllegalArgumentException, the file is deleted and a fresh empty database is
 * opened. open and openWithReset run the same steps and differ only in that open prints the caught
 * exceptions. Callers own the returned instance and must close it.
 */
package net.fenratro.beentogether.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

/**
 * Provide Realm DB for App
 */
public class RealmProvider {
    /**
     * Open Realm instance connection. Should be close after used.
     *
     * @param context Context of Application
     * @return Realm instance
     */
    public static Realm open(Context context) {
        // Realm must be initialised with a context before any configuration is built, so this runs
        // on every call.
        Realm.init(context);
        final RealmConfiguration config = new RealmConfiguration.Builder()
                .name("default.realm")
                .migration(new SpecialDateRealmMigration())
                .schemaVersion(5)
                .build();

        Realm realm;
        try {
            realm = Realm.getInstance(config);
        } catch (RealmMigrationNeededException e) {
            //schema version changed
            try {
                // A failure here is only printed; the retry below decides whether the existing
                // data survives.
                Realm.migrateRealm(config, new SpecialDateRealmMigration());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                realm = Realm.getInstance(config);
            } catch (Exception ex2) {
                ex2.printStackTrace();
                // Deleting the file discards every stored special date; if the getInstance that
                // follows also throws, the exception reaches the caller.
                Realm.deleteRealm(config);
                realm = Realm.getInstance(config);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Realm.deleteRealm(config);
            realm = Realm.getInstance(config);

        }
        return realm;
    }

    /**
     * Open Realm instance connection. If error happen, reset database.
     * Should be close after used.
     *
     * @param context Context of Application
     * @return Realm instance
     */
    public static Realm openWithReset(Context context) {
        Realm.init(context);
        final RealmConfiguration config = new RealmConfiguration.Builder()
                .name("default.realm")
                .migration(new SpecialDateRealmMigration())
                .schemaVersion(5)
                .build();

        Realm realm;
        try {
            realm = Realm.getInstance(config);
        } catch (RealmMigrationNeededException e) {
            //schema version changed
            try {
                Realm.migrateRealm(config, new SpecialDateRealmMigration());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                realm = Realm.getInstance(config);
            } catch (Exception ex2) {
                // Same recovery as open, without printing the exception before the file is
                // deleted.
                Realm.deleteRealm(config);
                realm = Realm.getInstance(config);
            }

        } catch (IllegalArgumentException e) {
            Realm.deleteRealm(config);
            realm = Realm.getInstance(config);

        }
        return realm;
    }
}
