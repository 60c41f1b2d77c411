/*
 * Serializable callback interface that takes the position of a clicked listing card.
 */
package com.norrovia.dhdev.listener;

import java.io.Serializable;

public interface OnListingCardClickedListener extends Serializable {
    public void onCardClicked(int position);
}
