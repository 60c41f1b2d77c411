/*
 * Renders a city news list in a RecyclerView where each row is either a slider carousel or a plain
 * story row, chosen per item by getItemViewType from the item's type string. onCreateViewHolder
 * inflates the layout for that view type, and onBindViewHolder sends the same HomePageNodeData to
 * configureCitySlider or configureCityCommonStories. A slider row hands its inner list to a
 * CitySliderViewPagerAdapterLiteMode and builds one radio button per page as an indicator that
 * follows page changes. A story row shows title and category, colours read articles, and wires
 * share, bookmark and open-article clicks, which cast the stored Context to BaseActivity for
 * bookmarks and analytics.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageInnerData;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class CityRecyclerViewAdapterLiteMode extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing list read by index in every bind, view-type lookup and click; it is held by
     * reference, not copied, so the caller's list and this adapter share it.
     */
    private List<HomePageNodeData> mContentDataList;
    /**
     * Offset added to a row's position when reporting its card position to analytics, e.g. offset
     * 3 and row 2 report card position 5.
     */
    private int mParentPosition;
    /**
     * Section name sent with the click-item analytics event and with the share intent.
     */
    private String mViewName;
    /**
     * When false, article-view analytics are skipped on row taps, though the click-item event is
     * still sent; it is also forwarded to each slider pager adapter.
     */
    private boolean isTrackAnalytics;
    /**
     * Chooses between the My News and All News article-view analytics calls, here and in each
     * slider pager adapter.
     */
    private boolean isMyNews;

    public CityRecyclerViewAdapterLiteMode(Context context, List<HomePageNodeData> mContentDataList,
                                           int mParentPosition,
                                           String mViewName,
                                           boolean isTrackAnalytics, boolean isMyNews) {
        this.mContentDataList = mContentDataList;
        this.mContext = context;
        this.mParentPosition=mParentPosition;
        this.mViewName = mViewName;
        this.isTrackAnalytics = isTrackAnalytics;
        this.isMyNews = isMyNews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than SLIDER gets the story row layout, so this must agree with what
        // getItemViewType returns.
        if (viewType == HomeNewsViewType.SLIDER.getValue()) {

            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches the row itself.
            View viewCarousel = inflater.inflate(R.layout.city_slider_items_lite_mode, parent, false);
            viewHolder = new CityRecyclerViewAdapterLiteMode.CitySliderViewHolderLiteMode(viewCarousel);

        } else {
            View cityCommonStories = inflater.inflate(R.layout.city_stories_items_lite_mode, parent, false);
            viewHolder = new CityRecyclerViewAdapterLiteMode.CityCommonStoriesViewHolderLiteMode(cityCommonStories);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch uses the holder's own view type, fixed at creation by getItemViewType, so the
        // cast inside each configure method matches the holder class.
        int viewType = holder.getItemViewType();
        HomePageNodeData homePageNodeData = mContentDataList.get(position);

        if (viewType == HomeNewsViewType.SLIDER.getValue()) {
            configureCitySlider(holder, homePageNodeData);
        } else {
            configureCityCommonStories(holder, homePageNodeData, position);
        }
    }

    /**
     * Binds one story row: divider, title with read colour, category, bookmark icon and three
     * click listeners. The listeners capture position as it was at bind time and are replaced on
     * every rebind.
     */
    private void configureCityCommonStories(final RecyclerView.ViewHolder holder, final HomePageNodeData homePageNode, final int position) {
        // The share listener uses this lookup while the rest of the method uses the homePageNode
        // argument; both come from the same list index in onBindViewHolder.
        final HomePageNodeData homePageNodeData = mContentDataList.get(position);
        final CityCommonStoriesViewHolderLiteMode cityCommonStoriesViewHolder = (CityCommonStoriesViewHolderLiteMode) holder;


        // The last row hides its divider with INVISIBLE rather than GONE, so it keeps the same
        // height as the others; with 5 items only position 4 hides it.
        if (position == mContentDataList.size() - 1) {
            cityCommonStoriesViewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            cityCommonStoriesViewHolder.divider.setVisibility(View.VISIBLE);
        }

        cityCommonStoriesViewHolder.dateTime.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(homePageNode.getTitle())) {
            cityCommonStoriesViewHolder.title.setText(homePageNode.getTitle());
            // The unread colour is set first so a recycled holder that last showed a read article
            // does not keep the read colour for an item of another type.
            cityCommonStoriesViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
            if (!TextUtils.isEmpty(homePageNode.getType())) {
                // The read/unread title colour is set only for article, live-blog and breaking
                // types. Other types keep the unread title colour.
                if (homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) ||
                        homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) ||
                        homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {

                    if (UserReadArticleUtils.getInstance().isArticleRead(homePageNode.getNid())) {
                        cityCommonStoriesViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        cityCommonStoriesViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                }
            }


        } else {
            // Cleared so a recycled holder does not show the previous item's title.
            cityCommonStoriesViewHolder.title.setText("");
        }
        if (!TextUtils.isEmpty(homePageNode.getCategory())) {
            cityCommonStoriesViewHolder.category.setText(homePageNode.getCategory());
        } else {
            // Cleared for the same reason as the title, so a recycled holder shows no stale
            // category.
            cityCommonStoriesViewHolder.category.setText("");
        }
        if (!TextUtils.isEmpty(homePageNode.getAuthoredOn())) {
            cityCommonStoriesViewHolder.dateTime.setText(homePageNode.getAuthoredOn());
        }

        cityCommonStoriesViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(homePageNodeData);
            }
        });

        // The icon reflects bookmark state at bind time; the click handler checks the state again
        // instead of relying on this icon.
        if (BookmarkUtils.getInstance().isBookmarked(homePageNode.getNid())) {
            cityCommonStoriesViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
        } else {
            cityCommonStoriesViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
        }

        cityCommonStoriesViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to have been built with a BaseActivity context;
                // any other Context throws ClassCastException on click.
                BaseActivity baseActivity = (BaseActivity) mContext;
                if (!BookmarkUtils.getInstance().isBookmarked(homePageNode.getNid())) {
                    // Adding a bookmark needs a network connection; removal below is attempted
                    // without this check.
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        // BaseActivity receives the button and the filled icon so it can update
                        // the icon after adding.
                        baseActivity.addToBookmark(homePageNode.getNid(), cityCommonStoriesViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.NEWS);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    baseActivity.removeBookmark(homePageNode.getNid(), BookmarkArticleType.NEWS, homePageNode.getCategory(), cityCommonStoriesViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                }
            }
        });
        cityCommonStoriesViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click-item event is sent on every tap, whatever isTrackAnalytics holds, with
                // card position mParentPosition + position.
                addAnalyticsViewAllConsumption(homePageNode.getNid(), (mParentPosition + position), homePageNode.getCategory(),homePageNode.getTitle(), mViewName);
                // Article-view analytics need tracking on plus a non-empty title and category.
                if (isTrackAnalytics && !TextUtils.isEmpty(homePageNode.getTitle()) && !TextUtils.isEmpty(homePageNode.getCategory())) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    if (isMyNews) {
                        baseActivity.addAnalyticsMyNewsArticleViews(homePageNode.getTitle(),homePageNode.getCategory());
                    } else  {
                        baseActivity.addAnalyticsAllNewsArticleViews(homePageNode.getTitle(), homePageNode.getCategory());
                    }
                }
                String type = homePageNode.getType();
                if (!TextUtils.isEmpty(type)) {
                    // Only article and live-blog types open the reader; other types such as
                    // breaking record analytics but do not navigate.
                    if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                        intent.putExtra("position", position);
                        // The whole list is passed so the reader can page across items, with
                        // position and content_id marking the tapped one; the raw cast needs the
                        // list to be an ArrayList.
                        intent.putParcelableArrayListExtra("contentType", (ArrayList) mContentDataList);
                        intent.putExtra("content_id", mContentDataList.get(position).getNid());
                        mContext.startActivity(intent);

                    }
                }
            }
        });
    }

    /**
     * Binds a slider row only when its inner list is non-null and non-empty; otherwise nothing on
     * the holder is touched.
     */
    private void configureCitySlider(final RecyclerView.ViewHolder holder, final HomePageNodeData homePageNode) {
        final int sliderSize;
        final CitySliderViewHolderLiteMode topStoriesViewHolder = (CitySliderViewHolderLiteMode) holder;
        if (homePageNode != null) {
            if (homePageNode.getAllNewsInnerDataList() != null) {
                sliderSize = homePageNode.getAllNewsInnerDataList().size();
                if (sliderSize > 0) {
                    topStoriesViewHolder.setCarouselAdapter(homePageNode.getAllNewsInnerDataList());
                    // One indicator per page, so page index i maps to the radio button with child
                    // index and id i.
                    topStoriesViewHolder.createRadioGroup(homePageNode.getAllNewsInnerDataList().size());
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return this.mContentDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty type falls back to the story row, as does any type other than the slider
        // one, compared ignoring case.
        final HomePageNodeData contentModel = mContentDataList.get(position);

        if (!TextUtils.isEmpty(contentModel.getType())) {
            if (contentModel.getType().equalsIgnoreCase(HomeNewsViewType.SLIDER.getType())) {
                return HomeNewsViewType.SLIDER.getValue();
            } else {
                return HomeNewsViewType.CITY_COMMON.getValue();
            }
        } else {
            return HomeNewsViewType.CITY_COMMON.getValue();
        }
    }

    /**
     * Holds a ViewPager of slider pages and a RadioGroup used as its page indicators.
     */
    class CitySliderViewHolderLiteMode extends RecyclerView.ViewHolder {
        ViewPager citySliderViewPager;
        CitySliderViewPagerAdapterLiteMode citySliderViewPagerAdapter;
        RadioGroup radioGroup;

        CitySliderViewHolderLiteMode(View itemView) {
            super(itemView);
            citySliderViewPager = itemView.findViewById(R.id.citySliderViewPager);
            radioGroup = itemView.findViewById(R.id.radioGroup);
        }

        /**
         * Rebuilds the indicators on every bind; removeAllViews stops a recycled holder from
         * piling up buttons. Each button gets weight 1 out of a weight sum equal to the count, so
         * with 4 slides each takes a quarter of the width, and the first starts checked to match
         * page 0.
         */
        private void createRadioGroup(int slideSize) {
            radioGroup.removeAllViews();
            radioGroup.setWeightSum(slideSize);
            for (int i = 0; i < slideSize; i++) {
                RadioButton radioButton = new RadioButton(mContext);
                // Zero width with weight 1 lets the weight sum share out the width; height and
                // margins are raw pixels.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, 5, 1.0f);
                layoutParams.setMargins(5, 20, 0, 0);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setBackgroundResource(R.drawable.highlights_indicator_selector);
                // An empty StateListDrawable removes the radio circle, so only the selector
                // background shows the checked state.
                radioButton.setButtonDrawable(new StateListDrawable());
                // The id equals the index, which ties RadioGroup's single-checked behaviour to
                // page numbers.
                radioButton.setId(i);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
            }
        }

        /**
         * A new pager adapter is made on each bind; clearing listeners first stops a recycled
         * pager from keeping a listener added for an earlier item.
         */
        private void setCarouselAdapter(List<HomePageInnerData> contentDataList) {
            citySliderViewPagerAdapter = new CitySliderViewPagerAdapterLiteMode(mContext, contentDataList, isTrackAnalytics, isMyNews);
            citySliderViewPager.setAdapter(citySliderViewPagerAdapter);
            citySliderViewPager.clearOnPageChangeListeners();
            citySliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                // Checks the indicator at the selected page index, relying on createRadioGroup
                // having added a button for every page index.
                @Override
                public void onPageSelected(int i) {
                    ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }


    /**
     * Story row holder; its views are looked up once here and reused across binds.
     */
    class CityCommonStoriesViewHolderLiteMode extends RecyclerView.ViewHolder {
        TextView title;
        TextView category;
        TextView dateTime;
        ImageView bookmarkButtonSwipe;
        RelativeLayout itemLayout;
        View divider;
        ImageView shareButtonSwipe;


        CityCommonStoriesViewHolderLiteMode(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            category = itemView.findViewById(R.id.category);
            dateTime = itemView.findViewById(R.id.datetime);
            bookmarkButtonSwipe = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = itemView.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = itemView.findViewById(R.id.item_layout);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Sends one click-item event named cl_view_content; the card position goes as a string, e.g. 7
     * becomes "7".
     */
    private void addAnalyticsViewAllConsumption(String contentId, int position, String category, String storyTitle, String section) {
        ((BaseActivity) mContext).addAnalyticsClickItem(
                new ClickItemBuilder.Builder()
                        .setItemName("cl_view_content")
                        .setItemCategory(category)
                        .setArticleId(contentId)
                        .setStoryTitle(storyTitle)
                        .setCardPosition("" + position)
                        .setSection(section)
                        .build()
        );
    }
    /**
     * Shares only when the item has a non-empty path, otherwise shows a retry toast; the article
     * type sent is always ARTICLE whatever the item's own type.
     */
    private void shareArticle(HomePageNodeData homePageNodeData) {
        if (homePageNodeData != null && !TextUtils.isEmpty(homePageNodeData.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(homePageNodeData.getNid())
                    .setArticleCategory(homePageNodeData.getCategory()).setTitle(homePageNodeData.getTitle())
                    .setTagList((ArrayList) homePageNodeData.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(homePageNodeData.getAuthoredOnStamp()).build(), homePageNodeData.getPath(), mViewName);

        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
