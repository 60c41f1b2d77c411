/*
 * Realm row for one article: the id is the primary key, so copyToRealmOrUpdate replaces an earlier
 * row, and readTime holds epoch milliseconds.
 */
package com.norrovia.dhdev.newshots;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TempModel extends RealmObject {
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
