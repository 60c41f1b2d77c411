/*
 * Interface for view holders told when an item is selected and when it is cleared.
 */
package com.norrovia.dhdev.listener;

public interface TouchHelperViewHolder {

    void onItemSelected();
    void onItemClear();

}
