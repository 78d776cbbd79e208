// Realm stand-in (Realm's native core does not run on the JVM): marker of classes the object store keeps.
package io.realm;

public interface RealmModel {
}
