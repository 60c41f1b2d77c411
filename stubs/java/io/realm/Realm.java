/* Stand-in for the Realm object store (its Android-only native library can't run here): models are kept as JSON rows
 * keyed by their @PrimaryKey field, shared by every Realm of one configuration and written through to a file in the
 * app's files folder on each commit. Queries return snapshots. */
package io.realm;

import android.content.Context;

import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    /**
     * The app's files folder, set by init.
     */
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    /**
     * Runs the async transactions one after another on one background thread.
     */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    private final RealmStore store;
    /**
     * The rows of this Realm's open write transaction; null outside one.
     */
    private Map<String, LinkedHashMap<String, JsonObject>> transactionTables;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(configuration);
    }

    /**
     * Must run before any configuration is built. Sets a default configuration named
     * "default.realm".
     */
    public static void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Every instance of one configuration reads and writes the same rows.
     *
     * @throws io.realm.exceptions.RealmMigrationNeededException when the stored file has another
     *                                                           schema version or cannot be read
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance().");
        }
        return new Realm(defaultConfiguration);
    }

    /**
     * Deletes the configuration's file and empties its rows. True when no file is left.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    /**
     * Runs the transaction and commits it; if it throws, nothing it changed is kept and the
     * exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Runs the transaction later on a background thread, with a Realm of its own for the same
     * configuration. A failure there is printed and the transaction's changes are dropped.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        ASYNC.execute(() -> {
            try {
                new Realm(configuration).executeTransaction(transaction);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Waits for any other write transaction of this configuration to end.
     */
    public void beginTransaction() {
        store.writeLock.lock();
        transactionTables = store.copyTables();
    }

    /**
     * Makes the transaction's changes visible to every Realm of this configuration and writes them
     * to the file.
     */
    public void commitTransaction() {
        if (transactionTables == null) {
            throw new IllegalStateException("No write transaction is open.");
        }
        try {
            store.commit(transactionTables);
        } finally {
            transactionTables = null;
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return transactionTables != null;
    }

    /**
     * Drops the open transaction's changes and lets other writers of this configuration go on.
     */
    public void cancelTransaction() {
        transactionTables = null;
        store.writeLock.unlock();
    }

    /**
     * Rows live in the configuration's shared store, so an instance holds nothing to release.
     */
    public void close() {
    }

    /**
     * Deletes every row of every model.
     */
    public void deleteAll() {
        writableTables().clear();
    }

    /**
     * Adds the object's row, or replaces the row with the same primary key. Returns the stored copy.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        JsonObject row = RealmStore.GSON.toJsonTree(object).getAsJsonObject();
        String key = String.valueOf(row.get(primaryKey(object.getClass())));
        LinkedHashMap<String, JsonObject> table = writableTables().get(object.getClass().getName());
        if (table == null) {
            table = new LinkedHashMap<>();
            writableTables().put(object.getClass().getName(), table);
        }
        table.put(key, row);
        return (E) load(object.getClass(), row);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * The rows of one model as this Realm sees them: its open transaction's, else the committed
     * ones.
     */
    Map<String, JsonObject> rows(Class<?> clazz) {
        Map<String, LinkedHashMap<String, JsonObject>> tables =
                transactionTables != null ? transactionTables : store.tables;
        Map<String, JsonObject> table = tables.get(clazz.getName());
        return table != null ? table : Collections.<String, JsonObject>emptyMap();
    }

    /**
     * A new object from a row, remembering this Realm so it can delete itself.
     */
    <E extends RealmObject> E load(Class<E> clazz, JsonObject row) {
        E object = RealmStore.GSON.fromJson(row, clazz);
        object.realm = this;
        return object;
    }

    void delete(RealmObject object) {
        String key = String.valueOf(RealmStore.GSON.toJsonTree(object).getAsJsonObject()
                .get(primaryKey(object.getClass())));
        LinkedHashMap<String, JsonObject> table = writableTables().get(object.getClass().getName());
        if (table != null) {
            table.remove(key);
        }
    }

    private Map<String, LinkedHashMap<String, JsonObject>> writableTables() {
        if (transactionTables == null) {
            throw new IllegalStateException("Rows can only be changed inside a write transaction.");
        }
        return transactionTables;
    }

    /**
     * The name of the model's @PrimaryKey field.
     */
    private static String primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.getName();
                }
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field.");
    }

    /**
     * The model's field of that name, made readable (model fields are package-private).
     */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no field " + name + ".");
    }
}
