// Realm stand-in: conditions on the stored objects of one class; each equalTo narrows the query further.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    private RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public static <E extends RealmModel> RealmQuery<E> createQuery(Realm realm, Class<E> clazz) {
        return new RealmQuery<>(realm, clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return new RealmResults<>(this, new Field[]{RealmStore.field(clazz, fieldName1), RealmStore.field(clazz, fieldName2)},
                new Sort[]{sortOrder1, sortOrder2});
    }

    /** The matching objects now, in stored order. */
    List<E> find() {
        realm.checkIfValid();
        RealmStore store = realm.getStore();
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmModel object : store.table(clazz)) {
                if (matches(object)) {
                    // The stored object itself is returned, not a managed proxy, so setting its
                    // fields outside a transaction goes unchecked; Realm throws
                    // IllegalStateException for that.
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    private boolean matches(RealmModel object) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = RealmStore.read(fields.get(i), object);
            if (value == null ? values.get(i) != null : !value.equals(values.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Sorts by each field in turn; null sorts before any value in ascending order. */
    static <E> void sort(List<E> objects, final Field[] sortFields, final Sort[] sortOrders) {
        Collections.sort(objects, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                for (int i = 0; i < sortFields.length; i++) {
                    Comparable va = (Comparable) RealmStore.read(sortFields[i], a);
                    Comparable vb = (Comparable) RealmStore.read(sortFields[i], b);
                    int c = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : va.compareTo(vb));
                    if (c != 0) {
                        return sortOrders[i] == Sort.ASCENDING ? c : -c;
                    }
                }
                return 0;
            }
        });
    }
}
