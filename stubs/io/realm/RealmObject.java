// Realm stand-in: base of stored classes; an object knows the store file that holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm, so it cannot be removed.");
        }
        store.remove(this);
    }

    /**
     * An unmanaged object gives false here, whereas Realm treats unmanaged objects as always
     * valid.
     */
    public final boolean isValid() {
        return store != null && store.contains(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object instanceof RealmObject && ((RealmObject) object).isValid();
    }
}
