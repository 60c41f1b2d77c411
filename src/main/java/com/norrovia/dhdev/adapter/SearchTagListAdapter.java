/*
 * Lists keyword suggestions as tags. A tap with network available and a non-empty title hides the
 * keyboard, stores the title under the "search_keyword" preference, logs a "cl_keyword_suggestion"
 * analytics click through the hosting BaseActivity, and opens SearchResultActivity with the title
 * as "searchText". Without network only a toast is shown. addItems replaces the whole list and
 * rebinds all rows.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.SearchResultActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.TagClickListener;
import com.norrovia.dhdev.model.searchtag.Suggestions;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class SearchTagListAdapter extends RecyclerView.Adapter<SearchTagListAdapter.TagViewHolder> {

    private List<Suggestions> mTagItemList;
    private TagClickListener mClickListener;

    /**
     * Cast to BaseActivity when a tag is tapped, so it has to be a BaseActivity, not an
     * application context.
     */
    private Context mContext;

    public SearchTagListAdapter(Context mContext, List<Suggestions> mTagItemList) {
        this.mContext = mContext;
        this.mTagItemList = mTagItemList;
    }


    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_tag_item_list, parent, false);
        return new TagViewHolder(view);
    }


    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final Suggestions searchItem = mTagItemList.get(position);

        // An empty title is written as "" so a recycled row drops the previous tag name.
        if (!TextUtils.isEmpty(searchItem.getTitle())) {
            holder.searchTagName.setText(searchItem.getTitle());
        } else {
            holder.searchTagName.setText("");
        }

        holder.tagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked first, so an offline tap neither saves the keyword nor
                // logs analytics.
                if (!NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A tag with a null or empty title does nothing when tapped, even when online.
                    if (!TextUtils.isEmpty(searchItem.getTitle())) {
                        // The keyboard is hidden through the tapped view before the next activity
                        // starts; the keyword is then saved and logged before launching.
                        Utils.hideSoftKeyboard(view);
                        SharedPreferenceManager.getInstance(mContext).saveString("search_keyword", "" + searchItem.getTitle());
                        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                                .setItemName("cl_keyword_suggestion")
                                .setKeywordSuggestion(searchItem.getTitle()).build());
                        launchSearchResultActivity(mContext, SearchResultActivity.class, searchItem.getTitle());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTagItemList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView searchTagName;
        LinearLayout tagContainer;

        TagViewHolder(View itemView) {
            super(itemView);
            searchTagName = itemView.findViewById(R.id.search_tag_name);
            tagContainer = itemView.findViewById(R.id.tag_container);
            // The whole row is also wired to this holder, while taps on tagContainer go to the
            // listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (mClickListener != null) {
            }
        }
    }

    public void setTagClickListener(TagClickListener clickListener) {
        this.mClickListener = clickListener;
    }


    public interface OnClickedListener {
        void OnCategoryItemClick(boolean isCategoriesClicked);
    }

    public void setOnClickedListener(final OnClickedListener listener) {

    }


    /**
     * Opens the given activity with the search text passed as an extra.
     */
    public void launchSearchResultActivity(Context context, Class destinationActivity, String searchText) {
        // The destination class comes from the caller; the query travels only as the "searchText"
        // extra.
        Intent intent = new Intent(context, destinationActivity);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    public void addItems(List<Suggestions> searchItems) {
        if (mTagItemList != null) {
            // The previous list is emptied in place before the new reference is adopted, then
            // every row is rebound.
            mTagItemList.clear();
            this.mTagItemList = searchItems;
        }
        notifyDataSetChanged();
    }
}
