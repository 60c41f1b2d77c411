/* Stand-in for the Realm object store's storage: the rows of one configuration, kept in memory and in a JSON file. */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One per configuration file, shared by every Realm of that configuration. Committed rows are never
 * changed in place: a commit swaps in the transaction's copy and writes it through to the file.
 */
final class RealmStore {
    static final Gson GSON = new Gson();
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /**
     * Held from beginTransaction to commit, so one write transaction runs at a time.
     */
    final ReentrantLock writeLock = new ReentrantLock();
    private final File file;
    private final long schemaVersion;
    /**
     * Committed rows: model class name -> primary key (as JSON text) -> row.
     */
    volatile Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();

    /**
     * The file's content.
     */
    private static class StoredRows {
        long schemaVersion;
        Map<String, LinkedHashMap<String, JsonObject>> tables;
    }

    /**
     * Opens the store of the configuration's file, reading the file the first time. A file written
     * with another schema version, or one that cannot be read, throws
     * RealmMigrationNeededException and is not opened.
     */
    static synchronized RealmStore get(RealmConfiguration configuration) {
        String path = configuration.getFile().getPath();
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(configuration.getFile(), configuration.getSchemaVersion());
            STORES.put(path, store);
        }
        return store;
    }

    /**
     * Empties an open store and deletes its file. True when no file is left.
     */
    static synchronized boolean delete(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getFile().getPath());
        if (store != null) {
            store.tables = new HashMap<>();
        }
        File file = configuration.getFile();
        return file.delete() || !file.exists();
    }

    private RealmStore(File file, long schemaVersion) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        if (file.exists()) {
            StoredRows stored;
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                stored = GSON.fromJson(in, StoredRows.class);
            } catch (IOException | JsonParseException e) {
                throw new RealmMigrationNeededException("Cannot read " + file + ": " + e);
            }
            if (stored == null || stored.schemaVersion != schemaVersion) {
                throw new RealmMigrationNeededException(file + " was written with another schema version.");
            }
            if (stored.tables != null) {
                tables = stored.tables;
            }
        }
    }

    /**
     * Makes the rows the committed ones and writes them to the file (through a temporary file, so
     * a failed write leaves the last commit in place).
     */
    void commit(Map<String, LinkedHashMap<String, JsonObject>> rows) {
        tables = rows;
        StoredRows stored = new StoredRows();
        stored.schemaVersion = schemaVersion;
        stored.tables = rows;
        File temp = new File(file.getPath() + ".tmp");
        try {
            try (Writer out = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
                GSON.toJson(stored, out);
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * A copy of the committed tables for a transaction to change.
     */
    Map<String, LinkedHashMap<String, JsonObject>> copyTables() {
        Map<String, LinkedHashMap<String, JsonObject>> copy = new HashMap<>();
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> table : tables.entrySet()) {
            copy.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
        }
        return copy;
    }
}
