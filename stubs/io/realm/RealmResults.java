// Realm stand-in: live query results; every read runs the query again, so later writes show.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Field[] sortFields;
    private final Sort[] sortOrders;

    RealmResults(RealmQuery<E> query, Field[] sortFields, Sort[] sortOrders) {
        this.query = query;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    /**
     * Each get or size runs the query again, so writes from another thread can shift the results
     * between calls; Realm results on a thread change only when that thread's Realm refreshes.
     */
    private List<E> current() {
        List<E> found = query.find();
        RealmQuery.sort(found, sortFields, sortOrders);
        return found;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    public E first() {
        List<E> found = current();
        if (found.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return found.get(0);
    }
}
