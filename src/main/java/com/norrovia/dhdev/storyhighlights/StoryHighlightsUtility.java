/*
 * Keeps a local Realm record of when each story id was read and stamps those read times onto
 * home-page items before sorting them. getInstance opens one static Realm that every other method
 * uses, so it must run first. Realm instances are bound to the thread that opened them, so the
 * other methods must run on that same thread. save writes a read time and filterList reads it back
 * per item before calling the listener. A separate set of records tracks which numbered item
 * instances were viewed.
 */
package com.norrovia.dhdev.storyhighlights;

import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.home.allnews.StoryItem;
import com.norrovia.dhdev.newshots.TempSavedInstanceModel;

import io.realm.Realm;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class  StoryHighlightsUtility {
    /**
     * Volatile so the unlocked read in getInstance sees a fully built object; mRealm is assigned
     * before instance, so any thread that sees instance non-null also sees mRealm.
     */
    private static volatile StoryHighlightsUtility instance;
    private static Object mutex = new Object();
    private static Realm mRealm;

    public static StoryHighlightsUtility getInstance() {
        StoryHighlightsUtility result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null) {
                    result = new StoryHighlightsUtility();
                    try {
                        mRealm = Realm.getDefaultInstance();
                    } catch (RealmMigrationNeededException ex) {
                        // A schema mismatch deletes the whole default Realm file and reopens it
                        // empty, so every stored read time and viewed-instance record is lost, not
                        // only the changed table.
                        Realm.deleteRealm(Realm.getDefaultConfiguration());
                        mRealm = Realm.getDefaultInstance();
                    }
                    instance = result;
                }
            }
        }
        return instance;
    }

    public void save(final String articleId) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TempStoryModel articleView = new TempStoryModel();
                articleView.setId(articleId);
                articleView.setReadTime(System.currentTimeMillis());
                // copyToRealmOrUpdate matches on the id primary key, so saving an id again
                // overwrites its read time with the current time instead of adding a second row.
                realm.copyToRealmOrUpdate(articleView);
            }
        });
    }

    /**
     * Passes to removeItem each saved record whose read time is at least 48 whole hours old.
     */
    public void checkAndRemoveArticles() {
        List<TempStoryModel> savedNewsShots = getAllSavedNewsShots();
        for (TempStoryModel articleView : savedNewsShots) {
            long createdTime = articleView.getReadTime();
            if (isTimeGreaterThan48Hours(createdTime)) {
                removeItem(articleView);
            }
        }
    }

    private void removeItem(TempStoryModel articleView) {

    }

    private boolean isTimeGreaterThan48Hours(long createdTime) {
        // Integer division truncates to whole hours: 47 h 59 min gives 47 and false, exactly 48 h
        // gives 48 and true; a read time in the future gives a negative count and false.
        int diffInHours = (int)((System.currentTimeMillis() - createdTime) / (1000 * 60 * 60));
        return diffInHours >= 48;
    }

    public List<TempStoryModel> getAllSavedNewsShots() {
        return mRealm.where(TempStoryModel.class).findAll().sort("id");
    }

    public void filterList(List<HomePageNodeData> filterHomePageList, final StoryHighLightFilterListener homePageFilterListener) {
        final List<HomePageNodeData> simpleArticleList = new ArrayList<>();
        for (HomePageNodeData homePageNodeData : filterHomePageList) {

            // Every input item is kept; one with no saved record gets read time 0. The time is
            // written onto the caller's own objects.
            TempStoryModel articleView = getTempStoryModel(homePageNodeData.getNid());
            if (articleView != null) {
                homePageNodeData.setReadTime(articleView.getReadTime());
            } else {
                homePageNodeData.setReadTime(0L);
            }
            simpleArticleList.add(homePageNodeData);
        }
        // Order comes from HomePageNodeData.compareTo; the listener runs synchronously and only
        // for a non-empty list, so an empty input produces no callback.
        Collections.sort(simpleArticleList, new ReadTimeComparator());
        if (simpleArticleList.size() > 0)
            homePageFilterListener.onComplete(simpleArticleList);
    }

    public class ReadTimeComparator implements Comparator<HomePageNodeData> {
        @Override
        public int compare(HomePageNodeData homePageContent1, HomePageNodeData homePageContent2) {
            return homePageContent1.compareTo(homePageContent2);
        }
    }

    public TempStoryModel getTempStoryModel(String id) {
        // Returns null when no record has that id; the primary key allows at most one match.
        return mRealm.where(TempStoryModel.class).equalTo("id", id).findFirst();
    }

    public void saveItemReadInstance(final String itemId) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TempSavedInstanceModel articleView = new TempSavedInstanceModel();
                articleView.setItemId(itemId);
                realm.copyToRealmOrUpdate(articleView);
            }
        });
    }

    public boolean isInstanceViewed(String itemId) {
        // An item counts as viewed once any record with that itemId exists; nothing in this class
        // deletes it.
        TempSavedInstanceModel instanceModel = mRealm.where(TempSavedInstanceModel.class).equalTo("itemId", itemId).findFirst();
        return instanceModel != null;
    }

    public boolean isAllInstanceViews(String baseId, List<StoryItem> items) {
        // Only the list size is used: baseId "s" with three items checks "s0", "s1", "s2" and
        // stops at the first miss; an empty list returns true. Ids are plain concatenation, so
        // "s1"+0 and "s"+10 both give "s10".
        for (int i = 0; i < items.size(); i ++) {
            if (!isInstanceViewed(baseId + i)) {
                return false;
            }
        }
        return true;
    }
}
