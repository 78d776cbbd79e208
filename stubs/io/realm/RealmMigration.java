// Realm stand-in: the app's schema migration hook (the object store keeps fields by name and needs none).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
