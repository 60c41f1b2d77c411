package com.norrovia.dhdev.bookmark;

/**
 * Callback with no arguments; implementers decide what refreshing does.
 */
public interface BookmarkRefreshListener {
    public void doRefresh();
}
