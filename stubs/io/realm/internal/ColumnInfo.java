// Realm stand-in: column positions of a class in a native table, as the generated proxy caches them.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Map;

public abstract class ColumnInfo implements Cloneable {

    private Map<String, Long> indicesMap;

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        long columnIndex = table.getColumnIndex(columnName);
        if (columnIndex == Table.NO_MATCH) {
            throw new RealmMigrationNeededException(realmPath,
                    "Field '" + columnName + "' not found for type " + className);
        }
        return columnIndex;
    }

    public Map<String, Long> getIndicesMap() {
        return indicesMap;
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }

    public abstract void copyColumnInfoFrom(ColumnInfo other);

    @Override
    protected ColumnInfo clone() {
        try {
            return (ColumnInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
