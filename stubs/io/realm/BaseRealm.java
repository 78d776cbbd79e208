// Realm stand-in: what Realm and DynamicRealm share; objectContext is the hand-over the generated proxy reads.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.List;

public abstract class BaseRealm {

    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    final long threadId;
    final RealmConfiguration configuration;
    RealmSchema schema;
    SharedRealm sharedRealm;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.threadId = Thread.currentThread().getId();
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Abstract here, so each subclass must supply the check; in Realm this method is concrete and
     * throws IllegalStateException when the realm is closed or used from a thread other than the
     * one that opened it.
     */
    abstract void checkIfValid();

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
