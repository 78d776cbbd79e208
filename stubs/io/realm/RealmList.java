// Realm stand-in: a list of objects (named only in RxObservableFactory's signatures).
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
