/*
 * Adapts a list of strings for a list or dropdown widget, showing one simple_list_item_1 row per
 * string and using the position as the item id. getView reuses a recycled row when one is given
 * and caches its TextView in the row's tag.
 */
package com.norrovia.dhdev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter {
    List<String> genderList;


    public AutoCompleteAdapter(List<String> countryList) {
        this.genderList = countryList;
    }


    @Override
    public int getCount() {
        return genderList.size();
    }

    @Override
    public String getItem(int i) {
        return genderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // There is no stable key, so the id is just the index: item 3 gets id 3.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LstCityViewHolder itemView;
        // A new row is inflated only when there is no view to reuse. The holder stored in the tag
        // lets later calls skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, null);

            itemView = new LstCityViewHolder((TextView) view.findViewById(android.R.id.text1));
            view.setTag(itemView);
        } else {
            itemView = (LstCityViewHolder) view.getTag();
        }

        itemView.listItem.setText(genderList.get(i));

        return view;
    }

    private static class LstCityViewHolder {
        public final TextView listItem;

        public LstCityViewHolder(TextView listItem) {
            this.listItem = listItem;
        }
    }
}
