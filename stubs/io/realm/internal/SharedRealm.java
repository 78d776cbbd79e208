// Realm stand-in, compile-only: the native shared realm file handle the generated proxy reads tables from.
package io.realm.internal;

public abstract class SharedRealm {

    public abstract String getPath();

    public abstract boolean hasTable(String name);

    public abstract Table getTable(String name);
}
