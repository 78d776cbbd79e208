// Realm stand-in, compile-only: a native row looked up by index.
package io.realm.internal;

/**
 * An empty interface in this stub, unlike Realm, where UncheckedRow is a class that holds a
 * pointer to a native row and reads its fields.
 */
public interface UncheckedRow extends Row {
}
