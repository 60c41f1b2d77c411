/* Stand-in for the Realm object store's configuration: the file name and schema version of one store. */
package io.realm;

import java.io.File;

/**
 * Names one store. Its rows live in a file of that name in the app's files folder.
 */
public class RealmConfiguration {
    private final File file;
    private final long schemaVersion;

    private RealmConfiguration(File file, long schemaVersion) {
        this.file = file;
        this.schemaVersion = schemaVersion;
    }

    File getFile() {
        return file;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";
        private long schemaVersion;

        /**
         * Realm.init must have run first, since it gives the folder the file goes in.
         */
        public Builder() {
            dir = Realm.filesDir;
            if (dir == null) {
                throw new IllegalStateException("Call Realm.init(Context) before building a configuration.");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, name), schemaVersion);
        }
    }
}
