/*
 * Renders the photos landing list, where each HomePageNode becomes one section row whose kind
 * comes from its view type string. The possible kinds are a top ViewPager slider, a vertical
 * trending list, a vertical category list with a View All link, a horizontal category slider, or
 * an ad row. getItemViewType maps the string to a PhotosListingViewType value, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then dispatches to one
 * configure method per kind, and each method builds a nested adapter over the node's
 * HomePageNodeData list. Unmatched types, and ad rows while offline, map to -1 and get an
 * UnknownViewHolder that nothing configures. Every bound position is recorded so getMaxScrolled
 * can report the furthest row reached.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.SubCategoryPhotoViewAllActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.PhotosListingViewType;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.viewholder.TaboolaAdViewHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class PhotoFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read directly by getItemCount, getItemViewType and onBindViewHolder, and replaced as a whole
     * by setPhotoList.
     */
    private List<HomePageNode> mCategoryNewsList;
    private Context mContext;
    private String categoryName;
    /**
     * Positions bound so far; the set ignores repeats, so scrolling back over a row adds nothing,
     * and entries are never removed.
     */
    private Set<Integer> positionSet = new HashSet<>();

    public PhotoFragmentAdapter(Context context, List<HomePageNode> categoryNewsList, String categoryName) {
        this.mContext = context;
        this.mCategoryNewsList = categoryNewsList;
        this.categoryName = categoryName;
    }

    /**
     * Only swaps the reference; the caller must still call a notify method for the RecyclerView to
     * redraw with the new list.
     */
    public void setPhotoList(List<HomePageNode> list) {
        mCategoryNewsList = list;
    }

    /**
     * Returns the largest bound position. For example, bound positions {0, 1, 2, 5} give 5. When
     * nothing has been bound it returns 0, the same value as when only row 0 has been bound.
     */
    public int getMaxScrolled() {
        if (positionSet != null && positionSet.size() > 0) {
            return Collections.max(positionSet);
        } else
            return 0;
    }

    @Override
    public int getItemCount() {
        return mCategoryNewsList.size();
    }


    /**
     * The int here is whatever getItemViewType returned; any value not matched below, including
     * -1, gets the unknown layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (i == PhotosListingViewType.TOP_SLIDER.getValue()) {
            View view = inflater.inflate(R.layout.child_photo_type_top_photo_category, viewGroup, false);
            return new TopPhotoSliderViewHolder(view);
        } else if (i == PhotosListingViewType.TRENDING.getValue()) {
            View view = inflater.inflate(R.layout.child_photo_type_trending_photo, viewGroup, false);
            return new TrendingPhotoViewHolder(view);
        } else if (i == PhotosListingViewType.CATEGORY.getValue()) {
            View view = inflater.inflate(R.layout.child_photo_type_photo_category, viewGroup, false);
            return new CategoryPhotoViewHolder(view);
        } else if (i == PhotosListingViewType.CATEGORY_SLIDER.getValue()) {
            View view = inflater.inflate(R.layout.child_photo_type_category_slider, viewGroup, false);
            return new PhotoCategorySliderViewHolder(view);
        } else if (i == PhotosListingViewType.TABOOLA_ADS.getValue()) {
            View view = inflater.inflate(R.layout.layout_taboola_ad, viewGroup, false);
            return new TaboolaAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.unknown_view_type, viewGroup, false);
            return new UnknownViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recorded before dispatch, so rows of every type, unknown ones included, count toward
        // getMaxScrolled.
        positionSet.add(position);
        SingleTonClass.getInstance().isLiteModeStatus();
        // Uses the holder's own view type rather than recomputing it, so the cast in each
        // configure method matches the holder that onCreateViewHolder made.
        int listType = holder.getItemViewType();
        HomePageNode categoryPageNode = mCategoryNewsList.get(position);
        if (listType == PhotosListingViewType.TOP_SLIDER.getValue()) {
            configureTopPhotoCategory(holder, categoryPageNode);
        } else if (listType == PhotosListingViewType.TRENDING.getValue()) {
            configureTrendingPhoto(holder, categoryPageNode, position);
        } else if (listType == PhotosListingViewType.CATEGORY.getValue()) {
            configureCategoryPhoto(holder, categoryPageNode, position);
        } else if (listType == PhotosListingViewType.CATEGORY_SLIDER.getValue()) {
            configureCategorySlider(holder, categoryPageNode, position);
        } else if (listType == PhotosListingViewType.TABOOLA_ADS.getValue()) {
            configureTaboolaAd(holder, categoryPageNode, position);
        }
    }

    /**
     * Reads the cached config on every bind. When the config or its ad section is missing, the
     * holder is left untouched. The dark-mode flag comes from the "switch_mode" preference and
     * defaults to the OS theme.
     */
    private void configureTaboolaAd(RecyclerView.ViewHolder holder, HomePageNode categoryPageNode, int position) {
        TaboolaAdViewHolder taboolaAdViewHolder = (TaboolaAdViewHolder) holder;
        SharedPreferenceManager mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
            taboolaAdViewHolder.initTaboola(configModel.getTaboolaConfiguration(), TaboolaNavigationFrom.CATEGORY.getType(), mSharedPreferenceManager.getBoolean("switch_mode", Utils.isOSThemeDark(mContext)));
        }
    }

    /**
     * Background and title colour change only when the node supplies them, and an empty data list
     * leaves the row as it is.
     */
    private void configureTrendingPhoto(RecyclerView.ViewHolder holder, HomePageNode categoryPageNode, int position) {
        TrendingPhotoViewHolder trendingPhotoViewHolder = (TrendingPhotoViewHolder) holder;
        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            if (!TextUtils.isEmpty(categoryPageNode.getBgColor())) {
                trendingPhotoViewHolder.rootLayout.setBackgroundColor(Utils.getColorFromString(categoryPageNode.getBgColor().trim()));
            }
            if (!TextUtils.isEmpty(categoryPageNode.getViewName())) {
                if (!TextUtils.isEmpty(categoryPageNode.getTextColor())) {
                    trendingPhotoViewHolder.title.setTextColor(Utils.getColorFromString(categoryPageNode.getTextColor().trim()));
                }
                trendingPhotoViewHolder.title.setText(categoryPageNode.getViewName());
            }
            // A new nested adapter is built on every bind, carrying the text colour, date colour
            // and section name down to each item.
            trendingPhotoViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList(), categoryPageNode.getTextColor(), categoryPageNode.getDateTextColor(), categoryPageNode.getViewName());
        }
    }

    /**
     * An empty or null data list hides the whole section with GONE. VISIBLE is set again on the
     * other path because a recycled holder may arrive hidden.
     */
    private void configureCategoryPhoto(RecyclerView.ViewHolder holder, final HomePageNode categoryPageNode, final int position) {
        CategoryPhotoViewHolder categoryPhotoViewHolder = (CategoryPhotoViewHolder) holder;
        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            categoryPhotoViewHolder.rootLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(categoryPageNode.getBgColor())) {
                categoryPhotoViewHolder.rootLayout.setBackgroundColor(Utils.getColorFromString(categoryPageNode.getBgColor().trim()));
            }
            if (!TextUtils.isEmpty(categoryPageNode.getViewName())) {
                if (!TextUtils.isEmpty(categoryPageNode.getTextColor())) {
                    categoryPhotoViewHolder.title.setTextColor(Utils.getColorFromString(categoryPageNode.getTextColor().trim()));
                }
                categoryPhotoViewHolder.title.setText(categoryPageNode.getViewName());
            }
            categoryPhotoViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList(), categoryPageNode.getTextColor(), categoryPageNode.getDateTextColor(), categoryPageNode.getViewName());
            // The listener is set again on each bind so that it captures this node and position
            // rather than those of a recycled row.
            categoryPhotoViewHolder.viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title defaults to empty. The screen opens only when a category id is
                    // present, but the analytics event is sent either way.
                    String title = "";
                    if (!TextUtils.isEmpty(categoryPageNode.getViewName()))
                        title = categoryPageNode.getViewName();
                    if (!(TextUtils.isEmpty(categoryPageNode.getCategoryid()))) {
                        String categoryId = categoryPageNode.getCategoryid();
                        launchSubCategoryPhotoViewAllActivity(mContext, categoryId, title);
                    }
                    addAnalyticsViewAll(title, position);

                }
            });

        } else categoryPhotoViewHolder.rootLayout.setVisibility(View.GONE);

    }

    /**
     * Does nothing when the node has no items, so the pager keeps whatever adapter it had.
     */
    private void configureTopPhotoCategory(RecyclerView.ViewHolder holder, HomePageNode categoryPageNode) {
        TopPhotoSliderViewHolder topArticleSliderViewHolder = (TopPhotoSliderViewHolder) holder;
        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            topArticleSliderViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList(), categoryPageNode.getViewName());
        }
    }

    private void configureCategorySlider(RecyclerView.ViewHolder holder, HomePageNode categoryPageNode, int position) {
        PhotoCategorySliderViewHolder categorySliderViewHolder = (PhotoCategorySliderViewHolder) holder;
        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            // Passes the adapter-wide categoryName, not the node's own name, to the nested slider
            // adapter.
            categorySliderViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList());
            if (!TextUtils.isEmpty(categoryPageNode.getViewName())) {
                categorySliderViewHolder.categorySliderTitle.setText(categoryPageNode.getViewName());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Each branch tests for an empty string before calling equalsIgnoreCase, so a null view
        // type reaches -1 instead of throwing. Matching ignores case.
        HomePageNode homePageNode = mCategoryNewsList.get(position);

        if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(PhotosListingViewType.TOP_SLIDER.getNewsType())) {
            return PhotosListingViewType.TOP_SLIDER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(PhotosListingViewType.TRENDING.getNewsType())) {
            return PhotosListingViewType.TRENDING.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(PhotosListingViewType.CATEGORY.getNewsType())) {
            return PhotosListingViewType.CATEGORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(PhotosListingViewType.CATEGORY_SLIDER.getNewsType())) {
            return PhotosListingViewType.CATEGORY_SLIDER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(PhotosListingViewType.TABOOLA_ADS.getNewsType())) {
            // Network state is read on each call, so the ad row is created only while online;
            // offline the node falls through to -1 and shows the unknown layout.
            if (NetworkCheck.isNetworkAvailable(mContext))
                return PhotosListingViewType.TABOOLA_ADS.getValue();
        }
        return -1;
    }


    /**
     * Wraps a ViewPager that shows the next page peeking in, using right padding with
     * clipToPadding off and a page margin, both in pixels from integer resources.
     */
    class TopPhotoSliderViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        PageIndicatorView view_pager_indicator;
        TopPhotoSliderViewPagerAdapter adapter;

        TopPhotoSliderViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.viewPager);
            view_pager_indicator = view.findViewById(R.id.view_pager_indicator);
            viewPager.setClipToPadding(false);
            viewPager.setPadding(0, 0, mContext.getResources().getInteger(R.integer.top_slider_right_padding), 0);
            viewPager.setPageMargin(mContext.getResources().getInteger(R.integer.top_slider_page_margin));
        }

        /**
         * Indicator padding and radius are set, then a fresh pager adapter replaces the old one on
         * each bind.
         */
        private void setAdapter(List<HomePageNodeData> articleList, String title) {
            view_pager_indicator.setPadding(20);
            view_pager_indicator.setRadius(5);
            adapter = new TopPhotoSliderViewPagerAdapter(mContext, articleList, title);
            viewPager.setAdapter(adapter);

        }
    }

    /**
     * Vertical nested list; its layout manager is set once in the constructor, while setAdapter
     * replaces the adapter on each bind.
     */
    class TrendingPhotoViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CategoryPhotoRecyclerViewAdapter adapter;
        TextView title;
        RelativeLayout rootLayout;

        TrendingPhotoViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            title = view.findViewById(R.id.title);
            rootLayout = view.findViewById(R.id.rootLayout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

        }

        private void setAdapter(List<HomePageNodeData> list, String textColor, String dateColor, String title) {
            adapter = new CategoryPhotoRecyclerViewAdapter(mContext, list, textColor, dateColor, title);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Same nested vertical list as the trending holder, plus a View All label whose click handler
     * is set in configureCategoryPhoto.
     */
    class CategoryPhotoViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CategoryPhotoRecyclerViewAdapter adapter;
        TextView title, viewAll;
        RelativeLayout rootLayout;

        CategoryPhotoViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            title = view.findViewById(R.id.title);
            viewAll = view.findViewById(R.id.viewAll);
            rootLayout = view.findViewById(R.id.rootLayout);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        private void setAdapter(List<HomePageNodeData> list, String textColor, String dateColor, String title) {
            adapter = new CategoryPhotoRecyclerViewAdapter(mContext, list, textColor, dateColor, title);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Horizontal nested list for the category slider row.
     */
    class PhotoCategorySliderViewHolder extends RecyclerView.ViewHolder {
        TextView categorySliderTitle;
        RecyclerView categorySliderRecyclerView;
        CategorySliderRecyclerViewAdapter categorySliderRecyclerViewAdapter;

        PhotoCategorySliderViewHolder(View view) {
            super(view);
            categorySliderRecyclerView = view.findViewById(R.id.categorySliderRecyclerView);
            categorySliderTitle = view.findViewById(R.id.categorySliderTitle);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            categorySliderRecyclerView.setLayoutManager(layoutManager);
        }

        private void setAdapter(List<HomePageNodeData> articleList) {
            // The fixed tag "SLIDER_TYPE_PHOTO" is passed along with the adapter's category name.
            categorySliderRecyclerViewAdapter = new CategorySliderRecyclerViewAdapter(mContext, articleList, categoryName, "SLIDER_TYPE_PHOTO");
            categorySliderRecyclerView.setAdapter(categorySliderRecyclerViewAdapter);
        }
    }

    /**
     * Category name and id extras are added only when the id is non-empty; otherwise the screen
     * starts without them.
     */
    public void launchSubCategoryPhotoViewAllActivity(Context context, String categoryId, String title) {
        Intent intent = new Intent(context, SubCategoryPhotoViewAllActivity.class);
        if (!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("Category", title);
            intent.putExtra("CATEGORYID", categoryId);
        }
        context.startActivity(intent);
    }

    /**
     * Sends the section title and the position as text, with no article id, under the item name
     * "cl_view_all".
     */
    private void addAnalyticsViewAll(String title, int position) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder().setItemName("cl_view_all").setItemCategory(title).setCardPosition("" + position).build());
    }

}
