/*
 * Receives the list of bookmark models produced by a fetch or a filter in BookmarkUtils.
 */
package com.norrovia.dhdev.bookmark;

import java.util.ArrayList;

public interface BookmarkCallback {
    public void onFilerCompleted(ArrayList<BookmarkModel> mModels);
}
