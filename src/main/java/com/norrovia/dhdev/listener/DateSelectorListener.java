/*
 * Callback interface that receives a selected date as a plain string.
 */
package com.norrovia.dhdev.listener;

public interface DateSelectorListener {
    public void onDateSelected(String date);
}
