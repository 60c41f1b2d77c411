/*
 * Feeds a RecyclerView with a city news section: an entry whose type matches the slider type is
 * shown as a swipeable carousel with radio-button page indicators, and every other entry is shown
 * as a story row. getItemViewType picks the row kind from each node's type string,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the node to the
 * slider or row binder. Rows show title, category and read state, and carry share, bookmark and
 * open handlers. Bookmark and analytics work is delegated to the hosting context cast to
 * BaseActivity. Opening a story builds a trimmed copy of the list and starts
 * ConsumptionControllerActivity with it.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcelable;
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

import androidx.annotation.NonNull;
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

public class CityRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, so its indexes are adapter positions; it is read at bind time
     * and again when a row is clicked.
     */
    private List<HomePageNodeData> mContentDataList;
    /**
     * Click handlers and analytics cast this to BaseActivity, so those paths need a BaseActivity
     * context.
     */
    private Context mContext;
    /**
     * Added to a row's position to form the card position sent in click analytics; for example,
     * parent 4 and row 2 report "6".
     */
    private int mParentPosition;
    /**
     * Sent as the analytics section and passed to the share intent.
     */
    private String mViewName = "";
    /**
     * When true, a row click also records an article view if title and category are both
     * non-empty; it is also handed to the slider's pager adapter.
     */
    private boolean isTrackAnalytics;
    /**
     * Chooses between the my-news and all-news article view analytics, and is also handed to the
     * slider's pager adapter.
     */
    private boolean isMyNews;


    /**
     * Stores the arguments as given; position becomes mParentPosition for analytics.
     */
    public CityRecyclerViewAdapter(Context context, List<HomePageNodeData> contentList, String viewName,
                                   boolean isTrackAnalytics, boolean isMyNews, int position) {

        mContentDataList = contentList;
        mContext = context;
        mParentPosition = position;
        mViewName = viewName;

        this.isTrackAnalytics = isTrackAnalytics;
        this.isMyNews = isMyNews;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HomeNewsViewType.SLIDER.getValue()) {
            itemView = inflater.inflate(R.layout.city_slider_items, parent, false);
            return new CitySliderViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.city_stories_items, parent, false);
            return new CityCommonStoriesViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder's view type keeps the cast in each binder in step with the
        // holder class chosen in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        HomePageNodeData homePageNode = mContentDataList.get(position);
        if (viewType == HomeNewsViewType.SLIDER.getValue()) {
            configureCitySlider(holder, homePageNode);
        } else {
            configureCityCommonStories(holder, homePageNode, position);
        }
    }

    /**
     * The click handlers set here capture this node and the bind-time position.
     */
    private void configureCityCommonStories(RecyclerView.ViewHolder holder, HomePageNodeData homePageNode, final int position) {
        final HomePageNodeData homePageNodeData = mContentDataList.get(position);
        CityCommonStoriesViewHolder cityCommonStoriesViewHolder = (CityCommonStoriesViewHolder) holder;
        // Holders are recycled, so the divider must be set both ways: INVISIBLE, which keeps its
        // space, on the last row only, and VISIBLE on every other row.
        if (position == (mContentDataList.size() - 1)) {
            cityCommonStoriesViewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            cityCommonStoriesViewHolder.divider.setVisibility(View.VISIBLE);
        }

        cityCommonStoriesViewHolder.dateTime.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(homePageNode.getTitle())) {
            cityCommonStoriesViewHolder.title.setText(homePageNode.getTitle());
            // The unread color is applied first so a recycled holder never keeps a read color from
            // an earlier node whose type is not tracked.
            cityCommonStoriesViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
            if (!TextUtils.isEmpty(homePageNode.getType())) {
                // The read or unread title color is applied only to article, live blog and
                // breaking types. Other types keep the unread title color.
                if (homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) ||
                        homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()
                        ) || homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    // Read state is looked up by nid in the shared UserReadArticleUtils instance.
                    if (UserReadArticleUtils.getInstance().isArticleRead(homePageNode.getNid())) {
                        cityCommonStoriesViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        cityCommonStoriesViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                }
            }
        } else {
            // A null or empty title clears the text so a recycled holder does not show the
            // previous row's title.
            cityCommonStoriesViewHolder.title.setText("");
        }
        if (!TextUtils.isEmpty(homePageNode.getCategory()))
            cityCommonStoriesViewHolder.category.setText(homePageNode.getCategory());
        else
            cityCommonStoriesViewHolder.category.setText("");
        if (!TextUtils.isEmpty(homePageNode.getAuthoredOn())) {
            cityCommonStoriesViewHolder.dateTime.setText(homePageNode.getAuthoredOn());
        }

        // Shares the node captured at bind time; shareArticle shows a retry toast when that node
        // has no path.
        cityCommonStoriesViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(homePageNodeData);
            }
        });
        // The icon shows bookmark state at bind time; the click handler asks BookmarkUtils again,
        // so it acts on the current state rather than on the icon.
        if (BookmarkUtils.getInstance().isBookmarked(homePageNode.getNid())) {
            cityCommonStoriesViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
        } else {
            cityCommonStoriesViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
        }
        cityCommonStoriesViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) mContext;
                if (!BookmarkUtils.getInstance().isBookmarked(homePageNode.getNid())) {
                    // Adding needs a network connection and removing does not; offline, an add
                    // only shows a toast and the icon stays unchanged.
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        // The activity receives the button and the filled drawable to put on it.
                        baseActivity.addToBookmark(homePageNode.getNid(),
                                cityCommonStoriesViewHolder.bookmarkButtonSwipe,
                                R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.NEWS);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    baseActivity.removeBookmark(homePageNode.getNid(),
                            BookmarkArticleType.NEWS, homePageNode.getCategory(),
                            cityCommonStoriesViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                }
            }
        });
        cityCommonStoriesViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent for every row click before the type check, so rows that open nothing are
                // still counted.
                addAnalyticsViewAllConsumption(homePageNode.getNid(), mParentPosition + position, homePageNode.getCategory(), homePageNode.getTitle(), mViewName);
                if (isTrackAnalytics && !TextUtils.isEmpty(homePageNode.getTitle()) && !TextUtils.isEmpty(homePageNode.getCategory())) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    if (isMyNews) {
                        baseActivity.addAnalyticsMyNewsArticleViews(homePageNode.getTitle(), homePageNode.getCategory());
                    } else {
                        baseActivity.addAnalyticsAllNewsArticleViews(homePageNode.getTitle(), homePageNode.getCategory());
                    }
                }
                String type = homePageNode.getType();
                if (!TextUtils.isEmpty(type)) {
                    // Only the literal ARTICLE and the live blog type, compared
                    // case-insensitively, open the reader; other types stop after analytics.
                    if (type.equalsIgnoreCase("ARTICLE") ||
                            type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                        // The list passed on has entry 0 removed when it is the slider, so its
                        // indexes are then one less than adapter positions. For example, adapter
                        // position 3 is index 2 there. "position" and "content_id" must both use
                        // the shifted index.
                        List<HomePageNodeData> list = generateHomePageNodeList();
                        // The size difference is 1 when generateHomePageNodeList dropped the
                        // slider and 0 otherwise, so with no slider the index equals the position.
                        int index = position - (mContentDataList.size() - list.size());
                        intent.putExtra("position", index);
                        // generateHomePageNodeList builds an ArrayList, so the cast to ArrayList
                        // holds.
                        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) list);
                        intent.putExtra("content_id", list.get(index).getNid());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds a light copy for the Intent, carrying only nid and type, and drops the first entry
     * when it is the slider.
     * It is called only from a row click, so the source list has at least one item.
     */
    private List<HomePageNodeData> generateHomePageNodeList() {
        // Each copy carries only nid and type, so the receiving activity gets ids and types rather
        // than full content.
        List<HomePageNodeData> list = new ArrayList<>();
        for (int i = 0; i < mContentDataList.size(); i++) {
            HomePageNodeData homePageNodeData = new HomePageNodeData();
            homePageNodeData.setNid(mContentDataList.get(i).getNid());
            homePageNodeData.setType(mContentDataList.get(i).getType());
            list.add(homePageNodeData);
        }
        // Only entry 0 is checked; a slider type at any later index stays in the list.
        String firstType = mContentDataList.get(0).getType();
        if (!TextUtils.isEmpty(firstType) && firstType.equalsIgnoreCase(HomeNewsViewType.SLIDER.getType())) {
            list.remove(0);
        }
        return list;
    }

    /**
     * Binds only when the node and its inner list exist and the list is non-empty; the pager
     * adapter is set first, then the indicators are rebuilt with one button per inner item.
     */
    private void configureCitySlider(RecyclerView.ViewHolder holder, HomePageNodeData homePageNode) {
        final CitySliderViewHolder sliderViewHolder = (CitySliderViewHolder) holder;
        if (homePageNode != null && homePageNode.getAllNewsInnerDataList() != null &&
                homePageNode.getAllNewsInnerDataList().size() > 0) {
            sliderViewHolder.setCarouselAdapter(homePageNode.getAllNewsInnerDataList());
            sliderViewHolder.createRadioGroup(homePageNode.getAllNewsInnerDataList().size());
        }
    }

    @Override
    public int getItemCount() {
        // The count is the backing list's size, so the list passed to the constructor must not be
        // null.
        return this.mContentDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty type falls to CITY_COMMON, like any non-slider type; "Slider" in any
        // letter case yields SLIDER.
        HomePageNodeData homePageNodeData = mContentDataList.get(position);
        if (!TextUtils.isEmpty(homePageNodeData.getType())) {
            if (homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.SLIDER.getType())) {
                return HomeNewsViewType.SLIDER.getValue();
            } else {
                return HomeNewsViewType.CITY_COMMON.getValue();
            }
        }
        return HomeNewsViewType.CITY_COMMON.getValue();
    }

    /**
     * Holds the carousel pager and its indicator group; both are rebuilt on each bind.
     */
    class CitySliderViewHolder extends RecyclerView.ViewHolder {
        CitySliderViewPagerAdapter citySliderViewPagerAdapter;
        ViewPager citySliderViewPager;


        RadioGroup radioGroup;

        CitySliderViewHolder(View itemView) {
            super(itemView);
            citySliderViewPager = itemView.findViewById(R.id.citySliderViewPager);
            radioGroup = itemView.findViewById(R.id.radioGroup);
        }

        /**
         * Clears the old buttons first, so rebinding never stacks indicators. With a weight sum
         * equal to size and each button at width 0 and weight 1, the buttons split the row
         * equally; for example, 4 items take a quarter each.
         */
        private void createRadioGroup(final int size) {
            radioGroup.removeAllViews();
            radioGroup.setWeightSum(size);
            for (int i = 0; i < size; i++) {
                RadioButton rdbtn = new RadioButton(mContext);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0,
                        mContext.getResources().getInteger(R.integer.city_slider_indicator_height), 1.0f);
                layoutParams.setMargins(mContext.getResources().getInteger(R.integer.city_slider_indicator_margin_left),
                        mContext.getResources().getInteger(R.integer.city_slider_indicator_margin_top), 0, 0);
                rdbtn.setLayoutParams(layoutParams);
                rdbtn.setBackgroundResource(R.drawable.highlights_indicator_selector);
                // An empty StateListDrawable replaces the default radio circle, so only the
                // background selector shows the checked state.
                rdbtn.setButtonDrawable(new StateListDrawable());
                // The id equals the page index, while onPageSelected finds buttons by child order;
                // both match because buttons are added in index order.
                rdbtn.setId(i);
                // Only the first button starts checked; the group allows one checked button at a
                // time.
                if (i == 0) {
                    rdbtn.setChecked(true);
                }
                radioGroup.addView(rdbtn);
            }
        }

        private void setCarouselAdapter(List<HomePageInnerData> highlightsList) {
            // A new pager adapter is built on each bind, so the pages always show this node's
            // inner list.
            citySliderViewPagerAdapter = new CitySliderViewPagerAdapter(mContext, highlightsList, isTrackAnalytics, isMyNews);
            citySliderViewPager.setAdapter(citySliderViewPagerAdapter);

            // Clearing first keeps a recycled holder from piling up listeners that would all fire
            // on each page change.
            citySliderViewPager.clearOnPageChangeListeners();
            citySliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page position maps directly to child index because createRadioGroup adds one
                    // button per inner item in order.
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                    radioButton.setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Caches the row's views once per holder so binding avoids repeated findViewById calls.
     */
    class CityCommonStoriesViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView category;
        TextView dateTime;
        ImageView bookmarkButtonSwipe;
        ImageView shareButtonSwipe;
        RelativeLayout itemLayout;
        View divider;

        CityCommonStoriesViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            category = (TextView) itemView.findViewById(R.id.category);
            dateTime = (TextView) itemView.findViewById(R.id.datetime);
            bookmarkButtonSwipe = (ImageView) itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = (ImageView) itemView.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Sends a cl_view_content click event; actionName carries the story title, and the int
     * position becomes a string through concatenation, so 6 is sent as "6".
     */
    private void addAnalyticsViewAllConsumption(String contentId, int position, String category, String actionName, String viewName) {
        BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.addAnalyticsClickItem(
                new ClickItemBuilder.Builder()
                        .setItemName("cl_view_content")
                        .setItemCategory(category)
                        .setArticleId(contentId)
                        .setStoryTitle(actionName)
                        .setCardPosition(position + "")
                        .setSection(viewName)
                        .build());
    }

    /**
     * Shares only when the node exists and has a non-empty path, otherwise shows a retry toast.
     * The article type is always set to ARTICLE, whatever the node's own type is.
     */
    private void shareArticle(HomePageNodeData node) {
        if (node != null && !TextUtils.isEmpty(node.getPath()))
            Utils.openCustomShareIntent(mContext,
                    new ArticleBuilder.Builder()
                            .setArticleId(node.getNid())
                            .setArticleCategory(node.getCategory())
                            .setTitle(node.getTitle())
                            .setTagList((ArrayList) node.getTagsList())
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(node.getAuthoredOnStamp())
                            .build()
                    , node.getPath(), mViewName);
        else
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
    }
}
