/*
 * Holds a category block: a nested vertical list of articles, a title and a "view all" text view.
 * setAdapter installs a fresh layout manager and adapter on each bind. getCategoryUrl fills the
 * config's category-listing template with a category id. launchCategoryActivity expects an already
 * built URL, such as one returned by getCategoryUrl, and opens the category screen with it.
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
import com.norrovia.dhdev.adapter.CategoryRecyclerViewAdapter;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;

import java.util.ArrayList;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView categoryRecyclerView;
    public CategoryRecyclerViewAdapter categoryRecyclerViewAdapter;
    public TextView categoryTitle, categoryViewAll;

    public CategoryViewHolder(View view) {
        super(view);
        categoryRecyclerView = view.findViewById(R.id.categoryRecyclerView);
        categoryTitle = view.findViewById(R.id.categoryTitle);
        categoryViewAll = view.findViewById(R.id.categoryViewAll);
    }

    public void setAdapter(Context context, final ArrayList<HomePageNodeData> items, int NO_OF_ROWS, String categoryName, final boolean categoryName_bool) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerViewAdapter = new CategoryRecyclerViewAdapter(context, items, NO_OF_ROWS, categoryName, categoryName_bool);
        categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter);
    }

    public void launchCategoryActivity(Context context, String categoryUrl, String categoryName) {
        Intent intent = new Intent(context, CategoryActivity.class);
        // An empty or null URL still opens the category screen, but without the URL and name
        // extras.
        if (!TextUtils.isEmpty(categoryUrl)) {
            intent.putExtra("category_url", categoryUrl);
            intent.putExtra("CategoryName", categoryName);
        }
        context.startActivity(intent);
    }

    public String getCategoryUrl(Context context, String catId) {
        ConfigModel configModel = SharedPreferenceManager.getInstance(context).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getCategoryListingPage())) {
            return configModel.getCategoryListingPage().replaceAll("@@category_id@@", catId);
        }
        return "";
    }
}
