/*
 * Backs a home-page section row that lists opinion pieces in a nested vertical list, with a title
 * and a view-all label. setAdapter is called after construction and attaches a fresh layout
 * manager and adapter on each bind. launchCategoryActivity opens the category screen, and
 * getCategoryUrl builds that screen's URL from the listing-page template in the stored config.
 */
package com.norrovia.dhdev.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.CategoryActivity;
import com.norrovia.dhdev.adapter.OpinionRecyclerViewAdapter;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class OpinionViewHolder extends RecyclerView.ViewHolder {
    public OpinionRecyclerViewAdapter opinionRecyclerViewAdapter;
    public RecyclerView opinionRecyclerView;
    public TextView opinionTitle, categoryViewAll;

    /**
     * Each call builds a new adapter over newsList, replacing any earlier one on this reused
     * holder.
     */
    public void setAdapter(Context mContext, List<HomePageNodeData> newsList, String sectionTitle) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        opinionRecyclerView.setLayoutManager(linearLayoutManager);

        opinionRecyclerViewAdapter = new OpinionRecyclerViewAdapter(mContext, newsList, sectionTitle);
        opinionRecyclerView.setAdapter(opinionRecyclerViewAdapter);
    }

    public OpinionViewHolder(View view) {
        super(view);
        opinionRecyclerView = (RecyclerView) view.findViewById(R.id.opinionRecyclerView);
        opinionTitle = (TextView) view.findViewById(R.id.opinionTitle);
        categoryViewAll = (TextView) view.findViewById(R.id.categoryViewAll);
        categoryViewAll.setVisibility(View.VISIBLE);
    }

    public void launchCategoryActivity(Context mContext, String mSectionUrl, String mSectionName) {
        Intent intent = new Intent(mContext, CategoryActivity.class);
        // With an empty or null URL the screen still opens, but without either extra, so the name
        // is dropped as well.
        if ((!TextUtils.isEmpty(mSectionUrl))) {
            intent.putExtra("category_url", mSectionUrl);
            intent.putExtra("CategoryName", mSectionName);
        }
        mContext.startActivity(intent);
    }

    public String getCategoryUrl(Context context, String sub_category_id) {
        ConfigModel mConfigResponse = SharedPreferenceManager.getInstance(context)
                .getObject("config_response", ConfigModel.class);
        String url = "";
        if (mConfigResponse != null && !TextUtils.isEmpty(mConfigResponse.getCategoryListingPage())) {
            // Every match of the placeholder is replaced. For example, a template ending in
            // list/@@category_id@@ with id 42 ends in list/42. The result is empty when no config
            // or no template is stored.
            url = mConfigResponse.getCategoryListingPage().replaceAll("@@category_id@@", sub_category_id);
        }
        return url;
    }
}
