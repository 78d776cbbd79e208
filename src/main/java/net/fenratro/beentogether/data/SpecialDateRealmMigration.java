/*
 * Brings stored SpecialDateRealm rows up to the current schema by checking which fields exist
 * rather than reading oldVersion or newVersion, so it can run on any earlier layout and adds only
 * what is missing. Each block adds fields and fills every existing row through transform: the
 * notification flags, font settings derived from the stored sysFont, a creation date, and finally
 * nullable text columns. Equality by type lets the configurations that RealmProvider builds on
 * each call match each other.
 */
package net.fenratro.beentogether.data;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

import java.util.Date;
import java.util.Locale;

/**
 * Realm migration
 */
public class SpecialDateRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // during a migration, a DynamicRealm is exposed. A DynamicRealm is an untyped variant of a normal Realm, but
        // with the same object creation and query capabilities.
        // A DynamicRealm uses Strings instead of Class references because the Classes might not even exist or have been
        // renamed.
        try {
            RealmObjectSchema schema = realm.getSchema().get("SpecialDateRealm");
            // One check gates both showOnNoti and notiOrder, which this block always adds
            // together.
            if (!schema.hasField("showOnNoti")) {
                // Existing rows get true, while initSpecialDate gives new records false.
                schema.addField("showOnNoti", Boolean.class).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setBoolean("showOnNoti", true);
                    }
                });
                schema.addField("notiOrder", int.class).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setLong("notiOrder", 999);
                    }
                });
            }
            if (!schema.hasField("fontType")) {
                schema.addField("fontType", int.class).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // Derives the new value from the stored sysFont flag: true gives 0;
                        // otherwise a ja or zh device language gives 2 and any other gives 1. The
                        // language used is the device's at migration time, not when the row was
                        // made.
                        if (!obj.getBoolean("sysFont")) {
                            if (Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.JAPAN.getLanguage())
                                    || Locale.getDefault().getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                                    ) {
                                obj.setInt("fontType", 2);
                            } else {
                                obj.setInt("fontType", 1);
                            }
                        } else {
                            obj.setInt("fontType", 0); //0: system font
                        }
                    }
                });
                schema.addField("fontPath", String.class).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setString("fontPath", "");
                    }
                });
            }
            if (!schema.hasField("createdDate")) {
                // The field is added, then made nullable before the transform fills it with the
                // migration time; a failure while changing nullability is printed and the fill
                // still runs.
                RealmObjectSchema rs = schema.addField("createdDate", Date.class);
                try {
                    if (!rs.isNullable("createdDate")) {
                        rs.setNullable("createdDate", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rs.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setDate("createdDate", new Date());
                    }
                });
            }
            //null safe
            if (!schema.isNullable("topMessage")) {
                // Keyed on topMessage alone; fontPath exists by this point because the fontType
                // block adds it for older schemas.
                schema.setNullable("topMessage", true);
                schema.setNullable("bottomMessage", true);
                schema.setNullable("name1", true);
                schema.setNullable("name2", true);
                schema.setNullable("selectedTheme", true);
                schema.setNullable("fontPath", true);
            }
        }catch (Exception e){
            // Thrown on, so Realm cancels the migration instead of keeping a half-migrated schema.
            throw e;
        }

    }

    /**
     * RealmConfiguration equality takes the migration into account, and RealmProvider builds a new
     * migration object on each open; a constant hash and a type-only equals make those
     * configurations compare equal.
     */
    @Override
    public int hashCode() {
        return 37;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof SpecialDateRealmMigration);
    }
}
