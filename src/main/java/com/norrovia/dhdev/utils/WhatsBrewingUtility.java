/*
 * Records which articles have been read and when, in the default Realm database, and purges
 * records older than 48 hours. A lazily created singleton opens one Realm instance that all the
 * methods share. save upserts a record stamped with the current time, checkAndRemoveArticles walks
 * all records and queues deletion of expired ones, and isExists looks a record up by id. A Realm
 * instance is confined to the thread that opened it, so every call except the queued delete must
 * come from the thread that first called getInstance.
 */
package com.norrovia.dhdev.utils;

import io.realm.Realm;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.List;

public class WhatsBrewingUtility {
    private static volatile WhatsBrewingUtility instance = null;
    private static Object mutex = new Object();
    /**
     * Opened once inside getInstance and shared by every method.
     */
    private static Realm mRealm;

    public static WhatsBrewingUtility getInstance() {
        // The local copy avoids a second volatile read once the instance exists.
        WhatsBrewingUtility result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null) {
                    result = new WhatsBrewingUtility();
                    try {
                        mRealm = Realm.getDefaultInstance();
                    } catch (RealmMigrationNeededException exception) {
                        // When the stored schema no longer matches, the whole default database is
                        // deleted and recreated, so all saved read records are lost.
                        Realm.deleteRealm(Realm.getDefaultConfiguration());
                        mRealm = Realm.getDefaultInstance();
                    }
                    // Published only after mRealm is opened, so no thread gets an instance without
                    // a database.
                    instance = result;
                }
            }
        }
        return result;
    }

    public void save(String articleId) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TempWBModel model = new TempWBModel();
                model.setId(articleId);
                model.setReadTime(System.currentTimeMillis());
                // The "OrUpdate" copy overwrites an existing record with the same id, so saving an
                // article again refreshes its read time and restarts its 48-hour window.
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    public void checkAndRemoveArticles() {
        List<TempWBModel> copy = getAllSavedNewsShots();
        for (TempWBModel tempModel : copy) {
            boolean isTimeGreaterThan48Hours = isTimeGreaterThan48Hours(tempModel.getReadTime());
            if (isTimeGreaterThan48Hours) {
                // Deletion is asynchronous, so a removed record can still show up in isExists or
                // getAllSavedNewsShots right after this returns.
                removeItem(tempModel);
            }
        }
    }

    private boolean isTimeGreaterThan48Hours(long readTime) {
        long l = System.currentTimeMillis();
        long diff = l - readTime;
        // Integer division truncates: 47 h 59 min gives 47 and the record is kept, 48 h 0 min
        // gives 48 and it is removed; a read time in the future gives a negative count and is
        // kept.
        int hours = (int) (diff / (1000 * 60 * 60));
        if (hours >= 48) {
            return true;
        }
        return false;
    }

    private void removeItem(final TempWBModel tempModel) {
        // Only the id is captured, because a managed object can't be used on the background thread
        // that runs the async transaction; the record is looked up again there and skipped if it
        // is already gone.
        final String id = tempModel.getId();
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TempWBModel model = realm.where(TempWBModel.class).equalTo("id", id).findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
    }

    public List<TempWBModel> getAllSavedNewsShots() {
        // Returns a live result set ordered by id, which Realm keeps updated as records change.
        return mRealm.where(TempWBModel.class).findAll().sort("id");
    }

    public boolean isExists(String articleId) {
        TempWBModel model = getTempWBModel(articleId);
        if (null != model) {
            return true;
        }
        return false;
    }

    public TempWBModel getTempWBModel(String id){
       return mRealm.where(TempWBModel.class).equalTo("id", id).findFirst();
    }
}
