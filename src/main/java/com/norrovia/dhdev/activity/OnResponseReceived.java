package com.norrovia.dhdev.activity;

import com.norrovia.dhdev.listener.CityDataListener;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;

/**
 * A CityDataListener whose callback is named get. The node handed to onAPICallDone is passed on
 * to get unchanged.
 */
public interface OnResponseReceived extends CityDataListener {

    void get(HomePageNode node);

    @Override
    default void onAPICallDone(HomePageNode cityDTONode) {
        get(cityDTONode);
    }
}
