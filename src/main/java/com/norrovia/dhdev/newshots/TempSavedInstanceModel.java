/*
 * Realm row keyed by a single item id string, with no other stored fields.
 */
package com.norrovia.dhdev.newshots;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TempSavedInstanceModel extends RealmObject{
    @PrimaryKey
    String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
