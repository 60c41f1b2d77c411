/* Stand-in for the Realm object store's query: filters a snapshot of one model's rows. */
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Takes the model's rows when made by Realm.where; each condition narrows them.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<JsonObject> rows;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = new ArrayList<>(realm.rows(clazz).values());
    }

    /**
     * Keeps the rows whose field equals the value (a null value keeps rows whose field is null).
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        JsonElement wanted = value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
        for (Iterator<JsonObject> it = rows.iterator(); it.hasNext(); ) {
            JsonElement actual = it.next().get(fieldName);
            if (!wanted.equals(actual == null ? JsonNull.INSTANCE : actual)) {
                it.remove();
            }
        }
        return this;
    }

    /**
     * The matching rows in the order they were first stored, as new objects.
     */
    public RealmResults<E> findAll() {
        List<E> objects = new ArrayList<>();
        for (JsonObject row : rows) {
            objects.add(realm.load(clazz, row));
        }
        return new RealmResults<>(clazz, objects);
    }

    /**
     * The first matching row as a new object, or null when none matches.
     */
    public E findFirst() {
        return rows.isEmpty() ? null : realm.load(clazz, rows.get(0));
    }
}
