// Realm stand-in, compile-only: an untyped object as a migration sees it.
package io.realm;

import java.util.Date;

/**
 * Abstract here with bodiless accessors, unlike Realm's concrete DynamicRealmObject.
 */
public abstract class DynamicRealmObject extends RealmObject {

    public abstract boolean getBoolean(String fieldName);

    public abstract void setBoolean(String fieldName, boolean value);

    public abstract void setInt(String fieldName, int value);

    public abstract void setLong(String fieldName, long value);

    public abstract void setString(String fieldName, String value);

    public abstract void setDate(String fieldName, Date value);
}
