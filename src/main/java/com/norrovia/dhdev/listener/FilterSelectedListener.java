/*
 * Callback interface that receives a selected filter as a parameter name and value.
 */
package com.norrovia.dhdev.listener;

public interface FilterSelectedListener {
    public void onFilterSelected(String parameter, String value);
}
