/*
 * Interface that receives an item's move from one adapter position to another.
 */
package com.norrovia.dhdev.listener;

public interface ManageHomescreenTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

}
