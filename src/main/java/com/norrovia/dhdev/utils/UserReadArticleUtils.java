/*
 * Keeps a file-backed HashMap that maps read article ids to timestamp strings. The singleton needs
 * init with a Context before any other method, because init creates the cacher they all use. Each
 * change reads the whole map from the file, edits it, clears the file and writes the map back.
 * Exceptions are caught and printed, so a failed read makes isArticleRead return false.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;

import com.kosalgeek.android.caching.FileCacher;

import java.util.HashMap;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;

public class UserReadArticleUtils {

    private FileCacher<HashMap<String,String>> cacheReadArticleItemMap;

    private Context mContext;

    /**
     * Volatile lets the double-checked locking in getInstance publish the instance to other
     * threads only once it is fully built.
     */
    private static volatile UserReadArticleUtils instance;
    private static Object mutex = new Object();
    private UserReadArticleUtils() { }

    public static UserReadArticleUtils getInstance() {
        UserReadArticleUtils temp = instance;
        if (temp == null) {
            synchronized(mutex) {
                temp = instance;
                if (temp == null) {
                    temp = new UserReadArticleUtils();
                    instance = temp;
                }
            }
        }
        return temp;
    }

    public void init(Context ctx){

        mContext = ctx;

        cacheReadArticleItemMap = new FileCacher<>(mContext, "cacheReadArticleItemMap.txt");

        if(cacheReadArticleItemMap.hasCache())
        {
            try {
                CustomLogUtility.logD("cacheReadArticleItemMap_size",String.valueOf(cacheReadArticleItemMap.readCache().size()));
                // The file is wiped only when the network is available and the map holds more than
                // 1000 entries: 1001 entries are cleared, 1000 are kept.
                if(NetworkUtility.getInstance().isNetworkAvailable(mContext) && cacheReadArticleItemMap.readCache().size() > 1000){
                    cacheReadArticleItemMap.clearCache();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Add an article id to Hash Map
     **/
    public void add(String id, String timeStamp){

        try {
            // A repeated id keeps its first timestamp, so a second add with the same id writes
            // nothing.
            if(!isArticleRead(id)){
                cacheReadArticleItemMap.writeCache(generateTempHashMap(id, timeStamp));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored map plus the new entry, or a one-entry map when no file exists; the file
     * is cleared here, and the caller then writes the result.
     */
    private HashMap<String,String> generateTempHashMap(String id, String timeStamp){
        HashMap<String,String> obj = new HashMap<>();

        try {
            if(cacheReadArticleItemMap.hasCache())
            {
                obj = cacheReadArticleItemMap.readCache();
                cacheReadArticleItemMap.clearCache();

            }
            obj.put(id,timeStamp);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Remove an article id from Hash Map
     **/
    public void remove(String id){

        HashMap<String,String> obj = new HashMap<>();

        try {
            obj = cacheReadArticleItemMap.readCache();
            obj.remove(id);
            // The file is cleared before the edited map is written back, as in
            // generateTempHashMap.
            cacheReadArticleItemMap.clearCache();
            cacheReadArticleItemMap.writeCache(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove All
     **/
    public void removeAll(){

        try {
            cacheReadArticleItemMap.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is Article Key in the HashMap
     **/

    public boolean isArticleRead(String articleId){

        try {
            if(cacheReadArticleItemMap.hasCache())
            {
                // Reads and loads the whole file on every check.
                return cacheReadArticleItemMap.readCache().containsKey(articleId);
            }else{
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
