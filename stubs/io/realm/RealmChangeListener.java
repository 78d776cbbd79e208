// Realm stand-in: told after each committed write to the realm file it listens to.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
