/*
 * Callback interface told of a list update as a from and to position.
 */
package com.norrovia.dhdev.listener;

public interface ManageHomescreenUpdateCategoryListener {
    public void onUpdateList(int fromPosition, int toPosition );
}
