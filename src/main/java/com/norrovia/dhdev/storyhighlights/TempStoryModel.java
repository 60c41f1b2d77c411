/*
 * Realm record of one read story: id is the primary key and readTime holds the milliseconds
 * timestamp save stores.
 */
package com.norrovia.dhdev.storyhighlights;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TempStoryModel extends RealmObject {
    @PrimaryKey
    String id;

    long readTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
