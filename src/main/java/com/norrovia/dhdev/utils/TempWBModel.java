/*
 * Realm-persisted record that pairs a string id, its primary key, with a long read time. Plain
 * accessors get and set both fields.
 */
package com.norrovia.dhdev.utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TempWBModel extends RealmObject {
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
