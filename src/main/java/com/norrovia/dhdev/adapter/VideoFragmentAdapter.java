/*
 * Lays out a video screen as a vertical list of HomePageNode sections, one row for each node.
 * getItemViewType maps each node's view-type string to an integer code, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sends the node to a configure method. Those
 * methods hand the node's HomePageNodeData list to a nested adapter: a top ViewPager, a vertical
 * category list, a horizontal slider, or a category block with a view-all link. Ad rows are set up
 * from a config stored in shared preferences. A view-all tap opens SubCategoryVideoViewAllActivity
 * and logs a click through the hosting BaseActivity.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.SubCategoryVideoViewAllActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;
import com.norrovia.dhdev.viewholder.TaboolaAdViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class VideoFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HomePageNode> mCategoryNewsList;
    /**
     * Passed only to the slider's nested adapter.
     */
    private String categoryName;
    private Set<Integer> positionSet = new HashSet<>();

    public VideoFragmentAdapter(Context mContext, List<HomePageNode> mContextList, String categoryName) {
        this.mContext = mContext;
        this.mCategoryNewsList = mContextList;
        this.categoryName = categoryName;
    }
    /**
     * Swaps in a new list reference without notifying, so the caller must call a notify method
     * afterwards for the change to show.
     */
    public void setVideoList(List<HomePageNode> mContextList){
        this.mCategoryNewsList = mContextList;
    }
    @Override
    public int getItemCount() {
        return mCategoryNewsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The viewType comes from getItemViewType. CATEGORY_VIDEO and CATEGORY_BLOCK share one
        // layout and holder class but keep separate codes, so RecyclerView pools their holders
        // apart. Because of that, the view-all link hidden for one is never reused by the other.
        if (viewType == VideosListingViewType.TOP_VIDEO_CATEGORY.getValue()) {
            view = inflater.inflate(R.layout.child_video_type_top_video_category, parent, false);
            return new TopVideoCategoryViewHolder(view);
        } else if (viewType == VideosListingViewType.CATEGORY_VIDEO.getValue()) {
            view = inflater.inflate(R.layout.child_video_type_video_category, parent, false);
            return new CategoryVideoViewHolder(view);
        } else if (viewType == VideosListingViewType.CATEGORY_SLIDER.getValue()) {
            view = inflater.inflate(R.layout.child_video_type_category_slider, parent, false);
            return new VideoCategorySliderViewHolder(view);
        } else if (viewType == VideosListingViewType.CATEGORY_BLOCK.getValue()) {
            view = inflater.inflate(R.layout.child_video_type_video_category, parent, false);
            return new CategoryVideoViewHolder(view);
        }else if (viewType == VideosListingViewType.TABOOLA_ADS.getValue()) {
            view = inflater.inflate(R.layout.layout_taboola_ad, parent, false);
            return new TaboolaAdViewHolder(view);
        } else{
            view = inflater.inflate(R.layout.unknown_view_type, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        positionSet.add(position);
        SingleTonClass.getInstance().isLiteModeStatus();
        // Dispatches on the holder's stored type, which came from getItemViewType. Placeholder
        // holders match no branch and are left unbound.
        int viewType = holder.getItemViewType();
        final HomePageNode categoryPageNode = mCategoryNewsList.get(position);
        if (viewType == VideosListingViewType.TOP_VIDEO_CATEGORY.getValue()) {
            configureTopVideoCategory(holder, categoryPageNode);
        } else if (viewType == VideosListingViewType.CATEGORY_VIDEO.getValue()) {
            configureCategoryVideo(holder, categoryPageNode,position);
        } else if (viewType == VideosListingViewType.CATEGORY_SLIDER.getValue()) {
            configureCategorySlider(holder, categoryPageNode,position);
        } else if (viewType == VideosListingViewType.CATEGORY_BLOCK.getValue()) {
            configureCategoryBlock(holder, categoryPageNode, position);
        }else if (viewType == VideosListingViewType.TABOOLA_ADS.getValue()) {
            configureTaboolaAd(holder, categoryPageNode, position);
        }
    }


    /**
     * Starts the ad only when a cached ConfigModel with an ad configuration is stored under
     * "config_response". The dark-mode flag comes from the "switch_mode" preference and defaults
     * to the OS theme when that preference is unset.
     */
    private void configureTaboolaAd(@NonNull RecyclerView.ViewHolder holder, HomePageNode categoryPageNode, int position) {
        final TaboolaAdViewHolder taboolaViewHolder = (TaboolaAdViewHolder) holder;
        SharedPreferenceManager manager = SharedPreferenceManager.getInstance(mContext);
        ConfigModel configResponse = manager.getObject("config_response", ConfigModel.class);
        if(configResponse != null && configResponse.getTaboolaConfiguration() != null){
            taboolaViewHolder.initTaboola(configResponse.getTaboolaConfiguration(),
                    TaboolaNavigationFrom.CATEGORY.getType(), manager.getBoolean("switch_mode", Utils.isOSThemeDark(mContext)));
        }
    }

    /**
     * Shows the section title only when the node has a name and always hides view-all. A node with
     * a null or empty data list leaves the holder as it was.
     */
    private void configureCategoryVideo(@NonNull RecyclerView.ViewHolder holder, HomePageNode categoryPageNode,int position) {
        final CategoryVideoViewHolder categoryVideoViewHolder = (CategoryVideoViewHolder) holder;

        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            if(!TextUtils.isEmpty(categoryPageNode.getViewName())){
                categoryVideoViewHolder.titleLayout.setVisibility(View.VISIBLE);
                categoryVideoViewHolder.title.setText(categoryPageNode.getViewName());
            }else {
                categoryVideoViewHolder.titleLayout.setVisibility(View.GONE);
            }

            categoryVideoViewHolder.viewAll.setVisibility(View.GONE);
            categoryVideoViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList());
        }
    }

    /**
     * The view-all link is left with its layout visibility and gets a tap listener. The title text
     * is set only when the node has a name, and titleLayout is never changed here.
     */
    private void configureCategoryBlock(@NonNull RecyclerView.ViewHolder holder, final HomePageNode categoryPageNode, final int position) {
        final CategoryVideoViewHolder categoryVideoViewHolder = (CategoryVideoViewHolder) holder;

        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {

            categoryVideoViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList());

            if(!TextUtils.isEmpty(categoryPageNode.getViewName())){
                categoryVideoViewHolder.title.setText(categoryPageNode.getViewName());
            }
            categoryVideoViewHolder.viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title defaults to an empty string when the node has no name. The
                    // activity opens only when the node has a category id, but the click is logged
                    // either way.
                    String viewAllTitle = "";
                    if(!TextUtils.isEmpty(categoryPageNode.getViewName())){
                         viewAllTitle = categoryPageNode.getViewName();
                    }
                    if(!TextUtils.isEmpty(categoryPageNode.getCategoryid())) {
                        String categoryid = categoryPageNode.getCategoryid();
                        launchSubCategoryVideoViewAllActivity(mContext, categoryid, viewAllTitle);
                    }
                    // Logs the position captured when this row was bound, not a value read at tap
                    // time.
                    addAnalyticsViewAll(viewAllTitle, position);
                }
            });
        }

    }

    private void configureTopVideoCategory(@NonNull RecyclerView.ViewHolder holder, HomePageNode categoryPageNode) {
        final TopVideoCategoryViewHolder topVideoCategoryViewHolder = (TopVideoCategoryViewHolder) holder;
        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            // Builds a new pager adapter on each bind; with no data, the pager keeps its previous
            // adapter.
            topVideoCategoryViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList());
        }
    }

    private void configureCategorySlider(@NonNull RecyclerView.ViewHolder holder, HomePageNode categoryPageNode,int position) {
        final VideoCategorySliderViewHolder categorySliderViewHolder = (VideoCategorySliderViewHolder) holder;
        if (categoryPageNode.getHomePageNodeDataList() != null && categoryPageNode.getHomePageNodeDataList().size() > 0) {
            // Collapses the whole slider when the node has no data, and shows it again on a later
            // bind that has data.
            categorySliderViewHolder.rootLayout.setVisibility(View.VISIBLE);
            categorySliderViewHolder.setAdapter(categoryPageNode.getHomePageNodeDataList());
            if(!TextUtils.isEmpty(categoryPageNode.getViewName())){
                categorySliderViewHolder.categorySliderTitle.setText(categoryPageNode.getViewName());
            }


        }else{
            categorySliderViewHolder.rootLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Tries the known type strings in a fixed order, case-insensitively, with an empty string
     * matching none. An ad node gets its code only while NetworkCheck reports a connection at the
     * moment of this call, and -1 otherwise. Every other string returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        HomePageNode categoryPageNode = mCategoryNewsList.get(position);

        if (!TextUtils.isEmpty(categoryPageNode.getViewType()) && categoryPageNode.getViewType().equalsIgnoreCase(VideosListingViewType.TOP_VIDEO_CATEGORY.getType())) {
            return VideosListingViewType.TOP_VIDEO_CATEGORY.getValue();
        } else if (!TextUtils.isEmpty(categoryPageNode.getViewType()) && categoryPageNode.getViewType().equalsIgnoreCase(VideosListingViewType.CATEGORY_VIDEO.getType())) {
            return VideosListingViewType.CATEGORY_VIDEO.getValue();
        } else if (!TextUtils.isEmpty(categoryPageNode.getViewType()) && categoryPageNode.getViewType().equalsIgnoreCase(VideosListingViewType.CATEGORY_BLOCK.getType())) {
            return VideosListingViewType.CATEGORY_BLOCK.getValue();
        } else if (!TextUtils.isEmpty(categoryPageNode.getViewType()) && categoryPageNode.getViewType().equalsIgnoreCase(VideosListingViewType.CATEGORY_SLIDER.getType())) {
            return VideosListingViewType.CATEGORY_SLIDER.getValue();
        } else if (!TextUtils.isEmpty(categoryPageNode.getViewType())
                && categoryPageNode.getViewType().equalsIgnoreCase(VideosListingViewType.TABOOLA_ADS.getType())
                && NetworkCheck.isNetworkAvailable(mContext)) {
            return VideosListingViewType.TABOOLA_ADS.getValue();
        }

        return -1;
    }

    /**
     * Sets a vertical LinearLayoutManager once per inflated holder, while setAdapter replaces the
     * nested adapter on every bind.
     */
    class CategoryVideoViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView viewAll;
        RecyclerView recyclerView;
        RelativeLayout titleLayout;
        CategoryVideoRecyclerViewAdapter adapter;


        CategoryVideoViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            title = view.findViewById(R.id.title);
            viewAll = view.findViewById(R.id.viewAll);
            titleLayout = view.findViewById(R.id.titleLayout);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }


        /**
         * Creates a fresh adapter on each bind, so no data is carried over from the node this
         * holder showed before.
         */
        private void setAdapter(List<HomePageNodeData> nodeDataList) {
            adapter = new CategoryVideoRecyclerViewAdapter(mContext, nodeDataList);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Sets a horizontal LinearLayoutManager once; rootLayout is kept so the configure method can
     * hide the whole section.
     */
    class VideoCategorySliderViewHolder extends RecyclerView.ViewHolder {

        TextView categorySliderTitle;

        RecyclerView categorySliderRecyclerView;

        CategorySliderRecyclerViewAdapter categorySliderRecyclerViewAdapter;

        public LinearLayout rootLayout;

        VideoCategorySliderViewHolder(View view) {
            super(view);
            categorySliderRecyclerView = view.findViewById(R.id.categorySliderRecyclerView);
            categorySliderTitle = view.findViewById(R.id.categorySliderTitle);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            categorySliderRecyclerView.setLayoutManager(linearLayoutManager);
            rootLayout = view.findViewById(R.id.rootLayout);
        }

        private void setAdapter(List<HomePageNodeData> nodeDataList) {
            // Gives the nested adapter this screen's categoryName and a fixed "SLIDER_TYPE_VIDEO"
            // label alongside the node data.
            categorySliderRecyclerViewAdapter = new CategorySliderRecyclerViewAdapter(mContext, nodeDataList,categoryName,"SLIDER_TYPE_VIDEO");
            categorySliderRecyclerView.setAdapter(categorySliderRecyclerViewAdapter);
        }
    }

    class TopVideoCategoryViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        PageIndicatorView view_pager_indicator;
        TopVideoCategoryViewPagerAdapter adapter;


        TopVideoCategoryViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.viewPager);
            view_pager_indicator = view.findViewById(R.id.view_pager_indicator);
        }

        private void setAdapter(List<HomePageNodeData> nodeDataList) {
            // Indicator padding and radius are set again on every bind, before the new adapter is
            // attached to the pager.
            view_pager_indicator.setPadding(20);
            view_pager_indicator.setRadius(5);
            adapter = new TopVideoCategoryViewPagerAdapter(mContext, nodeDataList);
            viewPager.setAdapter(adapter);
        }
    }
    /**
     * The "Category" and "CATEGORYID" extras are added only when categoryId is non-empty.
     * configureCategoryBlock checks this before calling, so its launches always carry both extras.
     */
    public void launchSubCategoryVideoViewAllActivity(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, SubCategoryVideoViewAllActivity.class);
        if (!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("Category", categoryName);
            intent.putExtra("CATEGORYID", categoryId);
        }
        context.startActivity(intent);
    }

    /**
     * The context must be a BaseActivity for this cast. The position is sent as a string, so bound
     * position 3 is logged as card position "3".
     */
    private void addAnalyticsViewAll(String itemCategory, int position){
        BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_all")
                .setItemCategory(itemCategory)
                .setCardPosition(position+"")
                .build());
    }

    public int getMaxScrolled() {
        return 0;
    }
}
