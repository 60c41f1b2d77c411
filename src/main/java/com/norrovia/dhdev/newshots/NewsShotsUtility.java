/*
 * Records which news-shot articles were read and when, in a Realm table of TempModel rows keyed by
 * article id. A lazily created singleton opens one shared default Realm, so getInstance must run
 * before any other method. save upserts a read time, and filterList stamps incoming items with
 * their stored read time and sorts them for the listener. checkAndRemoveArticles deletes rows at
 * least 48 hours old.
 */
package com.norrovia.dhdev.newshots;

import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsShotsUtility {
    /**
     * volatile so that the unsynchronized first read in getInstance sees a fully built instance.
     */
    private static volatile NewsShotsUtility instance;
    private static Realm mRealm;
    private static Object mutex = new Object();

    public static NewsShotsUtility getInstance() {
        NewsShotsUtility result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null) {
                    result = new NewsShotsUtility();
                    try {
                        mRealm = Realm.getDefaultInstance();
                    } catch (RealmMigrationNeededException e) {
                        // If the stored schema needs a migration, the whole default Realm file is
                        // deleted and reopened empty, discarding every saved read record.
                        Realm.deleteRealm(Realm.getDefaultConfiguration());
                        mRealm = Realm.getDefaultInstance();
                    }
                    instance = result;
                }
            }
        }
        return instance;
    }

    /**
     * Because id is the primary key, saving an id that is already stored overwrites its read time
     * with the current time instead of adding a row.
     */
    public void save(final String articleId) {

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TempModel temp = new TempModel();
                temp.setId(articleId);
                temp.setReadTime(System.currentTimeMillis());
                realm.copyToRealmOrUpdate(temp);
            }
        });
    }

    /**
     * checks the persisted articles and remove the items saved more than 2 days.
     */

    public void checkAndRemoveArticles() {
        List<TempModel> tempModelList = getAllSavedNewsShots();

        for (TempModel tempModel : tempModelList) {
            if (isTimeGreaterThan48Hours(tempModel.getReadTime()))
                removeItem(tempModel);
        }
    }

    /**
     * Check if savedTime is more than 48 hours
     */

    private boolean isTimeGreaterThan48Hours(long savedTime) {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates, so a row read 47 hours 59 minutes ago gives 47 and is kept,
        // while 48 hours or more removes it.
        int hours = (int) ((currentTime - savedTime) / (1000 * 60 * 60));

        return hours >= 48 ? true : false;
    }

    /**
     * remove the persisted item
     */

    private void removeItem(final TempModel tempModel) {
        final String id = tempModel.getId();
        // The transaction runs on a background thread, so it looks the row up again by id instead
        // of using the passed object, and it skips a row that is already gone.
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TempModel result = realm.where(TempModel.class).equalTo("id", id).findFirst();
                if (result != null) {
                    result.deleteFromRealm();
                }
            }
        });
    }

    public List<TempModel> getAllSavedNewsShots() {
        RealmResults<TempModel> result = mRealm.where(TempModel.class).findAll();
        // Rows are ordered by the article id string, not by read time.
        return result.sort("id");
    }

    public void filterList(ArrayList<HomePageNodeData> nodeData, NewsShotsFilterListener listener) {
        ArrayList<HomePageNodeData> newsShotsData = new ArrayList<>();
        for (HomePageNodeData data : nodeData) {
            TempModel tempModel = getTempModel(data.getNid());
            if (tempModel != null) {
                data.setReadTime(tempModel.getReadTime());
            }else{
                // Articles never saved get 0, so every input item stays in the list.
                data.setReadTime(0);
            }
            newsShotsData.add(data);
        }
        Collections.sort(newsShotsData, new ReadTimeComparator());
        // With empty input, the listener is never called.
        if (newsShotsData.size() > 0)
            listener.onComplete(newsShotsData);
    }

    public TempModel getTempModel(String articleId) {
        TempModel tempModel = mRealm.where(TempModel.class).equalTo("id", articleId).findFirst();
        return tempModel;
    }

    public class ReadTimeComparator implements Comparator<HomePageNodeData> {
        @Override
        public int compare(HomePageNodeData d1, HomePageNodeData d2) {
            // The order comes entirely from HomePageNodeData.compareTo.
            return d1.compareTo(d2);
        }
    }
}
