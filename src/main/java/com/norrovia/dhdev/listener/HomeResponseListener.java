/*
 * Callback interface that reports only whether a home response succeeded.
 */
package com.norrovia.dhdev.listener;

public interface HomeResponseListener {

    public void onHomeResponse(boolean success);
}
