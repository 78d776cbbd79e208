// Realm stand-in, compile-only: the class schemas of a realm file as migrations and the generated proxy see them.
package io.realm;

import io.realm.internal.ColumnInfo;

public abstract class RealmSchema {

    public abstract RealmObjectSchema get(String className);

    public abstract boolean contains(String className);

    public abstract RealmObjectSchema create(String className);

    abstract ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz);
}
