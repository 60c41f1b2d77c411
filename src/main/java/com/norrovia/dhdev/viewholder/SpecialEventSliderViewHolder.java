/*
 * Binds a city list card: the constructor looks up the row's views and hides the city icon and the
 * more-data image, and setAdapter fills the nested list. Each setAdapter call installs a fresh
 * vertical LinearLayoutManager and a new CityRecyclerViewAdapter, so rebinding the holder replaces
 * the previous list rather than updating it.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CityRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class SpecialEventSliderViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView cityRecyclerView;
    public RelativeLayout cityInfoLayout;
    public TextView cityName;
    public ImageView cityIcon;
    public TextView temprature;
    public TextView weatherType;
    public ImageView cityMoreData;
    /**
     * Holds the adapter from the latest setAdapter call; it is null until that method runs.
     */
    public CityRecyclerViewAdapter cityRecyclerViewAdapter;

    public SpecialEventSliderViewHolder(View itemView)
    {
        super(itemView);
        cityName = itemView.findViewById(R.id.cityName);
        cityIcon = itemView.findViewById(R.id.cityIcon);
        cityIcon.setVisibility(View.GONE);
        temprature = itemView.findViewById(R.id.temprature);
        weatherType = itemView.findViewById(R.id.weatherType);
        cityMoreData = itemView.findViewById(R.id.cityMoreData);
        cityMoreData.setVisibility(View.GONE);
        cityRecyclerView = itemView.findViewById(R.id.cityRecyclerView);
        cityInfoLayout = itemView.findViewById(R.id.cityInfoLayout);
    }

    /**
     * Passes every argument straight through to the new CityRecyclerViewAdapter; the card name,
     * tracking flag, width flag and widget position are not read here, and the city text views are
     * not filled by this method.
     */
    public void setAdapter(Context context,
                           List<HomePageNodeData> itemList,
                           String cardName,
                           boolean isTrackEvent,
                           boolean fullWidthCard,
                           int widgetPosition)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cityRecyclerView.setLayoutManager(layoutManager);
        cityRecyclerViewAdapter = new CityRecyclerViewAdapter(context, itemList, cardName, isTrackEvent, fullWidthCard, widgetPosition);
        cityRecyclerView.setAdapter(cityRecyclerViewAdapter);
    }
}
