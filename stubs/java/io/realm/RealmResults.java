/* Stand-in for the Realm object store's query results: a fixed snapshot list of objects. */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A snapshot: later changes to the store do not show in it, so it can be iterated while rows are
 * deleted.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * A new result sorted ascending by the field's value, nulls first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName) {
        final Field field = Realm.field(clazz, fieldName);
        List<E> sorted = new ArrayList<>(objects);
        Collections.sort(sorted, (first, second) -> {
            try {
                Comparable a = (Comparable) field.get(first);
                Comparable b = (Comparable) field.get(second);
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : -1) : 1;
                }
                return a.compareTo(b);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return new RealmResults<>(clazz, sorted);
    }
}
