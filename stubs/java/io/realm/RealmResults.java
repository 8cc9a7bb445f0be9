// Stand-in for Realm's RealmResults: a live list of a query's matches, so it follows later
// writes to the stand-in Realm.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matches().get(index);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    /** Deletes the first match from the Realm; false when there is none. */
    public boolean deleteFirstFromRealm() {
        List<E> matches = query.matches();
        if (matches.isEmpty()) {
            return false;
        }
        // This needs no transaction, unlike Realm, and the removal reaches the file only at the
        // next commit.
        query.realm.objects.remove(matches.get(0));
        return true;
    }
}
