// Realm stand-in, compile-only: the untyped realm a migration receives (this store never needs a migration, so none is made).
package io.realm;

/**
 * Abstract here, so it cannot be instantiated, unlike Realm's concrete DynamicRealm.
 */
public abstract class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public abstract RealmSchema getSchema();
}
