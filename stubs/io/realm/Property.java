// Realm stand-in: one field of a class schema, as the generated proxy declares it.
package io.realm;

public class Property {
    public static final boolean PRIMARY_KEY = true;
    public static final boolean REQUIRED = true;
    public static final boolean INDEXED = true;

    final String name;
    final RealmFieldType type;
    final boolean primary;
    final boolean indexed;
    final boolean required;

    public Property(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        this.name = name;
        this.type = type;
        this.primary = primary;
        this.indexed = indexed;
        this.required = required;
    }
}
