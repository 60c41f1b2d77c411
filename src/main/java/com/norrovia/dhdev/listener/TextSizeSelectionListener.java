/*
 * Callback interface that receives the chosen TextSizeType: SMALL, NORMAL or LARGE.
 */
package com.norrovia.dhdev.listener;

public interface TextSizeSelectionListener {
    public void onSizeSelected(TextSizeType textSizeType);
}
