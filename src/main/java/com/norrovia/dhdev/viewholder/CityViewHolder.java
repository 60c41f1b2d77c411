/*
 * Holds a city block: a card with the city name, temperature, weather type, a "more" icon, an info
 * layout and a nested vertical list. The constructor only looks up these views, and filling the
 * text views is left to whoever binds the row. setAdapter installs a fresh layout manager and an
 * adapter that receives the items, section code, both display flags and the page id.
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
import com.norrovia.dhdev.adapter.CityRecyclerViewAdapter;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

public class CityViewHolder extends RecyclerView.ViewHolder {
    public CardView rootLayout;
    public TextView cityName;
    public TextView temprature;
    public TextView weatherType;
    public ImageView cityMoreData;
    public RecyclerView cityRecyclerView;
    public CityRecyclerViewAdapter cityRecyclerViewAdapter;
    public RelativeLayout cityInfoLayout;

    public CityViewHolder(View view) {
        super(view);
        cityName = view.findViewById(R.id.cityName);
        temprature = view.findViewById(R.id.temprature);
        weatherType = view.findViewById(R.id.weatherType);
        cityMoreData = view.findViewById(R.id.cityMoreData);
        cityRecyclerView = view.findViewById(R.id.cityRecyclerView);
        cityInfoLayout = view.findViewById(R.id.cityInfoLayout);
        rootLayout = view.findViewById(R.id.rootLayout);
    }

    public void setAdapter(Context context, final List<HomePageNodeData> items, String sectionCode, boolean showTemperature, boolean showWeatherType, int pageId) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        cityRecyclerView.setLayoutManager(linearLayoutManager);
        // Rebuilt on every bind, so new flags or a new page id take effect only through another
        // setAdapter call.
        cityRecyclerViewAdapter = new CityRecyclerViewAdapter(context, items, sectionCode, showTemperature, showWeatherType, pageId);
        cityRecyclerView.setAdapter(cityRecyclerViewAdapter);
    }
}
