/*
 * Maps the SpecialDateRealm model onto a Realm table named class_SpecialDateRealm, which has 23
 * columns and the String primary key objectId. Each realmGet$/realmSet$ pair reads or writes one
 * column of the row held in proxyState, and finds that column through the index fields of
 * SpecialDateRealmColumnInfo. The static methods define the schema (createRealmObjectSchema,
 * initTable) and check an existing file against it (validateTable, which also builds the column
 * info). They also move data in and out: from a JSONObject or a JsonReader, as managed copies
 * through copyOrUpdate, copy and update, through native writes in insert and insertOrUpdate, and
 * as unmanaged copies through createDetachedCopy. A proxy takes its Realm, row and column info
 * from the thread-local BaseRealm.objectContext, so a caller must fill that context before the
 * constructor runs and clear it afterwards, as the two callers here do in try/finally.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model type, so a managed object can be handed out wherever a SpecialDateRealm is
 * expected, while its realmGet$/realmSet$ methods work on a database row.
 * SpecialDateRealmRealmProxyInterface lets the static helpers below call the same
 * realmGet$/realmSet$ methods on managed proxies and on plain model instances, through one cast.
 */
public class SpecialDateRealmRealmProxy extends net.fenratro.beentogether.data.SpecialDateRealm
    implements RealmObjectProxy, SpecialDateRealmRealmProxyInterface {

    /**
     * Holds the column number of each of the 23 SpecialDateRealm fields in one table. Every
     * accessor indexes its row with these numbers, so an instance must come from the same table as
     * the rows it is used with. It implements Cloneable so that clone() can give an independent
     * holder whose numbers copyColumnInfoFrom can later overwrite.
     */
    static final class SpecialDateRealmColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Column numbers are long because the Table and Row APIs address columns by long. Each
         * field is filled once in the constructor and changes again only through
         * copyColumnInfoFrom.
         */
        public long objectIdIndex;
        public long topMessageIndex;
        public long bottomMessageIndex;
        public long startDateIndex;
        public long name1Index;
        public long name2Index;
        public long heartTypeIndex;
        public long blurRadiusIndex;
        public long nameTextColorIndex;
        public long dayTextColorIndex;
        public long barColorIndex;
        public long fontSizeIndex;
        public long selectedThemeIndex;
        public long useThemeBackgroundIndex;
        public long showPeriodIndex;
        public long startZeroIndex;
        public long sysFontIndex;
        public long showBottomBarIndex;
        public long showOnNotiIndex;
        public long fontPathIndex;
        public long fontTypeIndex;
        public long notiOrderIndex;
        public long createdDateIndex;

        /**
         * Resolves each field name against the table with getValidColumnIndex, passing the file
         * path and the class name along with the field name. Each name-to-number pair is also put
         * into indicesMap, so code that knows only field names can reach the same columns as the
         * typed fields. Every field is looked up by name, so the result does not depend on the
         * order in which the columns sit in the table.
         */
        SpecialDateRealmColumnInfo(String path, Table table) {
            // A requested capacity of 23 gives HashMap a table of 32 buckets and a resize
            // threshold of 24 at the default load factor of 0.75. The 23 puts below therefore
            // never trigger a resize.
            final Map<String,Long> indicesMap = new HashMap<String, Long>(23);
            this.objectIdIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "objectId");
            indicesMap.put("objectId", this.objectIdIndex);

            this.topMessageIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "topMessage");
            indicesMap.put("topMessage", this.topMessageIndex);

            this.bottomMessageIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "bottomMessage");
            indicesMap.put("bottomMessage", this.bottomMessageIndex);

            this.startDateIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "startDate");
            indicesMap.put("startDate", this.startDateIndex);

            this.name1Index = getValidColumnIndex(path, table, "SpecialDateRealm", "name1");
            indicesMap.put("name1", this.name1Index);

            this.name2Index = getValidColumnIndex(path, table, "SpecialDateRealm", "name2");
            indicesMap.put("name2", this.name2Index);

            this.heartTypeIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "heartType");
            indicesMap.put("heartType", this.heartTypeIndex);

            this.blurRadiusIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "blurRadius");
            indicesMap.put("blurRadius", this.blurRadiusIndex);

            this.nameTextColorIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "nameTextColor");
            indicesMap.put("nameTextColor", this.nameTextColorIndex);

            this.dayTextColorIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "dayTextColor");
            indicesMap.put("dayTextColor", this.dayTextColorIndex);

            this.barColorIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "barColor");
            indicesMap.put("barColor", this.barColorIndex);

            this.fontSizeIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "fontSize");
            indicesMap.put("fontSize", this.fontSizeIndex);

            this.selectedThemeIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "selectedTheme");
            indicesMap.put("selectedTheme", this.selectedThemeIndex);

            this.useThemeBackgroundIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "useThemeBackground");
            indicesMap.put("useThemeBackground", this.useThemeBackgroundIndex);

            this.showPeriodIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "showPeriod");
            indicesMap.put("showPeriod", this.showPeriodIndex);

            this.startZeroIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "startZero");
            indicesMap.put("startZero", this.startZeroIndex);

            this.sysFontIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "sysFont");
            indicesMap.put("sysFont", this.sysFontIndex);

            this.showBottomBarIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "showBottomBar");
            indicesMap.put("showBottomBar", this.showBottomBarIndex);

            this.showOnNotiIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "showOnNoti");
            indicesMap.put("showOnNoti", this.showOnNotiIndex);

            this.fontPathIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "fontPath");
            indicesMap.put("fontPath", this.fontPathIndex);

            this.fontTypeIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "fontType");
            indicesMap.put("fontType", this.fontTypeIndex);

            this.notiOrderIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "notiOrder");
            indicesMap.put("notiOrder", this.notiOrderIndex);

            this.createdDateIndex = getValidColumnIndex(path, table, "SpecialDateRealm", "createdDate");
            indicesMap.put("createdDate", this.createdDateIndex);

            // The map is handed over once, after it holds all 23 names, so the name lookup and the
            // typed index fields describe the same columns.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index in place from another info of the same class instead of replacing
         * the object. Anything that holds a reference to this instance, such as a proxy's
         * columnInfo field, therefore sees the new numbers. The cast throws ClassCastException if
         * other is a different ColumnInfo subclass.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final SpecialDateRealmColumnInfo otherInfo = (SpecialDateRealmColumnInfo) other;
            this.objectIdIndex = otherInfo.objectIdIndex;
            this.topMessageIndex = otherInfo.topMessageIndex;
            this.bottomMessageIndex = otherInfo.bottomMessageIndex;
            this.startDateIndex = otherInfo.startDateIndex;
            this.name1Index = otherInfo.name1Index;
            this.name2Index = otherInfo.name2Index;
            this.heartTypeIndex = otherInfo.heartTypeIndex;
            this.blurRadiusIndex = otherInfo.blurRadiusIndex;
            this.nameTextColorIndex = otherInfo.nameTextColorIndex;
            this.dayTextColorIndex = otherInfo.dayTextColorIndex;
            this.barColorIndex = otherInfo.barColorIndex;
            this.fontSizeIndex = otherInfo.fontSizeIndex;
            this.selectedThemeIndex = otherInfo.selectedThemeIndex;
            this.useThemeBackgroundIndex = otherInfo.useThemeBackgroundIndex;
            this.showPeriodIndex = otherInfo.showPeriodIndex;
            this.startZeroIndex = otherInfo.startZeroIndex;
            this.sysFontIndex = otherInfo.sysFontIndex;
            this.showBottomBarIndex = otherInfo.showBottomBarIndex;
            this.showOnNotiIndex = otherInfo.showOnNotiIndex;
            this.fontPathIndex = otherInfo.fontPathIndex;
            this.fontTypeIndex = otherInfo.fontTypeIndex;
            this.notiOrderIndex = otherInfo.notiOrderIndex;
            this.createdDateIndex = otherInfo.createdDateIndex;

            // Takes the name map from other as well, so that lookups by name agree with the 23
            // numbers just copied.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the result of ColumnInfo's clone to this type. All the index fields declared
         * here are primitive longs, so a field-by-field copy fully separates them from the source.
         */
        @Override
        public final SpecialDateRealmColumnInfo clone() {
            return (SpecialDateRealmColumnInfo) super.clone();
        }

    }
    /**
     * Column numbers used by every accessor of this proxy. They are assigned from the thread-local
     * context in injectObjectContext, because the constructor takes no arguments.
     */
    private SpecialDateRealmColumnInfo columnInfo;
    /**
     * Links this object to its Realm, its row, the acceptDefaultValue flag and the excluded
     * fields. It stays null until injectObjectContext runs, which is why every accessor tests it
     * first.
     */
    private ProxyState proxyState;
    /**
     * Field names in the order in which initTable adds the columns. The list is wrapped
     * unmodifiable once, in the static block, so getFieldNames can return the same instance to
     * every caller without copying it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("objectId");
        fieldNames.add("topMessage");
        fieldNames.add("bottomMessage");
        fieldNames.add("startDate");
        fieldNames.add("name1");
        fieldNames.add("name2");
        fieldNames.add("heartType");
        fieldNames.add("blurRadius");
        fieldNames.add("nameTextColor");
        fieldNames.add("dayTextColor");
        fieldNames.add("barColor");
        fieldNames.add("fontSize");
        fieldNames.add("selectedTheme");
        fieldNames.add("useThemeBackground");
        fieldNames.add("showPeriod");
        fieldNames.add("startZero");
        fieldNames.add("sysFont");
        fieldNames.add("showBottomBar");
        fieldNames.add("showOnNoti");
        fieldNames.add("fontPath");
        fieldNames.add("fontType");
        fieldNames.add("notiOrder");
        fieldNames.add("createdDate");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Expects BaseRealm.objectContext to hold a Realm, a row and column info for this class, as
     * createOrUpdateUsingJsonObject and copyOrUpdate arrange. proxyState has no field initializer,
     * so a ProxyState built by injectObjectContext while the superclass constructor ran is kept,
     * and the null test avoids building a second one. setConstructionFinished closes the
     * isUnderConstruction branch that the setters use for assignments made by the model during
     * construction.
     */
    SpecialDateRealmRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the current thread's object context into this proxy. It casts the column info to this
     * class's type, creates a ProxyState bound to this object, then copies in the Realm, the row,
     * the acceptDefaultValue flag and the excluded fields. The context is thread-local, so this
     * works only on the thread that filled it and only before it is cleared. The cast throws if
     * the context was filled for another model class.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SpecialDateRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<net.fenratro.beentogether.data.SpecialDateRealm>(net.fenratro.beentogether.data.SpecialDateRealm.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row. The schema marks objectId as required, so there
     * is no isNull check of the kind the Date getters make.
     */
    @SuppressWarnings("cast")
    public String realmGet$objectId() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.objectIdIndex);
    }

    /**
     * The primary key can only be given when the row is created, so this setter never writes to
     * the row.
     */
    public void realmSet$objectId(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        // During construction the value is dropped whatever acceptDefaultValue says. The row
        // behind this proxy already carries its key: copy passes the key to createObjectInternal,
        // and the other paths find the row by its key.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs before the exception below, so an invalid Realm fails through
        // checkIfValid rather than with the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        // This is a primary key field and can not be changed after the object is created.
        throw new io.realm.exceptions.RealmException("Primary key field 'objectId' cannot be changed after object was created.");
    }

    /**
     * topMessage is nullable, so the value is returned as getString gives it, with no isNull
     * check, unlike the Date getters.
     */
    @SuppressWarnings("cast")
    public String realmGet$topMessage() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.topMessageIndex);
    }

    /**
     * The String setters share one shape. The context is filled if needed. During construction the
     * value is either dropped or written as a default through the table. Afterwards the Realm is
     * checked and the value is written through the row. A null becomes setNull, which the nullable
     * topMessage column accepts.
     */
    public void realmSet$topMessage(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // If the context does not accept default values, whatever the model assigns during
            // construction is ignored, and the column keeps what the row already holds. This is
            // the case for proxies wrapped around existing rows, since both callers pass false.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the Table, with the row's index and a
            // trailing true flag. Once construction is finished the Row setters below are used
            // instead.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.topMessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topMessageIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction, checkIfValid runs before any write, so nothing reaches the row
        // through a Realm that fails that check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.topMessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.topMessageIndex, value);
        }
    }

    /**
     * Returns bottomMessage as getString gives it, with no isNull check, because the column is
     * nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$bottomMessage() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bottomMessageIndex);
    }

    /**
     * Same construction and null handling as realmSet$topMessage, applied to the bottomMessage
     * column.
     */
    public void realmSet$bottomMessage(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bottomMessageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.bottomMessageIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bottomMessageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.bottomMessageIndex, value);
        }
    }

    /**
     * Date columns are nullable and read through getDate, so isNull is tested first and a null
     * cell returns null without calling getDate.
     */
    @SuppressWarnings("cast")
    public Date realmGet$startDate() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.startDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.startDateIndex);
    }

    /**
     * Mirrors the String setters, but writes with setDate. Passing null stores a null cell, which
     * the nullable startDate column permits.
     */
    public void realmSet$startDate(Date value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.startDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.startDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.startDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.startDateIndex, value);
        }
    }

    /**
     * Reads name1 as getString returns it; the column is nullable, so a null cell comes back as
     * null.
     */
    @SuppressWarnings("cast")
    public String realmGet$name1() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.name1Index);
    }

    /**
     * Same construction and null handling as the other String setters, applied to the name1
     * column.
     */
    public void realmSet$name1(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.name1Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.name1Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.name1Index);
        } else {
            proxyState.getRow$realm().setString(columnInfo.name1Index, value);
        }
    }

    /**
     * Reads name2 as getString returns it; the column is nullable, as initTable declares it.
     */
    @SuppressWarnings("cast")
    public String realmGet$name2() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.name2Index);
    }

    /**
     * Same construction and null handling as the other String setters, applied to the name2
     * column.
     */
    public void realmSet$name2(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.name2Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.name2Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.name2Index);
        } else {
            proxyState.getRow$realm().setString(columnInfo.name2Index, value);
        }
    }

    /**
     * Integer columns are read as long and narrowed with an int cast. Values written by
     * realmSet$heartType always fit in an int. A long written by other code, such as 4294967297,
     * would come back as 1, because the cast keeps only the low 32 bits.
     */
    @SuppressWarnings("cast")
    public int realmGet$heartType() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.heartTypeIndex);
    }

    /**
     * A primitive int has no null case, so each phase has a single write path. The int widens to
     * long for setLong.
     */
    public void realmSet$heartType(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.heartTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.heartTypeIndex, value);
    }

    /**
     * Reads blurRadius as a long and narrows it to int, as the other int getters do.
     */
    @SuppressWarnings("cast")
    public int realmGet$blurRadius() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.blurRadiusIndex);
    }

    /**
     * Same single-path int setter as realmSet$heartType, writing to the blurRadius column.
     */
    public void realmSet$blurRadius(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.blurRadiusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.blurRadiusIndex, value);
    }

    /**
     * Reads nameTextColor as a long and casts it to int; the column is non-nullable, so there is
     * no null check.
     */
    @SuppressWarnings("cast")
    public int realmGet$nameTextColor() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.nameTextColorIndex);
    }

    /**
     * Writes nameTextColor as a long, as a default during construction or through the row
     * afterwards.
     */
    public void realmSet$nameTextColor(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.nameTextColorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.nameTextColorIndex, value);
    }

    /**
     * Reads dayTextColor as a long and narrows it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$dayTextColor() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dayTextColorIndex);
    }

    /**
     * Writes dayTextColor with setLong, following the same construction rules as the other int
     * setters.
     */
    public void realmSet$dayTextColor(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dayTextColorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dayTextColorIndex, value);
    }

    /**
     * Reads barColor as a long and casts it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$barColor() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.barColorIndex);
    }

    /**
     * Writes barColor with setLong, following the same construction rules as the other int
     * setters.
     */
    public void realmSet$barColor(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.barColorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.barColorIndex, value);
    }

    /**
     * Reads fontSize as a long and casts it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$fontSize() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.fontSizeIndex);
    }

    /**
     * Writes fontSize with setLong, following the same construction rules as the other int
     * setters.
     */
    public void realmSet$fontSize(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.fontSizeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.fontSizeIndex, value);
    }

    /**
     * Reads selectedTheme as getString returns it; the column is nullable, so a null cell comes
     * back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$selectedTheme() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.selectedThemeIndex);
    }

    /**
     * Same construction and null handling as the other String setters, applied to the
     * selectedTheme column.
     */
    public void realmSet$selectedTheme(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.selectedThemeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.selectedThemeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.selectedThemeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.selectedThemeIndex, value);
        }
    }

    /**
     * getBoolean already returns a boolean, so the cast changes nothing. Boolean columns are
     * non-nullable, so there is no isNull check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$useThemeBackground() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useThemeBackgroundIndex);
    }

    /**
     * Boolean setters follow the int pattern, with no null branch. The value is written as a
     * default during construction, or through the row afterwards.
     */
    public void realmSet$useThemeBackground(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.useThemeBackgroundIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.useThemeBackgroundIndex, value);
    }

    /**
     * Reads showPeriod with getBoolean from its non-nullable column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$showPeriod() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showPeriodIndex);
    }

    /**
     * Writes showPeriod with setBoolean, following the same construction rules as the other
     * boolean setters.
     */
    public void realmSet$showPeriod(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showPeriodIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showPeriodIndex, value);
    }

    /**
     * Reads startZero with getBoolean from its non-nullable column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$startZero() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.startZeroIndex);
    }

    /**
     * Writes startZero with setBoolean, following the same construction rules as the other boolean
     * setters.
     */
    public void realmSet$startZero(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.startZeroIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.startZeroIndex, value);
    }

    /**
     * Reads sysFont with getBoolean from its non-nullable column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$sysFont() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sysFontIndex);
    }

    /**
     * Writes sysFont with setBoolean, following the same construction rules as the other boolean
     * setters.
     */
    public void realmSet$sysFont(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.sysFontIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sysFontIndex, value);
    }

    /**
     * Reads showBottomBar with getBoolean from its non-nullable column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$showBottomBar() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showBottomBarIndex);
    }

    /**
     * Writes showBottomBar with setBoolean, following the same construction rules as the other
     * boolean setters.
     */
    public void realmSet$showBottomBar(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showBottomBarIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showBottomBarIndex, value);
    }

    /**
     * Reads showOnNoti with getBoolean from its non-nullable column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$showOnNoti() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showOnNotiIndex);
    }

    /**
     * Writes showOnNoti with setBoolean, following the same construction rules as the other
     * boolean setters.
     */
    public void realmSet$showOnNoti(boolean value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showOnNotiIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showOnNotiIndex, value);
    }

    /**
     * Reads fontPath as getString returns it; the column is nullable, so a null cell comes back as
     * null.
     */
    @SuppressWarnings("cast")
    public String realmGet$fontPath() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fontPathIndex);
    }

    /**
     * Same construction and null handling as the other String setters, applied to the fontPath
     * column.
     */
    public void realmSet$fontPath(String value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fontPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fontPathIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fontPathIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fontPathIndex, value);
        }
    }

    /**
     * Reads fontType as a long and narrows it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$fontType() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.fontTypeIndex);
    }

    /**
     * Writes fontType with setLong, following the same construction rules as the other int
     * setters.
     */
    public void realmSet$fontType(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.fontTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.fontTypeIndex, value);
    }

    /**
     * Reads notiOrder as a long and narrows it to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$notiOrder() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.notiOrderIndex);
    }

    /**
     * Writes notiOrder with setLong, following the same construction rules as the other int
     * setters.
     */
    public void realmSet$notiOrder(int value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.notiOrderIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.notiOrderIndex, value);
    }

    /**
     * Tests isNull first, as realmGet$startDate does, because the createdDate column is nullable.
     */
    @SuppressWarnings("cast")
    public Date realmGet$createdDate() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.createdDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.createdDateIndex);
    }

    /**
     * Same shape as realmSet$startDate: null goes to setNull, and any other Date goes to setDate.
     */
    public void realmSet$createdDate(Date value) {
        if (proxyState == null) {
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createdDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.createdDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createdDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.createdDateIndex, value);
        }
    }

    /**
     * Returns the schema entry for SpecialDateRealm, creating it with all 23 properties if
     * realmSchema has none. An existing entry is returned as it is, without comparing its
     * properties to this list. objectId is the only property marked primary key, indexed and
     * required. The int and boolean properties are required, and the String and Date properties
     * are optional.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("SpecialDateRealm")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("SpecialDateRealm");
            // The three flags after the field type are, in order, primary key, indexed and
            // required. The ! forms pass false for a flag.
            realmObjectSchema.add(new Property("objectId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("topMessage", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("bottomMessage", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("startDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("name1", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("name2", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("heartType", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("blurRadius", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("nameTextColor", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("dayTextColor", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("barColor", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("fontSize", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("selectedTheme", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("useThemeBackground", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("showPeriod", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startZero", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("sysFont", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("showBottomBar", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("showOnNoti", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("fontPath", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("fontType", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("notiOrder", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("createdDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            return realmObjectSchema;
        }
        return realmSchema.get("SpecialDateRealm");
    }

    /**
     * Creates the backing table the first time it is needed. Columns are added in the same order
     * as FIELD_NAMES, and objectId is then indexed and made the primary key. If the table already
     * exists it is returned untouched, so this method never adds or changes columns on an existing
     * file.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_SpecialDateRealm")) {
            Table table = sharedRealm.getTable("class_SpecialDateRealm");
            // Nullability here mirrors the schema above. objectId and every int and boolean column
            // are non-nullable, while the String and Date columns other than objectId are
            // nullable.
            table.addColumn(RealmFieldType.STRING, "objectId", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "topMessage", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "bottomMessage", Table.NULLABLE);
            table.addColumn(RealmFieldType.DATE, "startDate", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "name1", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "name2", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "heartType", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "blurRadius", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "nameTextColor", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "dayTextColor", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "barColor", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "fontSize", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "selectedTheme", Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "useThemeBackground", !Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "showPeriod", !Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "startZero", !Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "sysFont", !Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "showBottomBar", !Table.NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "showOnNoti", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "fontPath", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "fontType", !Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "notiOrder", !Table.NULLABLE);
            table.addColumn(RealmFieldType.DATE, "createdDate", Table.NULLABLE);
            // objectId gets a search index as well as becoming the primary key. validateTable
            // later requires both on that column.
            table.addSearchIndex(table.getColumnIndex("objectId"));
            table.setPrimaryKey("objectId");
            return table;
        }
        return sharedRealm.getTable("class_SpecialDateRealm");
    }

    /**
     * Checks an existing table against this class and returns the resolved column info. Any
     * mismatch throws RealmMigrationNeededException naming the file path, except a null stored in
     * a nullable objectId column, which throws IllegalStateException. The checks run in a fixed
     * order: the table exists, the column count fits, then each field in turn for presence, type
     * and nullability. The first problem found is therefore the one reported.
     */
    public static SpecialDateRealmColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_SpecialDateRealm")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'SpecialDateRealm' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_SpecialDateRealm");
        // Exactly 23 columns passes silently, and fewer always fails. More is only logged at debug
        // level when allowExtraColumns is true. With 25 columns and allowExtraColumns false, the
        // message reads expected 23 but was 25.
        final long columnCount = table.getColumnCount();
        if (columnCount != 23) {
            if (columnCount < 23) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 23 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 23 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 23 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Only the first 23 columns are recorded, so the containsKey and type checks below look
        // only at positions 0 to 22.
        for (long i = 0; i < 23; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because isColumnNullable and findFirstNull need column
        // numbers. The same object is returned at the end when every check passes.
        final SpecialDateRealmColumnInfo columnInfo = new SpecialDateRealmColumnInfo(sharedRealm.getPath(), table);

        if (!columnTypes.containsKey("objectId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'objectId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("objectId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'objectId' in existing Realm file.");
        }
        // A nullable key column is accepted only while no row holds a null key. findFirstNull
        // returning NO_MATCH means no such row exists.
        if (table.isColumnNullable(columnInfo.objectIdIndex) && table.findFirstNull(columnInfo.objectIdIndex) != io.realm.internal.Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'objectId'. Either maintain the same type for primary key field 'objectId', or remove the object with null value before migration.");
        }
        // Compares the table's primary key column number with objectId's column number, so a key
        // defined on any other column fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("objectId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'objectId' in existing Realm file. Add @PrimaryKey.");
        }
        // objectId must carry a search index too, matching what initTable creates.
        if (!table.hasSearchIndex(table.getColumnIndex("objectId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'objectId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("topMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'topMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("topMessage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'topMessage' in existing Realm file.");
        }
        // For optional String and Date fields the rule is the reverse of the primitive one: the
        // column must be nullable. A file in which topMessage was made required fails here.
        if (!table.isColumnNullable(columnInfo.topMessageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'topMessage' is required. Either set @Required to field 'topMessage' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("bottomMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bottomMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bottomMessage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'bottomMessage' in existing Realm file.");
        }
        // Same nullable rule as for topMessage, applied to bottomMessage.
        if (!table.isColumnNullable(columnInfo.bottomMessageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bottomMessage' is required. Either set @Required to field 'bottomMessage' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("startDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startDate") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'startDate' in existing Realm file.");
        }
        // startDate must stay nullable, because realmGet$startDate returns null for a null cell.
        if (!table.isColumnNullable(columnInfo.startDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startDate' is required. Either set @Required to field 'startDate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("name1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name1") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name1' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.name1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name1' is required. Either set @Required to field 'name1' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("name2")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name2") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name2' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.name2Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name2' is required. Either set @Required to field 'name2' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("heartType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'heartType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("heartType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'heartType' in existing Realm file.");
        }
        // Primitive int fields need a non-nullable column, because realmGet$heartType returns int
        // and has no way to represent a null cell.
        if (table.isColumnNullable(columnInfo.heartTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'heartType' does support null values in the existing Realm file. Use corresponding boxed type for field 'heartType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("blurRadius")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'blurRadius' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("blurRadius") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'blurRadius' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.blurRadiusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'blurRadius' does support null values in the existing Realm file. Use corresponding boxed type for field 'blurRadius' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("nameTextColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'nameTextColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nameTextColor") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'nameTextColor' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nameTextColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'nameTextColor' does support null values in the existing Realm file. Use corresponding boxed type for field 'nameTextColor' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("dayTextColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dayTextColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dayTextColor") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'dayTextColor' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.dayTextColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dayTextColor' does support null values in the existing Realm file. Use corresponding boxed type for field 'dayTextColor' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("barColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'barColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("barColor") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'barColor' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.barColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'barColor' does support null values in the existing Realm file. Use corresponding boxed type for field 'barColor' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("fontSize")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fontSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fontSize") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'fontSize' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.fontSizeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fontSize' does support null values in the existing Realm file. Use corresponding boxed type for field 'fontSize' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("selectedTheme")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'selectedTheme' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selectedTheme") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'selectedTheme' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.selectedThemeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'selectedTheme' is required. Either set @Required to field 'selectedTheme' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("useThemeBackground")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'useThemeBackground' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("useThemeBackground") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'useThemeBackground' in existing Realm file.");
        }
        // Boolean fields follow the same rule as the int ones: a nullable column fails, because
        // the getter returns a primitive boolean.
        if (table.isColumnNullable(columnInfo.useThemeBackgroundIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'useThemeBackground' does support null values in the existing Realm file. Use corresponding boxed type for field 'useThemeBackground' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("showPeriod")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'showPeriod' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("showPeriod") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'showPeriod' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.showPeriodIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'showPeriod' does support null values in the existing Realm file. Use corresponding boxed type for field 'showPeriod' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("startZero")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startZero' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startZero") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'startZero' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startZeroIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startZero' does support null values in the existing Realm file. Use corresponding boxed type for field 'startZero' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("sysFont")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sysFont' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sysFont") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'sysFont' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.sysFontIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sysFont' does support null values in the existing Realm file. Use corresponding boxed type for field 'sysFont' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("showBottomBar")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'showBottomBar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("showBottomBar") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'showBottomBar' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.showBottomBarIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'showBottomBar' does support null values in the existing Realm file. Use corresponding boxed type for field 'showBottomBar' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("showOnNoti")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'showOnNoti' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("showOnNoti") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'showOnNoti' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.showOnNotiIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'showOnNoti' does support null values in the existing Realm file. Use corresponding boxed type for field 'showOnNoti' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("fontPath")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fontPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fontPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'fontPath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fontPathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fontPath' is required. Either set @Required to field 'fontPath' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("fontType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fontType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fontType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'fontType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.fontTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fontType' does support null values in the existing Realm file. Use corresponding boxed type for field 'fontType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("notiOrder")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'notiOrder' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notiOrder") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'notiOrder' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.notiOrderIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'notiOrder' does support null values in the existing Realm file. Use corresponding boxed type for field 'notiOrder' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("createdDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'createdDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createdDate") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'createdDate' in existing Realm file.");
        }
        // createdDate is the last of the 23 field checks. Reaching the return means every field
        // exists with the expected type and nullability.
        if (!table.isColumnNullable(columnInfo.createdDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'createdDate' is required. Either set @Required to field 'createdDate' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * The table name carries the class_ prefix that initTable and validateTable use, while the
     * schema methods use the bare class name.
     */
    public static String getTableName() {
        return "class_SpecialDateRealm";
    }

    /**
     * Returns the shared unmodifiable list, so every call gives the same instance, in column
     * order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Turns one JSONObject into a managed SpecialDateRealm. With update true it first looks for a
     * row whose objectId equals the JSON key and wraps it in a proxy; otherwise, or if no row
     * matches, it creates a row with that key. Every field present in the JSON is then written
     * through the proxy's setters. Absent keys leave a column as it is, a JSON null clears an
     * optional field, and a JSON null on an int or boolean field throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static net.fenratro.beentogether.data.SpecialDateRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new object is created here.
        final List<String> excludeFields = Collections.emptyList();
        net.fenratro.beentogether.data.SpecialDateRealm obj = null;
        if (update) {
            Table table = realm.getTable(net.fenratro.beentogether.data.SpecialDateRealm.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for a missing key and for a JSON null. In either case
            // no search happens, rowIndex stays NO_MATCH, and the creation branch below decides
            // what follows.
            if (!json.isNull("objectId")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("objectId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context must be filled before the proxy constructor runs and cleared
                // afterwards, even if construction throws, so that no later proxy on this thread
                // picks up this row. acceptDefaultValue is false, so the model's own assignments
                // during construction do not overwrite the existing row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(net.fenratro.beentogether.data.SpecialDateRealm.class), false, Collections.<String> emptyList());
                    obj = new io.realm.SpecialDateRealmRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. A present but null objectId passes null
        // as the key to createObjectInternal, and an absent objectId throws.
        if (obj == null) {
            if (json.has("objectId")) {
                if (json.isNull("objectId")) {
                    obj = (io.realm.SpecialDateRealmRealmProxy) realm.createObjectInternal(net.fenratro.beentogether.data.SpecialDateRealm.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.SpecialDateRealmRealmProxy) realm.createObjectInternal(net.fenratro.beentogether.data.SpecialDateRealm.class, json.getString("objectId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'objectId'.");
            }
        }
        // Each optional field has three cases. An absent key leaves the column alone, a JSON null
        // writes null through the setter, and any other value is read with getString.
        if (json.has("topMessage")) {
            if (json.isNull("topMessage")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$topMessage(null);
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$topMessage((String) json.getString("topMessage"));
            }
        }
        if (json.has("bottomMessage")) {
            if (json.isNull("bottomMessage")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$bottomMessage(null);
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$bottomMessage((String) json.getString("bottomMessage"));
            }
        }
        // Dates accept two JSON forms. A String is parsed by JsonUtils.stringToDate. Any other
        // value is read with getLong as milliseconds since the epoch, so 86400000 becomes
        // 1970-01-02T00:00Z.
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startDate(null);
            } else {
                Object timestamp = json.get("startDate");
                if (timestamp instanceof String) {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startDate(new Date(json.getLong("startDate")));
                }
            }
        }
        if (json.has("name1")) {
            if (json.isNull("name1")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name1(null);
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name1((String) json.getString("name1"));
            }
        }
        if (json.has("name2")) {
            if (json.isNull("name2")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name2(null);
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name2((String) json.getString("name2"));
            }
        }
        // A primitive field rejects JSON null with IllegalArgumentException. Every field handled
        // earlier in this method has already been written to the row when it throws.
        if (json.has("heartType")) {
            if (json.isNull("heartType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'heartType' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$heartType((int) json.getInt("heartType"));
            }
        }
        if (json.has("blurRadius")) {
            if (json.isNull("blurRadius")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'blurRadius' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$blurRadius((int) json.getInt("blurRadius"));
            }
        }
        if (json.has("nameTextColor")) {
            if (json.isNull("nameTextColor")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'nameTextColor' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$nameTextColor((int) json.getInt("nameTextColor"));
            }
        }
        if (json.has("dayTextColor")) {
            if (json.isNull("dayTextColor")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dayTextColor' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$dayTextColor((int) json.getInt("dayTextColor"));
            }
        }
        if (json.has("barColor")) {
            if (json.isNull("barColor")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'barColor' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$barColor((int) json.getInt("barColor"));
            }
        }
        if (json.has("fontSize")) {
            if (json.isNull("fontSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fontSize' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontSize((int) json.getInt("fontSize"));
            }
        }
        if (json.has("selectedTheme")) {
            if (json.isNull("selectedTheme")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$selectedTheme(null);
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$selectedTheme((String) json.getString("selectedTheme"));
            }
        }
        // Boolean fields use the same rule as the int ones: a JSON null throws, and any other
        // value is read with getBoolean.
        if (json.has("useThemeBackground")) {
            if (json.isNull("useThemeBackground")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useThemeBackground' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$useThemeBackground((boolean) json.getBoolean("useThemeBackground"));
            }
        }
        if (json.has("showPeriod")) {
            if (json.isNull("showPeriod")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showPeriod' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$showPeriod((boolean) json.getBoolean("showPeriod"));
            }
        }
        if (json.has("startZero")) {
            if (json.isNull("startZero")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startZero' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startZero((boolean) json.getBoolean("startZero"));
            }
        }
        if (json.has("sysFont")) {
            if (json.isNull("sysFont")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sysFont' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$sysFont((boolean) json.getBoolean("sysFont"));
            }
        }
        if (json.has("showBottomBar")) {
            if (json.isNull("showBottomBar")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showBottomBar' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$showBottomBar((boolean) json.getBoolean("showBottomBar"));
            }
        }
        if (json.has("showOnNoti")) {
            if (json.isNull("showOnNoti")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showOnNoti' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$showOnNoti((boolean) json.getBoolean("showOnNoti"));
            }
        }
        if (json.has("fontPath")) {
            if (json.isNull("fontPath")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontPath(null);
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontPath((String) json.getString("fontPath"));
            }
        }
        if (json.has("fontType")) {
            if (json.isNull("fontType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fontType' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontType((int) json.getInt("fontType"));
            }
        }
        if (json.has("notiOrder")) {
            if (json.isNull("notiOrder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'notiOrder' to null.");
            } else {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$notiOrder((int) json.getInt("notiOrder"));
            }
        }
        // createdDate accepts the same two date forms as startDate: a String goes through
        // JsonUtils.stringToDate, and anything else through getLong.
        if (json.has("createdDate")) {
            if (json.isNull("createdDate")) {
                ((SpecialDateRealmRealmProxyInterface) obj).realmSet$createdDate(null);
            } else {
                Object timestamp = json.get("createdDate");
                if (timestamp instanceof String) {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$createdDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$createdDate(new Date(json.getLong("createdDate")));
                }
            }
        }
        // Returns the proxy whose setters wrote to the row, so it already reflects every field
        // taken from the JSON.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static net.fenratro.beentogether.data.SpecialDateRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set by any objectId entry, including a null one. It is tested only after the whole
        // object has been read, so a missing key is reported once parsing is complete.
        boolean jsonHasPrimaryKey = false;
        // A plain model instance, not a proxy, so the setters write its own state and none of the
        // construction or default-value rules apply.
        final net.fenratro.beentogether.data.SpecialDateRealm obj = new net.fenratro.beentogether.data.SpecialDateRealm();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("objectId")) {
                // A NULL token must be consumed with skipValue before the next nextName call.
                // Otherwise the reader would find a value where it expects a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$objectId(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$objectId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("topMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$topMessage(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$topMessage((String) reader.nextString());
                }
            } else if (name.equals("bottomMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$bottomMessage(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$bottomMessage((String) reader.nextString());
                }
            } else if (name.equals("startDate")) {
                // A date may arrive as null, as a number or as a string. The number and string
                // cases are told apart by peeking at the next token before reading it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only timestamps of 0 or more are applied. For example, 1000 becomes one
                    // second after the epoch, while -1 or any other negative number leaves
                    // startDate as the model initialised it.
                    if (timestamp > -1) {
                        ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startDate(new Date(timestamp));
                    }
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("name1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name1(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name1((String) reader.nextString());
                }
            } else if (name.equals("name2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name2(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$name2((String) reader.nextString());
                }
            } else if (name.equals("heartType")) {
                // Consumes the null token and then aborts the whole parse. Nothing has reached the
                // Realm yet, because copyToRealm runs only after the object has been read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'heartType' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$heartType((int) reader.nextInt());
                }
            } else if (name.equals("blurRadius")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'blurRadius' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$blurRadius((int) reader.nextInt());
                }
            } else if (name.equals("nameTextColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'nameTextColor' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$nameTextColor((int) reader.nextInt());
                }
            } else if (name.equals("dayTextColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dayTextColor' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$dayTextColor((int) reader.nextInt());
                }
            } else if (name.equals("barColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'barColor' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$barColor((int) reader.nextInt());
                }
            } else if (name.equals("fontSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'fontSize' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontSize((int) reader.nextInt());
                }
            } else if (name.equals("selectedTheme")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$selectedTheme(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$selectedTheme((String) reader.nextString());
                }
            } else if (name.equals("useThemeBackground")) {
                // Boolean fields reject null in the same way the int fields do, before anything
                // has been stored.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'useThemeBackground' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$useThemeBackground((boolean) reader.nextBoolean());
                }
            } else if (name.equals("showPeriod")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showPeriod' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$showPeriod((boolean) reader.nextBoolean());
                }
            } else if (name.equals("startZero")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startZero' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$startZero((boolean) reader.nextBoolean());
                }
            } else if (name.equals("sysFont")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sysFont' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$sysFont((boolean) reader.nextBoolean());
                }
            } else if (name.equals("showBottomBar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showBottomBar' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$showBottomBar((boolean) reader.nextBoolean());
                }
            } else if (name.equals("showOnNoti")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showOnNoti' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$showOnNoti((boolean) reader.nextBoolean());
                }
            } else if (name.equals("fontPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontPath(null);
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontPath((String) reader.nextString());
                }
            } else if (name.equals("fontType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'fontType' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$fontType((int) reader.nextInt());
                }
            } else if (name.equals("notiOrder")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'notiOrder' to null.");
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$notiOrder((int) reader.nextInt());
                }
            } else if (name.equals("createdDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$createdDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Same rule as for startDate: a negative number is read but leaves createdDate
                    // unchanged.
                    if (timestamp > -1) {
                        ((SpecialDateRealmRealmProxyInterface) obj).realmSet$createdDate(new Date(timestamp));
                    }
                } else {
                    ((SpecialDateRealmRealmProxyInterface) obj).realmSet$createdDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                // An unknown name has its whole value skipped, nested objects and arrays included,
                // so extra keys in the stream are ignored.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace, so the reader is positioned after this object for
        // whatever the caller reads next.
        reader.endObject();
        if (jsonHasPrimaryKey) {
            // Only now does anything reach the Realm. copyToRealm receives the fully parsed
            // unmanaged object.
            return realm.copyToRealm(obj);
        } else {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'objectId'.");
        }
    }

    /**
     * Decides how an object enters this Realm. An object from another thread's Realm is rejected,
     * and one already managed by a Realm at the same path is returned unchanged. An object already
     * handled in this operation returns its cached managed counterpart. Any other object either
     * updates the row with the same objectId (when update is true and a row matches) or gets a new
     * row through copy.
     */
    public static net.fenratro.beentogether.data.SpecialDateRealm copyOrUpdate(Realm realm, net.fenratro.beentogether.data.SpecialDateRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check comes first, so an object from another thread is rejected even if its
        // Realm uses the same file.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Compares file paths rather than Realm instances, so an object from another instance of
        // the same file on this thread is returned as it is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps each unmanaged input to its managed proxy for the whole operation, so an
        // input reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (net.fenratro.beentogether.data.SpecialDateRealm) cachedRealmObject;
        } else {
            net.fenratro.beentogether.data.SpecialDateRealm realmObject = null;
            // canUpdate starts as the caller's update flag. It is cleared when no row has this
            // objectId, which sends the object to copy instead.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(net.fenratro.beentogether.data.SpecialDateRealm.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Searches the primary key column for the object's objectId, as the getter returns
                // it.
                long rowIndex = table.findFirstString(pkColumnIndex, ((SpecialDateRealmRealmProxyInterface) object).realmGet$objectId());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // Same context set-and-clear pattern as createOrUpdateUsingJsonObject,
                        // with acceptDefaultValue false, so building the proxy does not touch the
                        // existing row.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(net.fenratro.beentogether.data.SpecialDateRealm.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.SpecialDateRealmRealmProxy();
                        // The proxy is registered in cache before update copies the field values
                        // onto it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a fresh row keyed by newObject's objectId, then copies the other 22 fields through
     * the proxy's setters. The key must be fixed at creation, because realmSet$objectId refuses
     * any later write.
     */
    public static net.fenratro.beentogether.data.SpecialDateRealm copy(Realm realm, net.fenratro.beentogether.data.SpecialDateRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (net.fenratro.beentogether.data.SpecialDateRealm) cachedRealmObject;
        } else {
            // Passed to createObjectInternal in the same argument position where
            // createOrUpdateUsingJsonObject passes true.
            final boolean rejectDefaultValues = false;
            net.fenratro.beentogether.data.SpecialDateRealm realmObject = realm.createObjectInternal(net.fenratro.beentogether.data.SpecialDateRealm.class, ((SpecialDateRealmRealmProxyInterface) newObject).realmGet$objectId(), rejectDefaultValues, Collections.<String> emptyList());
            // Caching right after creation records the mapping as soon as the row exists, before
            // any field is copied.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$topMessage(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$topMessage());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$bottomMessage(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$bottomMessage());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$startDate(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$startDate());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$name1(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$name1());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$name2(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$name2());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$heartType(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$heartType());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$blurRadius(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$blurRadius());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$nameTextColor(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$nameTextColor());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$dayTextColor(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$dayTextColor());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$barColor(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$barColor());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$fontSize(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$fontSize());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$selectedTheme(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$selectedTheme());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$useThemeBackground(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$useThemeBackground());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$showPeriod(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$showPeriod());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$startZero(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$startZero());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$sysFont(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$sysFont());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$showBottomBar(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$showBottomBar());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$showOnNoti(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$showOnNoti());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$fontPath(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$fontPath());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$fontType(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$fontType());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$notiOrder(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$notiOrder());
            ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$createdDate(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$createdDate());
            // Returns the managed proxy, not newObject; newObject itself stays unmanaged.
            return realmObject;
        }
    }

    /**
     * Writes one object into the table through native setters, without building a proxy, and
     * returns its row index. A row that already has this objectId leads to the duplicate-key call
     * instead of a write. Optional fields that are null are simply not written, so those cells of
     * the new row keep whatever they were created with.
     */
    public static long insert(Realm realm, net.fenratro.beentogether.data.SpecialDateRealm object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm at the same path is not inserted again; its own row
        // index is returned instead.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        SpecialDateRealmColumnInfo columnInfo = (SpecialDateRealmColumnInfo) realm.schema.getColumnInfo(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((SpecialDateRealmRealmProxyInterface) object).realmGet$objectId();
        // A null key skips the search, so addEmptyRowWithPrimaryKey receives null as the objectId.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            // Reached only when a row with this objectId already exists; the key is passed to
            // throwDuplicatePrimaryKeyException.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the object and its row index. The iterator form of insert checks this map so
        // that it skips objects already written.
        cache.put(object, rowIndex);
        String realmGet$topMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$topMessage();
        if (realmGet$topMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.topMessageIndex, rowIndex, realmGet$topMessage, false);
        }
        String realmGet$bottomMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$bottomMessage();
        if (realmGet$bottomMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bottomMessageIndex, rowIndex, realmGet$bottomMessage, false);
        }
        java.util.Date realmGet$startDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$startDate();
        if (realmGet$startDate != null) {
            // Dates are stored through nativeSetTimestamp as getTime() milliseconds, so a Date of
            // 1970-01-02T00:00Z is written as 86400000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, rowIndex, realmGet$startDate.getTime(), false);
        }
        String realmGet$name1 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name1();
        if (realmGet$name1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.name1Index, rowIndex, realmGet$name1, false);
        }
        String realmGet$name2 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name2();
        if (realmGet$name2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.name2Index, rowIndex, realmGet$name2, false);
        }
        // Primitive fields are always written, since they have no null state; 0 and false are
        // stored like any other value.
        Table.nativeSetLong(tableNativePtr, columnInfo.heartTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$heartType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.blurRadiusIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$blurRadius(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.nameTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$nameTextColor(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dayTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$dayTextColor(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.barColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$barColor(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fontSizeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontSize(), false);
        String realmGet$selectedTheme = ((SpecialDateRealmRealmProxyInterface)object).realmGet$selectedTheme();
        if (realmGet$selectedTheme != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.selectedThemeIndex, rowIndex, realmGet$selectedTheme, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useThemeBackgroundIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$useThemeBackground(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showPeriodIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showPeriod(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.startZeroIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$startZero(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sysFontIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$sysFont(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showBottomBarIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showBottomBar(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showOnNotiIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showOnNoti(), false);
        String realmGet$fontPath = ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontPath();
        if (realmGet$fontPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fontPathIndex, rowIndex, realmGet$fontPath, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fontTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.notiOrderIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$notiOrder(), false);
        java.util.Date realmGet$createdDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$createdDate();
        if (realmGet$createdDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdDateIndex, rowIndex, realmGet$createdDate.getTime(), false);
        }
        // The returned index is the same one stored in cache for this object.
        return rowIndex;
    }

    /**
     * Performs the same writes as the single-object insert, but fetches the table, the native
     * pointer, the column info and the key column once for the whole iterator. An object already
     * in cache is skipped. An object already managed by a Realm at the same path only has its row
     * index cached.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        SpecialDateRealmColumnInfo columnInfo = (SpecialDateRealmColumnInfo) realm.schema.getColumnInfo(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        net.fenratro.beentogether.data.SpecialDateRealm object = null;
        while (objects.hasNext()) {
            // The cast expects the iterator to yield only SpecialDateRealm objects; anything else
            // throws ClassCastException.
            object = (net.fenratro.beentogether.data.SpecialDateRealm) objects.next();
            // Skips objects already recorded, whether earlier in this loop or by an earlier call
            // that shared the same cache.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((SpecialDateRealmRealmProxyInterface) object).realmGet$objectId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                } else {
                    // As in the single insert, an existing key goes to
                    // throwDuplicatePrimaryKeyException rather than to the field writes.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // The index is cached before the fields are written, just as in the single-object
                // insert.
                cache.put(object, rowIndex);
                String realmGet$topMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$topMessage();
                if (realmGet$topMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.topMessageIndex, rowIndex, realmGet$topMessage, false);
                }
                String realmGet$bottomMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$bottomMessage();
                if (realmGet$bottomMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bottomMessageIndex, rowIndex, realmGet$bottomMessage, false);
                }
                java.util.Date realmGet$startDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$startDate();
                if (realmGet$startDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, rowIndex, realmGet$startDate.getTime(), false);
                }
                String realmGet$name1 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name1();
                if (realmGet$name1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.name1Index, rowIndex, realmGet$name1, false);
                }
                String realmGet$name2 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name2();
                if (realmGet$name2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.name2Index, rowIndex, realmGet$name2, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.heartTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$heartType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.blurRadiusIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$blurRadius(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.nameTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$nameTextColor(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dayTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$dayTextColor(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.barColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$barColor(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fontSizeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontSize(), false);
                String realmGet$selectedTheme = ((SpecialDateRealmRealmProxyInterface)object).realmGet$selectedTheme();
                if (realmGet$selectedTheme != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.selectedThemeIndex, rowIndex, realmGet$selectedTheme, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useThemeBackgroundIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$useThemeBackground(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showPeriodIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showPeriod(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.startZeroIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$startZero(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sysFontIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$sysFont(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showBottomBarIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showBottomBar(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showOnNotiIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showOnNoti(), false);
                String realmGet$fontPath = ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontPath();
                if (realmGet$fontPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fontPathIndex, rowIndex, realmGet$fontPath, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.fontTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.notiOrderIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$notiOrder(), false);
                java.util.Date realmGet$createdDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$createdDate();
                if (realmGet$createdDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdDateIndex, rowIndex, realmGet$createdDate.getTime(), false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same objectId is overwritten instead of rejected.
     * Every column is written: optional fields that are null get nativeSetNull, so the row ends up
     * matching the object field for field.
     */
    public static long insertOrUpdate(Realm realm, net.fenratro.beentogether.data.SpecialDateRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        SpecialDateRealmColumnInfo columnInfo = (SpecialDateRealmColumnInfo) realm.schema.getColumnInfo(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((SpecialDateRealmRealmProxyInterface) object).realmGet$objectId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // There is no duplicate check here. A found row is reused, and the writes below replace
        // all of its non-key columns.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        String realmGet$topMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$topMessage();
        if (realmGet$topMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.topMessageIndex, rowIndex, realmGet$topMessage, false);
        } else {
            // Clearing matters because the row may already exist; without it, an old topMessage
            // would survive a null in the object.
            Table.nativeSetNull(tableNativePtr, columnInfo.topMessageIndex, rowIndex, false);
        }
        String realmGet$bottomMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$bottomMessage();
        if (realmGet$bottomMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bottomMessageIndex, rowIndex, realmGet$bottomMessage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bottomMessageIndex, rowIndex, false);
        }
        java.util.Date realmGet$startDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$startDate();
        if (realmGet$startDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, rowIndex, realmGet$startDate.getTime(), false);
        } else {
            // Same clearing for the startDate column, so a null Date in the object empties an
            // existing value.
            Table.nativeSetNull(tableNativePtr, columnInfo.startDateIndex, rowIndex, false);
        }
        String realmGet$name1 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name1();
        if (realmGet$name1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.name1Index, rowIndex, realmGet$name1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.name1Index, rowIndex, false);
        }
        String realmGet$name2 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name2();
        if (realmGet$name2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.name2Index, rowIndex, realmGet$name2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.name2Index, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.heartTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$heartType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.blurRadiusIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$blurRadius(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.nameTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$nameTextColor(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dayTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$dayTextColor(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.barColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$barColor(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fontSizeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontSize(), false);
        String realmGet$selectedTheme = ((SpecialDateRealmRealmProxyInterface)object).realmGet$selectedTheme();
        if (realmGet$selectedTheme != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.selectedThemeIndex, rowIndex, realmGet$selectedTheme, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.selectedThemeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useThemeBackgroundIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$useThemeBackground(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showPeriodIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showPeriod(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.startZeroIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$startZero(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sysFontIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$sysFont(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showBottomBarIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showBottomBar(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showOnNotiIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showOnNoti(), false);
        String realmGet$fontPath = ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontPath();
        if (realmGet$fontPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fontPathIndex, rowIndex, realmGet$fontPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fontPathIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fontTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.notiOrderIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$notiOrder(), false);
        java.util.Date realmGet$createdDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$createdDate();
        if (realmGet$createdDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdDateIndex, rowIndex, realmGet$createdDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdDateIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The iterator form of insertOrUpdate. It resolves the table, the pointer, the column info and
     * the key column once. It skips objects already in cache, and only caches the row index of
     * objects already managed by a Realm at the same path.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long tableNativePtr = table.getNativeTablePointer();
        SpecialDateRealmColumnInfo columnInfo = (SpecialDateRealmColumnInfo) realm.schema.getColumnInfo(net.fenratro.beentogether.data.SpecialDateRealm.class);
        long pkColumnIndex = table.getPrimaryKey();
        net.fenratro.beentogether.data.SpecialDateRealm object = null;
        while (objects.hasNext()) {
            object = (net.fenratro.beentogether.data.SpecialDateRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((SpecialDateRealmRealmProxyInterface) object).realmGet$objectId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A new row is added only when no row has the key; otherwise the existing row
                    // index is used and overwritten below.
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                String realmGet$topMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$topMessage();
                if (realmGet$topMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.topMessageIndex, rowIndex, realmGet$topMessage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.topMessageIndex, rowIndex, false);
                }
                String realmGet$bottomMessage = ((SpecialDateRealmRealmProxyInterface)object).realmGet$bottomMessage();
                if (realmGet$bottomMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bottomMessageIndex, rowIndex, realmGet$bottomMessage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bottomMessageIndex, rowIndex, false);
                }
                java.util.Date realmGet$startDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$startDate();
                if (realmGet$startDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, rowIndex, realmGet$startDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.startDateIndex, rowIndex, false);
                }
                String realmGet$name1 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name1();
                if (realmGet$name1 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.name1Index, rowIndex, realmGet$name1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.name1Index, rowIndex, false);
                }
                String realmGet$name2 = ((SpecialDateRealmRealmProxyInterface)object).realmGet$name2();
                if (realmGet$name2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.name2Index, rowIndex, realmGet$name2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.name2Index, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.heartTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$heartType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.blurRadiusIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$blurRadius(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.nameTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$nameTextColor(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dayTextColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$dayTextColor(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.barColorIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$barColor(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fontSizeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontSize(), false);
                String realmGet$selectedTheme = ((SpecialDateRealmRealmProxyInterface)object).realmGet$selectedTheme();
                if (realmGet$selectedTheme != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.selectedThemeIndex, rowIndex, realmGet$selectedTheme, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.selectedThemeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useThemeBackgroundIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$useThemeBackground(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showPeriodIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showPeriod(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.startZeroIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$startZero(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sysFontIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$sysFont(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showBottomBarIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showBottomBar(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showOnNotiIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$showOnNoti(), false);
                String realmGet$fontPath = ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontPath();
                if (realmGet$fontPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fontPathIndex, rowIndex, realmGet$fontPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fontPathIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.fontTypeIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$fontType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.notiOrderIndex, rowIndex, ((SpecialDateRealmRealmProxyInterface)object).realmGet$notiOrder(), false);
                java.util.Date realmGet$createdDate = ((SpecialDateRealmRealmProxyInterface)object).realmGet$createdDate();
                if (realmGet$createdDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdDateIndex, rowIndex, realmGet$createdDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdDateIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged SpecialDateRealm holding the row's current values. currentDepth and
     * maxDepth bound how deep the copy goes, and null comes back past the limit or for a null
     * input. cache maps each managed object to its copy together with the smallest depth at which
     * it was seen.
     */
    public static net.fenratro.beentogether.data.SpecialDateRealm createDetachedCopy(net.fenratro.beentogether.data.SpecialDateRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        net.fenratro.beentogether.data.SpecialDateRealm standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached when currentDepth is at least minDepth. For example, a copy cached at
                // depth 2 and requested again at depth 3 is returned untouched.
                return (net.fenratro.beentogether.data.SpecialDateRealm)cachedObject.object;
            } else {
                // Reached when the object is met at a shallower depth than before. For example,
                // cached at 2 and now requested at 1: the same instance is refilled below and
                // minDepth becomes 1.
                standaloneObject = (net.fenratro.beentogether.data.SpecialDateRealm)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new copy is cached before its fields are filled.
            standaloneObject = new net.fenratro.beentogether.data.SpecialDateRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$objectId(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$objectId());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$topMessage(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$topMessage());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$bottomMessage(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$bottomMessage());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$startDate(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$startDate());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$name1(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$name1());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$name2(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$name2());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$heartType(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$heartType());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$blurRadius(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$blurRadius());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$nameTextColor(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$nameTextColor());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$dayTextColor(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$dayTextColor());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$barColor(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$barColor());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$fontSize(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$fontSize());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$selectedTheme(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$selectedTheme());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$useThemeBackground(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$useThemeBackground());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$showPeriod(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$showPeriod());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$startZero(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$startZero());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$sysFont(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$sysFont());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$showBottomBar(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$showBottomBar());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$showOnNoti(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$showOnNoti());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$fontPath(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$fontPath());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$fontType(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$fontType());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$notiOrder(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$notiOrder());
        ((SpecialDateRealmRealmProxyInterface) standaloneObject).realmSet$createdDate(((SpecialDateRealmRealmProxyInterface) realmObject).realmGet$createdDate());
        // Every field, objectId included, has been copied through the model's setters. The result
        // is not attached to any Realm.
        return standaloneObject;
    }

    /**
     * Copies every field except objectId from newObject onto the managed realmObject through its
     * setters, and returns realmObject. The key is left out because the two objects were matched
     * by it, and realmSet$objectId would throw on a finished proxy.
     */
    static net.fenratro.beentogether.data.SpecialDateRealm update(Realm realm, net.fenratro.beentogether.data.SpecialDateRealm realmObject, net.fenratro.beentogether.data.SpecialDateRealm newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$topMessage(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$topMessage());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$bottomMessage(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$bottomMessage());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$startDate(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$startDate());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$name1(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$name1());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$name2(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$name2());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$heartType(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$heartType());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$blurRadius(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$blurRadius());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$nameTextColor(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$nameTextColor());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$dayTextColor(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$dayTextColor());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$barColor(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$barColor());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$fontSize(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$fontSize());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$selectedTheme(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$selectedTheme());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$useThemeBackground(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$useThemeBackground());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$showPeriod(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$showPeriod());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$startZero(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$startZero());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$sysFont(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$sysFont());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$showBottomBar(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$showBottomBar());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$showOnNoti(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$showOnNoti());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$fontPath(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$fontPath());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$fontType(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$fontType());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$notiOrder(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$notiOrder());
        ((SpecialDateRealmRealmProxyInterface) realmObject).realmSet$createdDate(((SpecialDateRealmRealmProxyInterface) newObject).realmGet$createdDate());
        // Returns the managed object that was passed in, so copyOrUpdate hands back the proxy for
        // the existing row.
        return realmObject;
    }

    /**
     * Returns Invalid object when RealmObject.isValid reports false, instead of reading the row.
     * Otherwise it lists each field as {name:value}, joined by commas inside SpecialDateRealm = [
     * and ]. For example, a row with objectId a and a null topMessage starts SpecialDateRealm =
     * [{objectId:a},{topMessage:null}.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SpecialDateRealm = [");
        stringBuilder.append("{objectId:");
        // objectId is appended without a null test; StringBuilder would print a null String as
        // null anyway.
        stringBuilder.append(realmGet$objectId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topMessage:");
        // Nullable fields are read twice, once for the test and once for the value. A null prints
        // as the text null.
        stringBuilder.append(realmGet$topMessage() != null ? realmGet$topMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bottomMessage:");
        stringBuilder.append(realmGet$bottomMessage() != null ? realmGet$bottomMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        // Dates print through Date.toString, in the default time zone of the device.
        stringBuilder.append(realmGet$startDate() != null ? realmGet$startDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name1:");
        stringBuilder.append(realmGet$name1() != null ? realmGet$name1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name2:");
        stringBuilder.append(realmGet$name2() != null ? realmGet$name2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heartType:");
        // Primitive fields are appended directly, as decimal numbers or true and false.
        stringBuilder.append(realmGet$heartType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{blurRadius:");
        stringBuilder.append(realmGet$blurRadius());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nameTextColor:");
        stringBuilder.append(realmGet$nameTextColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dayTextColor:");
        stringBuilder.append(realmGet$dayTextColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{barColor:");
        stringBuilder.append(realmGet$barColor());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fontSize:");
        stringBuilder.append(realmGet$fontSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selectedTheme:");
        stringBuilder.append(realmGet$selectedTheme() != null ? realmGet$selectedTheme() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useThemeBackground:");
        stringBuilder.append(realmGet$useThemeBackground());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showPeriod:");
        stringBuilder.append(realmGet$showPeriod());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startZero:");
        stringBuilder.append(realmGet$startZero());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sysFont:");
        stringBuilder.append(realmGet$sysFont());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showBottomBar:");
        stringBuilder.append(realmGet$showBottomBar());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showOnNoti:");
        stringBuilder.append(realmGet$showOnNoti());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fontPath:");
        stringBuilder.append(realmGet$fontPath() != null ? realmGet$fontPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fontType:");
        stringBuilder.append(realmGet$fontType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notiOrder:");
        stringBuilder.append(realmGet$notiOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdDate:");
        stringBuilder.append(realmGet$createdDate() != null ? realmGet$createdDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the field as it is, so the result is null until injectObjectContext has run. The
     * static helpers use it to reach an object's Realm and row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes where the object is stored rather than its field values: the file path, the table
     * name and the row index, combined with the 17 and 31 scheme. Two proxies for the same row
     * therefore hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits, as Long.hashCode does; row 5 contributes 5,
        // since its upper half is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same file path, table and row index, which
     * matches hashCode. The getClass test means a plain SpecialDateRealm never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SpecialDateRealmRealmProxy aSpecialDateRealm = (SpecialDateRealmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSpecialDateRealm.proxyState.getRealm$realm().getPath();
        // A string comparison that tolerates null: two null paths count as equal, while a null and
        // a non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSpecialDateRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Row indexes are compared last, so equal paths and table names with different rows still
        // give different objects.
        if (proxyState.getRow$realm().getIndex() != aSpecialDateRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
