/*
 * Serializable callback that takes a clicked newsletter card's id, url and type.
 */
package com.norrovia.dhdev.listener;

import java.io.Serializable;

public interface OnNewsletterCardClickedListener extends Serializable {
    public void onCardClicked(int id, String url,String type);
}
