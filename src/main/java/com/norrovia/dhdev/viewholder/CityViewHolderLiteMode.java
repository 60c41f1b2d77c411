/*
 * Lite-mode holder for a city block, with a card, text views for name, temperature and weather
 * type, an icon, an info layout and a nested vertical list. The constructor only looks up views.
 * On every bind, setAdapter replaces the inner list's layout manager and adapter, passing the
 * items, row count, section code and the temperature and weather-type flags to the lite adapter.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CityRecyclerViewAdapterLiteMode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class CityViewHolderLiteMode extends RecyclerView.ViewHolder {
    public CardView rootLayout;
    public TextView cityName;
    public TextView temprature;
    public TextView weatherType;
    public ImageView cityMoreData;
    public RecyclerView cityRecyclerView;
    public CityRecyclerViewAdapterLiteMode cityRecyclerViewAdapter;
    public RelativeLayout cityInfoLayout;

    public CityViewHolderLiteMode(View view) {
        super(view);
        cityName = view.findViewById(R.id.cityName);
        temprature = view.findViewById(R.id.temprature);
        weatherType = view.findViewById(R.id.weatherType);
        cityMoreData = view.findViewById(R.id.cityMoreData);
        cityRecyclerView = view.findViewById(R.id.cityRecyclerView);
        rootLayout = view.findViewById(R.id.rootLayout);
        cityInfoLayout = view.findViewById(R.id.cityInfoLayout);
    }

    public void setAdapter(Context context, final List<HomePageNodeData> items, int NO_OF_ROWS, String sectionCode, boolean showTemperature, boolean showWeatherType) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        cityRecyclerView.setLayoutManager(linearLayoutManager);
        // NO_OF_ROWS is handed to the lite adapter as given; this holder applies no limit of its
        // own.
        cityRecyclerViewAdapter = new CityRecyclerViewAdapterLiteMode(context, items, NO_OF_ROWS, sectionCode, showTemperature, showWeatherType);
        cityRecyclerView.setAdapter(cityRecyclerViewAdapter);
    }
}
