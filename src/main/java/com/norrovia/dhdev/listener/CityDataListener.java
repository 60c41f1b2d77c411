/*
 * Callback interface that hands over a HomePageNode once an API call is done.
 */
package com.norrovia.dhdev.listener;

import com.norrovia.dhdev.model.home.allnews.HomePageNode;

public interface CityDataListener {

    public void onAPICallDone(HomePageNode cityDTONode);
}
