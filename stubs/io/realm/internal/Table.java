// Realm stand-in, compile-only: a native Realm table; its native calls need Realm's core library.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;

import java.util.Date;

public abstract class Table {

    public static final long NO_MATCH = -1;
    public static final boolean NULLABLE = true;

    public abstract String getName();

    public abstract long getNativeTablePointer();

    public abstract long addColumn(RealmFieldType type, String name, boolean isNullable);

    public abstract long getColumnCount();

    public abstract String getColumnName(long columnIndex);

    public abstract long getColumnIndex(String columnName);

    public abstract RealmFieldType getColumnType(long columnIndex);

    public abstract boolean isColumnNullable(long columnIndex);

    public abstract void addSearchIndex(long columnIndex);

    public abstract boolean hasSearchIndex(long columnIndex);

    public abstract long getPrimaryKey();

    public abstract void setPrimaryKey(String columnName);

    public abstract long addEmptyRowWithPrimaryKey(Object primaryKeyValue, boolean validation);

    public abstract UncheckedRow getUncheckedRow(long index);

    public abstract long findFirstString(long columnIndex, String value);

    public abstract long findFirstNull(long columnIndex);

    public abstract void setLong(long columnIndex, long rowIndex, long value, boolean isDefault);

    public abstract void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault);

    public abstract void setString(long columnIndex, long rowIndex, String value, boolean isDefault);

    public abstract void setDate(long columnIndex, long rowIndex, Date date, boolean isDefault);

    public abstract void setNull(long columnIndex, long rowIndex, boolean isDefault);

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmException("Value already exists: " + value);
    }

    /**
     * This class loads no native library, so these calls fail with UnsatisfiedLinkError unless
     * something else has loaded Realm's core.
     */
    public static native long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value);

    public static native void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault);

    public static native void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault);

    public static native void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault);

    public static native void nativeSetTimestamp(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault);

    public static native void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault);
}
