// Realm stand-in, compile-only: one class's schema as migrations and the generated proxy see it.
package io.realm;

public abstract class RealmObjectSchema {

    public abstract boolean hasField(String fieldName);

    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType);

    public abstract RealmObjectSchema transform(Function function);

    public abstract boolean isNullable(String fieldName);

    public abstract RealmObjectSchema setNullable(String fieldName, boolean nullable);

    abstract RealmObjectSchema add(Property property);

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
