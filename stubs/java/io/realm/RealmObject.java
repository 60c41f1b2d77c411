/* Stand-in for the Realm object store's base class of stored models: plain objects, rows kept as JSON by the store. */
package io.realm;

/**
 * Base of every stored model. An object read through a query remembers its Realm, so it can delete
 * its own row.
 */
public abstract class RealmObject {
    /**
     * The Realm this object was read from; null for an object made by the caller. Transient, so it
     * is not part of the stored row.
     */
    transient Realm realm;

    /**
     * Deletes this object's row, found by its primary key. Must run inside a write transaction.
     */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Only an object read from a Realm can be deleted from it.");
        }
        realm.delete(this);
    }
}
