/*
 * Backs a lite-mode special-event row that shows one city's temperature, weather type and name
 * with a more-data icon, above a nested vertical list of cities. The constructor caches the views,
 * and setAdapter then attaches a new lite-mode city adapter over the given data.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CityRecyclerViewAdapterLiteMode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class SpecialEventSliderHolderLiteMode extends RecyclerView.ViewHolder {
    /**
     * Weather text fields for the city shown at the top; this class only finds them and leaves
     * their text to the caller.
     */
    public TextView temprature,  cityName, weatherType;
    public ImageView cityMoreData;
    public CityRecyclerViewAdapterLiteMode cityRecyclerViewAdapter;
    public RecyclerView cityRecyclerView;

    public SpecialEventSliderHolderLiteMode(View view) {
        super(view);
        cityName = (TextView) view.findViewById(R.id.cityName);
        temprature = (TextView) view.findViewById(R.id.temprature);
        weatherType = (TextView) view.findViewById(R.id.weatherType);
        cityMoreData = (ImageView) view.findViewById(R.id.cityMoreData);

        cityRecyclerView = (RecyclerView) view.findViewById(R.id.cityRecyclerView);
    }

    /**
     * Same signature as the general event holder's setAdapter; each call replaces the layout
     * manager and adapter.
     */
    public void setAdapter(Context mContext, List<HomePageNodeData> adapterData, int NEWS_LIST_SIZE, String sectionTitle, boolean isTopSlider, boolean showTopSliderDots) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        cityRecyclerView.setLayoutManager(manager);

        cityRecyclerViewAdapter = new CityRecyclerViewAdapterLiteMode(mContext, adapterData, NEWS_LIST_SIZE, sectionTitle, isTopSlider, showTopSliderDots);
        cityRecyclerView.setAdapter(cityRecyclerViewAdapter);

    }
}
