/* Stand-in for the Realm object store's exception for a stored file that does not fit the configuration. */
package io.realm.exceptions;

/**
 * Thrown when a configuration's file was written with another schema version or cannot be read.
 * Unchecked, so callers catch it only where they can recover (by deleting the Realm).
 */
public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
