/*
 * Declares factories that turn a Realm or DynamicRealm, or an object, list, query or result set
 * that belongs to one, into an RxJava Observable of that same type. Each kind of source has a
 * typed overload bound to RealmModel and a dynamic overload that uses DynamicRealmObject.
 */
package io.realm.rx;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import rx.Observable;

/**
 * Interface for Realm RxJava Observable factories.
 */
public interface RxObservableFactory {

    Observable<Realm> from(Realm realm);

    Observable<DynamicRealm> from(DynamicRealm realm);

    <E extends RealmModel> Observable<E> from(Realm realm, E object);

    /**
     * The dynamic overloads take the DynamicRealm alongside the source, so both the realm and the
     * element type stay on the dynamic API.
     */
    Observable<DynamicRealmObject> from(DynamicRealm realm, DynamicRealmObject object);

    <E extends RealmModel> Observable<RealmList<E>> from(Realm realm, RealmList<E> list);

    Observable<RealmList<DynamicRealmObject>> from(DynamicRealm realm, RealmList<DynamicRealmObject> list);

    <E extends RealmModel> Observable<RealmQuery<E>> from(Realm realm, RealmQuery<E> query);

    Observable<RealmQuery<DynamicRealmObject>> from(DynamicRealm realm, RealmQuery<DynamicRealmObject> query);

    <E extends RealmModel> Observable<RealmResults<E>> from(Realm realm, RealmResults<E> results);

    Observable<RealmResults<DynamicRealmObject>> from(DynamicRealm realm, RealmResults<DynamicRealmObject> results);
}
