package com.norrovia.dhdev.activity;

import com.norrovia.dhdev.listener.CityDataListener;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;

/**
 * A CityDataListener whose callback is named getNodeList. The node handed to onAPICallDone is
 * passed on to getNodeList unchanged.
 */
public interface onNodeResponseListener extends CityDataListener {

    void getNodeList(HomePageNode homePageNode);

    @Override
    default void onAPICallDone(HomePageNode cityDTONode) {
        getNodeList(cityDTONode);
    }
}
