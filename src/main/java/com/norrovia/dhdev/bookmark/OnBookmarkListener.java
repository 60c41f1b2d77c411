/*
 * Receives bookmark state after a write or delete: true means bookmarked, false means not.
 */
package com.norrovia.dhdev.bookmark;

public interface OnBookmarkListener {
    public void isBookmarked(boolean show);
}
