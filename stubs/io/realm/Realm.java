// Realm stand-in: a small object store (Realm's core is native Android code); objects of each class are kept in a file per realm.
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.util.List;

public class Realm extends BaseRealm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration);
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Each call returns a new instance with no per-thread cache or reference count, so closing one
     * leaves the others open; Realm hands back the same instance on a thread and counts each close
     * against it.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration, RealmStore.open(configuration.getPath()));
    }

    /**
     * Objects are stored by field name, so a file written under an older schema reads as it is:
     * fields it lacks keep their Java defaults and there is nothing left to migrate.
     */
    public static void migrateRealm(RealmConfiguration configuration, RealmMigration migration) {
        if (configuration == null) {
            throw new IllegalArgumentException("RealmConfiguration must be provided");
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration.getPath());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return RealmQuery.createQuery(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        store.beginWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commitWrite();
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        return store.put(object, true);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        return store.put(object, false);
    }

    public boolean isEmpty() {
        checkIfValid();
        return store.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        checkIfValid();
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("You can't register a listener from a non-Looper thread or IntentService thread.");
        }
        store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        checkIfValid();
        store.removeListener(this, listener);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (!closed) {
            closed = true;
            store.removeListeners(this);
        }
    }

    RealmStore getStore() {
        return store;
    }

    /**
     * Only closing is checked here; Realm also throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Used by the generated proxy only; this store keeps plain objects and has no rows to make them from. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("Realm proxies need Realm's native core");
    }

    /** Used by the generated proxy only; this store has no native tables. */
    io.realm.internal.Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("Realm tables need Realm's native core");
    }
}
