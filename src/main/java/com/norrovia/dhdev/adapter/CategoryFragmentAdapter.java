/*
 * Turns a list of HomePageNode rows into the mixed rows of a category news RecyclerView.
 * getItemViewType maps each node's view type string to an int, taking into account the login,
 * preference, network and Taboola flags. onCreateViewHolder maps that int to a layout and holder
 * class. onBindViewHolder then dispatches on the holder's type to one configure method, which
 * fills the holder from the node's data list. Lite mode is read from SingleTonClass both when
 * holders are created and when they are bound. Ad loads are deduplicated through loadedItems and
 * view tags, and every bound position is recorded for getMaxScrolled.
 */
package com.norrovia.dhdev.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.SignInSignupOptionActivity;
import com.norrovia.dhdev.activity.SubCategoryViewAllActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.home.allnews.ViewAllConfiguartion;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.CategoryNewsViewType;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;
import com.norrovia.dhdev.utils.WebEmbedRedirectUtils;
import com.norrovia.dhdev.viewholder.BannerAdViewHolder;
import com.norrovia.dhdev.viewholder.CategoryArticleViewHolder;
import com.norrovia.dhdev.viewholder.CategorySliderViewHolder;
import com.norrovia.dhdev.viewholder.CategoryViewHolder;
import com.norrovia.dhdev.viewholder.NativeAdViewHolder;
import com.norrovia.dhdev.viewholder.PersonalizeViewHolder;
import com.norrovia.dhdev.viewholder.PhotoGalleryViewHolder;
import com.norrovia.dhdev.viewholder.RecommendedNewsViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent1StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent2StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent3StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent5StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventCelebVoicesViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventGeneralViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventSliderHolderLiteMode;
import com.norrovia.dhdev.viewholder.SpecialEventSliderViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventTextOnlyViewHolder;
import com.norrovia.dhdev.viewholder.TaboolaAdViewHolder;
import com.norrovia.dhdev.viewholder.TopSliderCategoryViewHolder;
import com.norrovia.dhdev.viewholder.TopSliderViewHolderLiteMode;
import com.norrovia.dhdev.viewholder.TopStoriesViewHolder;
import com.norrovia.dhdev.viewholder.VideosViewHolder;
import com.norrovia.dhdev.viewholder.WebViewTypeViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Holds the caller's list by reference, so changes the caller makes to it show up at the next
 * count or bind. RecyclerView only learns of those changes through notify calls made outside this
 * class. Holders are recycled, so each configure method must set or reset whatever a previous
 * binding may have left behind.
 */
public class CategoryFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for binding, image loading and starting activities. configureWebView casts it to
     * Activity and addAnalyticsViewAll casts it to BaseActivity, so rows that reach those paths
     * need it to be such an activity.
     */
    private Context mContext;
    /**
     * Must be non-null: getItemCount, getItemViewType and onBindViewHolder all read it without a
     * check.
     */
    private List<HomePageNode> mCategoryNewsList;
    /**
     * Passed only to the category slider holder. The view-all click in configureCategory uses a
     * local variable of the same name, which shadows this field.
     */
    private String mCategoryName;
    /**
     * Passed to every top stories holder when it binds. Replacing it through the setter affects
     * only later binds.
     */
    private ArrayList<HomePageNodeData> parentTopStoriesList;
    /**
     * Overwritten at the start of every bind from SingleTonClass. The web embed, videos and photo
     * gallery configure methods read it during that bind.
     */
    private boolean mLiteModeStatus = false;
    /**
     * Read once in the constructor. getItemViewType combines this flag with the preference flag
     * below to choose between the personalize prompt and recommendations.
     */
    private boolean isUserLoggedIn;
    private boolean isUserPreferencesSaved;
    /**
     * Keys are the ad id joined to the adapter position, for example ad id "abc" at position 7
     * gives "abc7". An ad loads once per key and holder, so scrolling a row out and back onto the
     * holder that already shows it does not reload it, but the same ad id at a different position
     * loads again. setCategoryNewsList clears the set so every ad in a new list loads again.
     */
    private Set<String> loadedItems = new HashSet<>();
    /**
     * When false, getItemViewType never returns the Taboola type, so Taboola nodes fall through to
     * -1 and get the unknown holder.
     */
    private boolean isTaboola = false;

    /**
     * Every position ever passed to onBindViewHolder. Nothing shown here clears it, including
     * setCategoryNewsList, so after a list swap it still holds positions from the old list.
     */
    private Set<Integer> positionSet = new HashSet<>();

    /**
     * The two preference flags are read here only. If the user logs in or saves preferences after
     * this point, personalize rows keep their current type until a new adapter is built.
     */
    public CategoryFragmentAdapter(Context context, List<HomePageNode> categoryNewsList,
                                   String categoryName, ArrayList<HomePageNodeData> parentTopStoriesList,
                                   boolean isTaboola) {
        this.mContext = context;
        this.mCategoryNewsList = categoryNewsList;
        this.mCategoryName = categoryName;
        this.parentTopStoriesList = parentTopStoriesList;
        this.isTaboola = isTaboola;
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        this.isUserLoggedIn = sharedPreferenceManager.getBoolean("is_user_logged_in", false);
        this.isUserPreferencesSaved = sharedPreferenceManager.getBoolean("is_user_preferences_saved", false);
    }

    /**
     * Does not notify RecyclerView. Top stories rows already bound keep the old list until they
     * are bound again.
     */
    public void setParentTopStoriesList(ArrayList<HomePageNodeData> parentTopStoriesList) {
        this.parentTopStoriesList = parentTopStoriesList;
    }

    /**
     * Clearing loadedItems makes every ad in the new list eligible to load again, even at the same
     * id and position. This method does not notify RecyclerView, so the caller must, and it leaves
     * positionSet as it was.
     */
    public void setCategoryNewsList(List<HomePageNode> categoryNewsList) {
        this.mCategoryNewsList = categoryNewsList;
        loadedItems.clear();
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null; an empty list gives zero rows.
        return mCategoryNewsList.size();
    }

    /**
     * Any viewType not matched here, including the -1 that getItemViewType returns for unknown,
     * empty or gated nodes, falls through to an UnknownViewHolder. A new view type needs a branch
     * here, a branch in getItemViewType and a branch in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflation uses the parent's context rather than mContext, so the layouts pick up the
        // RecyclerView's theme.
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // The holder class for this type, and for SPCL_EVNT_SLIDER_BLOCK, depends on lite mode
        // when the holder is created. onBindViewHolder picks the configure method from the
        // holder's class, so a mode change does not break holders already created.
        if (viewType == CategoryNewsViewType.TOP_SLIDER_CATEGORY.getValue()) {
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                View view = inflater.inflate(R.layout.child_type_top_slider_lite_mode, parent, false);
                return new TopSliderViewHolderLiteMode(view);
            } else {
                View view = inflater.inflate(R.layout.child_type_top_slider_category, parent, false);
                return new TopSliderCategoryViewHolder(view);
            }
        } else if (viewType == CategoryNewsViewType.TOP_STORIES.getValue()) {
            View view = inflater.inflate(R.layout.child_type_top_stories, parent, false);
            return new TopStoriesViewHolder(view);
        } else if (viewType == CategoryNewsViewType.PHOTO_GALLERY.getValue()) {
            View view = inflater.inflate(R.layout.child_type_photo_gallery, parent, false);
            return new PhotoGalleryViewHolder(view);
        } else if (viewType == CategoryNewsViewType.VIDEOS.getValue()) {
            View view = inflater.inflate(R.layout.child_type_videos, parent, false);
            return new VideosViewHolder(view);
        } else if (viewType == CategoryNewsViewType.CATEGORY.getValue()) {
            View view = inflater.inflate(R.layout.child_type_category, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == CategoryNewsViewType.ARTICLE.getValue()) {
            View view = inflater.inflate(R.layout.child_type_category_article, parent, false);
            return new CategoryArticleViewHolder(view);
        } else if (viewType == CategoryNewsViewType.CATEGORY_SLIDER.getValue()) {
            View view = inflater.inflate(R.layout.child_type_category_slider, parent, false);
            return new CategorySliderViewHolder(view);
        } else if (viewType == CategoryNewsViewType.PERSONALIZE.getValue()) {
            View view = inflater.inflate(R.layout.child_type_personalize, parent, false);
            return new PersonalizeViewHolder(view);
        } else if (viewType == CategoryNewsViewType.RECOMMENDED.getValue()) {
            View view = inflater.inflate(R.layout.child_type_recommended_news, parent, false);
            return new RecommendedNewsViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_1_STORY.getValue()) {
            View view = inflater.inflate(R.layout.view_type_special_event_one_story, parent, false);
            return new SpecialEvent1StoryViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue()) {
            // Text-only special event rows use the opinion layout with their own holder class.
            View view = inflater.inflate(R.layout.child_type_opinion, parent, false);
            return new SpecialEventTextOnlyViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_2_STORY.getValue()) {
            View view = inflater.inflate(R.layout.view_type_special_event_two_story, parent, false);
            return new SpecialEvent2StoryViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue()) {
            // Both branches inflate the same layout; only the holder class differs, and
            // onBindViewHolder chooses the configure method from that class.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                View view = inflater.inflate(R.layout.child_type_city, parent, false);
                return new SpecialEventSliderHolderLiteMode(view);
            } else {
                View view = inflater.inflate(R.layout.child_type_city, parent, false);
                return new SpecialEventSliderViewHolder(view);
            }
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_GENERAL.getValue()) {
            // General special event rows share child_type_category with CATEGORY rows but use a
            // different holder.
            View view = inflater.inflate(R.layout.child_type_category, parent, false);
            return new SpecialEventGeneralViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_3_STORY.getValue()) {
            View view = inflater.inflate(R.layout.view_type_special_event_three_story, parent, false);
            return new SpecialEvent3StoryViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_5_STORY.getValue()) {
            View view = inflater.inflate(R.layout.view_type_special_event_five_story, parent, false);
            return new SpecialEvent5StoryViewHolder(view);
        } else if (viewType == CategoryNewsViewType.AD_BANNER.getValue()) {
            View view = inflater.inflate(R.layout.layout_banner_ad, parent, false);
            return new BannerAdViewHolder(view);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue()) {
            View view = inflater.inflate(R.layout.view_type_celeb_voices, parent, false);
            return new SpecialEventCelebVoicesViewHolder(view);
        } else if (viewType == CategoryNewsViewType.AD_NATIVE.getValue()) {
            View view = inflater.inflate(R.layout.holder_native_ad, parent, false);
            return new NativeAdViewHolder(view);
        } else if (viewType == CategoryNewsViewType.WEB_EMBED.getValue()) {
            View view = inflater.inflate(R.layout.child_type_web_embed, parent, false);
            return new WebViewTypeViewHolder(view);
        } else if (viewType == CategoryNewsViewType.TABOOLA_ADS.getValue()) {
            View view = inflater.inflate(R.layout.layout_taboola_ad, parent, false);
            return new TaboolaAdViewHolder(view);
        }
        // Reached for -1 and for any value not listed above. onBindViewHolder has no branch for
        // it, so the row stays as inflated.
        View view = inflater.inflate(R.layout.unknown_view_type, parent, false);
        return new UnknownViewHolder(view);
    }

    /**
     * Dispatches on the type stored in the holder, not on a fresh getItemViewType call. Because of
     * this, the network, login and Taboola checks are made only when a type is computed, not at
     * bind time. The lite-mode top slider and special event slider are then split by holder class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        // Records the position before any configure work, so getMaxScrolled counts a row even if
        // its configure method bails out or throws.
        positionSet.add(position);
        // Refreshed on each bind so that web embed, video and photo rows follow the current mode
        // even when their holders were created under the other mode.
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
        int viewType = holder.getItemViewType();
        // The position must be within the list. If the list was swapped without a notify, this can
        // read a different node than the one the holder's type was computed from.
        HomePageNode homePageNode = mCategoryNewsList.get(position);
        if (viewType == CategoryNewsViewType.TOP_SLIDER_CATEGORY.getValue()) {
            if (holder instanceof TopSliderViewHolderLiteMode) {
                configureTopSliderLiteMode(holder, homePageNode, position);
            }else{
                configureTopSliderCategory(holder, homePageNode);
            }
        } else if (viewType == CategoryNewsViewType.TOP_STORIES.getValue()) {
            configureTopStories(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.CATEGORY_SLIDER.getValue()) {
            configureCategorySlider(holder, homePageNode, position);
        }  else if (viewType == CategoryNewsViewType.PHOTO_GALLERY.getValue()) {
            configurePhotoGallery(holder, homePageNode, position);
        }else if (viewType == CategoryNewsViewType.VIDEOS.getValue()) {
            configureVideos(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.CATEGORY.getValue()) {
            configureCategory(holder, homePageNode, position);
        }  else if (viewType == CategoryNewsViewType.ARTICLE.getValue()) {
            configureCategoryArticle(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.PERSONALIZE.getValue()) {
            configurePersonalize(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.RECOMMENDED.getValue()) {
            // The node at this position is not passed on. The recommended row is filled from
            // stored preferences instead.
            configureRecommendedNews(holder, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_1_STORY.getValue()) {
            configureSpecialEventOneStory(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue()) {
            configureSpecialEventTextOnly(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_2_STORY.getValue()) {
            configureSpecialEventTwoStory(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_3_STORY.getValue()) {
            configureSpecialEventThreeStory(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_5_STORY.getValue()) {
            configureSpecialEventFiveStory(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue()) {
            if (holder instanceof SpecialEventSliderHolderLiteMode) {
                configureSpecialEventSliderLiteMode(holder, homePageNode, position);
            } else {
                configureSpecialEventSlider(holder, homePageNode, position);
            }
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_GENERAL.getValue()) {
            configureSpecialEventGeneral(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue()) {
            configureCelebVoices(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.AD_BANNER.getValue()) {
            configureBannerAd(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.AD_NATIVE.getValue()) {
            configureNativeAd(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.WEB_EMBED.getValue()) {
            configureWebView(holder, homePageNode, position);
        } else if (viewType == CategoryNewsViewType.TABOOLA_ADS.getValue()) {
            configureTaboolaAd(holder, homePageNode, position);
        }
    }


    /**
     * In lite mode the whole row is hidden and nothing else is read. Otherwise it shows the view
     * name, optionally a view-all link, and the first entry's body loaded into the holder's web
     * view.
     */
    private void configureWebView(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, final int position) {
        WebViewTypeViewHolder viewTypeViewHolder = (WebViewTypeViewHolder) holder;
        if (!mLiteModeStatus){
            viewTypeViewHolder.rootView.setVisibility(View.VISIBLE);
            // Any exception from the data read, the view-all setup or the web load is only printed.
            // The row keeps whatever state it had reached.
            try {
                // Reading the first entry comes before any view update. A null or empty list
                // therefore throws into the catch below, and the row keeps the title and links of
                // its previous binding.
                HomePageNodeData homePageNodeData = homePageNode.getHomePageNodeDataList().get(0);
                if ((!TextUtils.isEmpty(homePageNode.getViewName()))) {
                    viewTypeViewHolder.viewName.setText(homePageNode.getViewName());
                }
                // A null flag counts as false and hides the view-all link.
                if (homePageNode.getIsViewAllVisible() != null && homePageNode.getIsViewAllVisible()) {
                    viewTypeViewHolder.viewAll.setVisibility(View.VISIBLE);
                    final ViewAllConfiguartion viewAllConfiguartion = homePageNode.getViewAllConfiguartion();
                    // With no configuration the link stays visible, but no new listener is
                    // attached on this bind.
                    if (viewAllConfiguartion != null) {
                        if (!TextUtils.isEmpty(viewAllConfiguartion.getViewAllText())){
                            viewTypeViewHolder.viewAll.setText(viewAllConfiguartion.getViewAllText());
                        }
                        viewTypeViewHolder.viewAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The redirect value is compared case-insensitively against fixed
                                // names. An empty value or an unmatched name makes the click do
                                // nothing.
                                String url = viewAllConfiguartion.getRedirectTo();
                                if (!TextUtils.isEmpty(url)) {
                                    // Articles and live blogs both go to the consumption screen
                                    // with the configured nid and type.
                                    if (url.equalsIgnoreCase("ARTICLE") || url.equalsIgnoreCase("LIVEBLOG")) {
                                        WebEmbedRedirectUtils.getInstance().sendToConsumption(
                                                mContext, viewAllConfiguartion.getNid(),
                                                viewAllConfiguartion.getType());
                                    } else if (url.equalsIgnoreCase("CATEGORY")) {
                                        // A category launch needs both an id and a name. If either
                                        // is empty, the click does nothing.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getCategoryId())
                                                && !TextUtils.isEmpty(viewAllConfiguartion.getCategoryName())) {
                                            WebEmbedRedirectUtils.getInstance().launchCategoryActivity(
                                                    mContext, viewAllConfiguartion.getCategoryId(),
                                                    viewAllConfiguartion.getCategoryName()
                                            );
                                        }
                                    } else if (url.equalsIgnoreCase("SUBCATEGORY")) {
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getSubCategoryId())
                                                && !TextUtils.isEmpty(viewAllConfiguartion.getSubCategoryName())) {
                                            WebEmbedRedirectUtils.getInstance().launchSubCategoryActivity(
                                                    mContext, viewAllConfiguartion.getSubCategoryId(),
                                                    viewAllConfiguartion.getSubCategoryName()
                                            );
                                        }
                                    } else if (url.equalsIgnoreCase("PHOTO")) {
                                        // A photo launch needs an nid. The field image is passed
                                        // along as well, possibly empty.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getNid())){
                                            WebEmbedRedirectUtils.getInstance().launchPhotoConsumptionActivity(
                                                    mContext, viewAllConfiguartion.getNid(),
                                                    viewAllConfiguartion.getFieldImage()
                                            );
                                        }
                                    } else if (url.equalsIgnoreCase("VIDEO")){
                                        // Videos branch on their type. Each of the two known types
                                        // needs a video id, and any other type does nothing.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getVideoType())){
                                            if (viewAllConfiguartion.getVideoType().equalsIgnoreCase(
                                                    VideosListingViewType.VIDEO_TYPE_DAILYMOTION
                                                            .getType())) {
                                                if (!TextUtils.isEmpty(viewAllConfiguartion.getVideoId())) {
                                                    WebEmbedRedirectUtils.getInstance().
                                                            launchVideoDailymotionConsumptionActivity(
                                                                    mContext, viewAllConfiguartion.getVideoId(),
                                                                    viewAllConfiguartion.getNid(),
                                                                    viewAllConfiguartion.getDuration()
                                                            );
                                                }
                                            }

                                            if (viewAllConfiguartion.getVideoType().equalsIgnoreCase(
                                                    VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())){
                                                if (!TextUtils.isEmpty(viewAllConfiguartion.getVideoId())) {
                                                    WebEmbedRedirectUtils.getInstance().
                                                            launchVideoYoutubeConsumptionActivity(
                                                                    mContext, viewAllConfiguartion.getVideoId(),
                                                                    viewAllConfiguartion.getNid(),
                                                                    viewAllConfiguartion.getDuration()
                                                            );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Hiding the link leaves any earlier listener attached. Since the view is
                    // gone, that listener cannot be clicked.
                    viewTypeViewHolder.viewAll.setVisibility(View.GONE);
                }
                // The context cast fails unless mContext is an Activity. That failure, like any
                // thrown inside loadWebview, is caught below after the title and link are already
                // set.
                viewTypeViewHolder.loadWebview((Activity) mContext, homePageNodeData.getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            viewTypeViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * With a null or empty list nothing is set, so a recycled holder keeps its previous content.
     * The title is set only when the view name is non-empty.
     */
    private void configureSpecialEventTextOnly(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventTextOnlyViewHolder textOnlyViewHolder = (SpecialEventTextOnlyViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            textOnlyViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(),
                    homePageNode.getViewName(), false, false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                textOnlyViewHolder.opinionTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * The title is set from the view name even when the list is empty. The inner adapter is set
     * only when there are entries.
     */
    private void configureCelebVoices(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventCelebVoicesViewHolder celebVoicesViewHolder = (SpecialEventCelebVoicesViewHolder) holder;
        if (!TextUtils.isEmpty(homePageNode.getViewName())) {
            celebVoicesViewHolder.title.setText(homePageNode.getViewName());
        }
        if (homePageNode.getHomePageNodeDataList()!=null && homePageNode.getHomePageNodeDataList().size()>0){
            celebVoicesViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position,
                    homePageNode.getViewName(),false, false);
        }
    }

    /**
     * Loads the first entry's ad once per ad id, position and holder. Nothing happens when the
     * list is null or empty, the first entry is null, or the ad id is empty. The row type only
     * exists while the network was available in getItemViewType.
     */
    private void configureNativeAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
        List<HomePageNodeData> homePageNodeData = homePageNode.getHomePageNodeDataList();
        // Example: ad id "abc" at position 7 gives the key "abc7". The first bind loads it, adds
        // the key and tags the holder. A rebind of the same holder finds both the key and a
        // matching tag, and skips the load. A different holder bound to position 7 has a different
        // tag, so it loads again.
        if (homePageNodeData != null && homePageNodeData.size() > 0 && homePageNodeData.get(0) != null
                && !TextUtils.isEmpty(homePageNodeData.get(0).getAdsId())
                && (!loadedItems.contains(homePageNodeData.get(0).getAdsId() + position)
                || !(homePageNodeData.get(0).getAdsId() + position).equals(nativeAdViewHolder.itemView.getTag(R.string.tag_nid)))) {
            nativeAdViewHolder.loadAd(mContext, homePageNodeData.get(0).getAdsId());
            // The key is added and the tag set only after loadAd is called. If loadAd throws, the
            // key is not recorded, and the next bind tries again.
            loadedItems.add(homePageNodeData.get(0).getAdsId() + position);
            nativeAdViewHolder.itemView.setTag(R.string.tag_nid, homePageNodeData.get(0).getAdsId() + position);
        }
    }

    /**
     * Same load rule as configureNativeAd, keyed by ad id plus position in the shared
     * loadedItems set and the holder's view tag.
     */
    private void configureBannerAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        BannerAdViewHolder bannerAdViewHolder = (BannerAdViewHolder) holder;
        List<HomePageNodeData> homePageNodeData = homePageNode.getHomePageNodeDataList();
        if (homePageNodeData != null && homePageNodeData.size() > 0 && homePageNodeData.get(0) != null
                && !TextUtils.isEmpty(homePageNodeData.get(0).getAdsId())
                && (!loadedItems.contains(homePageNodeData.get(0).getAdsId() + position)
                || !(homePageNodeData.get(0).getAdsId() + position).equals(bannerAdViewHolder.itemView.getTag(R.string.tag_nid)))) {
            // A banner and a native ad with the same id and position share one key in loadedItems.
            // The view tag still decides per holder, since each holder carries its own tag.
            bannerAdViewHolder.loadAd(mContext, homePageNodeData.get(0).getAdsId());
            loadedItems.add(homePageNodeData.get(0).getAdsId() + position);
            bannerAdViewHolder.itemView.setTag(R.string.tag_nid, homePageNodeData.get(0).getAdsId() + position);
        }
    }

    /**
     * Reads the stored config on every bind and initialises Taboola with it. With no config or no
     * Taboola section, the holder is left untouched.
     */
    private void configureTaboolaAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        TaboolaAdViewHolder taboolaAdViewHolder = (TaboolaAdViewHolder) holder;
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        ConfigModel configModel = sharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
            // The dark flag comes from the "switch_mode" preference, which defaults to the
            // device's current theme when the preference is unset.
            taboolaAdViewHolder.initTaboola(configModel.getTaboolaConfiguration(), TaboolaNavigationFrom.CATEGORY.getType(),
                    sharedPreferenceManager.getBoolean("switch_mode", Utils.isOSThemeDark(mContext)));
        }
    }

    /**
     * Maps up to five entries onto fixed slots. Entry 0 goes to the top story with image, title,
     * category and summary. Entries 1 to 4 go to layoutCard1 to layoutCard4 with badge sets 2 to
     * 5. Entries past the fifth are ignored. Slots with no entry keep whatever a previous binding
     * left, and empty text fields also leave the earlier text in place.
     */
    private void configureSpecialEventFiveStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent5StoryViewHolder eventFiveStoryViewHolder = (SpecialEvent5StoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeData = homePageNode.getHomePageNodeDataList();
            String viewName = homePageNode.getViewName();
            if (!TextUtils.isEmpty(viewName)) {
                eventFiveStoryViewHolder.viewTypeTitle.setText(viewName);
            }

            // One listener is shared by all five slots. It tells them apart by the view tags set
            // below, so each slot must be tagged before it gets this listener.
            View.OnClickListener viewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // String.valueOf turns a null tag into the text "null". An entry with no nid
                    // therefore sends "null" as content_id.
                    String type = String.valueOf(v.getTag(R.string.tag_type));
                    String nid = String.valueOf(v.getTag(R.string.tag_nid));
                    // The unboxing cast needs tag_pos to be an Integer, which every slot sets with
                    // an int literal before attaching the listener.
                    int position = (Integer) v.getTag(R.string.tag_pos);
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    // The position extra is the Integer tag sent as an int, such as 2, like the
                    // int 0 the one-story row puts under the same key.
                    intent.putExtra("position", position);
                    // The whole entry list is sent so the consumption screen can page through it
                    // from the tapped position. The unchecked cast fails at click time unless the
                    // node's list is an ArrayList.
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeData);
                    intent.putExtra("content_id", nid);
                    mContext.startActivity(intent);
                }
            };

            // Only the first entry is null-checked. The later slots read their entries directly.
            if (homePageNodeData.get(0) != null) {
                HomePageNodeData data = homePageNodeData.get(0);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, data.getFieldImage(),
                            eventFiveStoryViewHolder.image);
                }
                if (!TextUtils.isEmpty(data.getTitle())) {
                    eventFiveStoryViewHolder.title.setText(data.getTitle());

                }
                if (!TextUtils.isEmpty(data.getCategory())) {
                    eventFiveStoryViewHolder.category.setText(data.getCategory());

                }
                if (!TextUtils.isEmpty(data.getBody())) {
                    eventFiveStoryViewHolder.summary.setText(data.getBody());
                }
                // Tag position 0 matches the list index of this entry, so the consumption screen
                // opens on it. Each card below uses its own list index the same way.
                eventFiveStoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_type, data.getType());
                eventFiveStoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_nid, data.getNid());
                eventFiveStoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_pos, 0);
                eventFiveStoryViewHolder.topSingleStoryLayout.setOnClickListener(viewClickListener);

                // Badge rules, shared by every slot in the story blocks: a live blog with the red
                // dot flag true shows the live label and red dot. A live blog without the flag, or
                // with a null flag, hides the badge. Breaking shows the breaking label. Any other
                // type, or an empty one, hides it. Every branch sets visibility, so recycled
                // holders do not keep old badges.
                if (!TextUtils.isEmpty(data.getType())
                        && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data.isShowRedDot() != null && data.isShowRedDot()) {
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        eventFiveStoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventFiveStoryViewHolder.topStoryType1.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data.getType())
                        && data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    eventFiveStoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventFiveStoryViewHolder.topStoryType1.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // Entry 1 fills layoutCard1 and the second badge set. The card and badge numbering
            // runs one ahead of the list index from here to the end of the method.
            if (homePageNodeData.size() > 1) {
                HomePageNodeData data2 = homePageNodeData.get(1);
                if (!TextUtils.isEmpty(data2.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data2.getFieldImage(),
                            eventFiveStoryViewHolder.image1);
                }
                if (!TextUtils.isEmpty(data2.getTitle())) {
                    eventFiveStoryViewHolder.title1.setText(data2.getTitle());

                }
                if (!TextUtils.isEmpty(data2.getCategory())) {
                    eventFiveStoryViewHolder.category1.setText(data2.getCategory());

                }
                eventFiveStoryViewHolder.layoutCard1.setTag(R.string.tag_type, data2.getType());
                eventFiveStoryViewHolder.layoutCard1.setTag(R.string.tag_nid, data2.getNid());
                eventFiveStoryViewHolder.layoutCard1.setTag(R.string.tag_pos, 1);
                eventFiveStoryViewHolder.layoutCard1.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data2.getType())
                        && data2.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data2.isShowRedDot() != null && data2.isShowRedDot()) {
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        eventFiveStoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventFiveStoryViewHolder.topStoryType2.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data2.getType())
                        && data2.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    eventFiveStoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventFiveStoryViewHolder.topStoryType2.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }

            }

            // Example: a list of three entries fills the top story, card 1 and card 2. The blocks
            // for indexes 3 and 4 are skipped, so cards 3 and 4 keep their earlier content.
            if (homePageNodeData.size() > 2) {
                HomePageNodeData data3 = homePageNodeData.get(2);
                if (!TextUtils.isEmpty(data3.getTitle())) {
                    eventFiveStoryViewHolder.title2.setText(data3.getTitle());

                }
                if (!TextUtils.isEmpty(data3.getCategory())) {
                    eventFiveStoryViewHolder.category2.setText(data3.getCategory());
                }
                if (!TextUtils.isEmpty(data3.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data3.getFieldImage(),
                            eventFiveStoryViewHolder.image2);
                }
                eventFiveStoryViewHolder.layoutCard2.setTag(R.string.tag_type, data3.getType());
                eventFiveStoryViewHolder.layoutCard2.setTag(R.string.tag_nid, data3.getNid());
                eventFiveStoryViewHolder.layoutCard2.setTag(R.string.tag_pos, 2);
                eventFiveStoryViewHolder.layoutCard2.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data3.getType())
                        && data3.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data3.isShowRedDot() != null && data3.isShowRedDot()) {
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_live));
                        eventFiveStoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventFiveStoryViewHolder.topStoryType3.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data3.getType())
                        && data3.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_breaking));
                    eventFiveStoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventFiveStoryViewHolder.topStoryType3.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                }
            }

            if (homePageNodeData.size() > 3) {
                HomePageNodeData data4 = homePageNodeData.get(3);
                if (!TextUtils.isEmpty(data4.getTitle())) {
                    eventFiveStoryViewHolder.title3.setText(data4.getTitle());

                }
                if (!TextUtils.isEmpty(data4.getCategory())) {
                    eventFiveStoryViewHolder.category3.setText(data4.getCategory());
                }
                if (!TextUtils.isEmpty(data4.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data4.getFieldImage(),
                            eventFiveStoryViewHolder.image3);
                }
                eventFiveStoryViewHolder.layoutCard3.setTag(R.string.tag_type, data4.getType());
                eventFiveStoryViewHolder.layoutCard3.setTag(R.string.tag_nid, data4.getNid());
                eventFiveStoryViewHolder.layoutCard3.setTag(R.string.tag_pos, 3);
                eventFiveStoryViewHolder.layoutCard3.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data4.getType()) && data4.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data4.isShowRedDot() != null && data4.isShowRedDot()) {
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.ivTypeImage4.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.topStoryType4.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle4.setText(mContext.getString(R.string.type_live));
                        eventFiveStoryViewHolder.ivTypeImage4.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventFiveStoryViewHolder.topStoryType4.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.ivTypeImage4.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data4.getType())
                        && data4.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.ivTypeImage4.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.topStoryType4.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle4.setText(mContext.getString(R.string.type_breaking));
                    eventFiveStoryViewHolder.ivTypeImage4.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventFiveStoryViewHolder.topStoryType4.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.ivTypeImage4.setVisibility(View.GONE);
                }
            }

            if (homePageNodeData.size() > 4) {
                HomePageNodeData data5 = homePageNodeData.get(4);
                if (!TextUtils.isEmpty(data5.getTitle())) {
                    eventFiveStoryViewHolder.title4.setText(data5.getTitle());
                }
                if (!TextUtils.isEmpty(data5.getCategory())) {
                    eventFiveStoryViewHolder.category4.setText(data5.getCategory());
                }
                if (!TextUtils.isEmpty(data5.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data5.getFieldImage(),
                            eventFiveStoryViewHolder.image4);
                }
                eventFiveStoryViewHolder.layoutCard4.setTag(R.string.tag_type, data5.getType());
                eventFiveStoryViewHolder.layoutCard4.setTag(R.string.tag_nid, data5.getNid());
                eventFiveStoryViewHolder.layoutCard4.setTag(R.string.tag_pos, 4);
                eventFiveStoryViewHolder.layoutCard4.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data5.getType())
                        && data5.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data5.isShowRedDot() != null && data5.isShowRedDot()) {
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.ivTypeImage5.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.topStoryType5.setVisibility(View.VISIBLE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle5.setText(mContext.getString(R.string.type_live));
                        eventFiveStoryViewHolder.ivTypeImage5.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventFiveStoryViewHolder.topStoryType5.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.GONE);
                        eventFiveStoryViewHolder.ivTypeImage5.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data5.getType())
                        && data5.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.ivTypeImage5.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.topStoryType5.setVisibility(View.VISIBLE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle5.setText(mContext.getString(R.string.type_breaking));
                    eventFiveStoryViewHolder.ivTypeImage5.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventFiveStoryViewHolder.topStoryType5.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.GONE);
                    eventFiveStoryViewHolder.ivTypeImage5.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same pattern as the five-story block, limited to three entries. Entry 0 fills the top story,
     * using the consumption image loader and the body as summary. Entries 1 and 2 fill layoutCard1
     * and layoutCard2 with badge sets 2 and 3.
     */
    private void configureSpecialEventThreeStory(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, int position) {
        SpecialEvent3StoryViewHolder eventThreeStoryViewHolder = (SpecialEvent3StoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeData = homePageNode.getHomePageNodeDataList();
            String viewName = homePageNode.getViewName();
            if (!TextUtils.isEmpty(viewName)) {
                eventThreeStoryViewHolder.viewTypeTitle.setText(viewName);
            }

            View.OnClickListener viewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = String.valueOf(v.getTag(R.string.tag_type));
                    String nid = String.valueOf(v.getTag(R.string.tag_nid));
                    int position = (Integer) v.getTag(R.string.tag_pos);
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeData);
                    intent.putExtra("content_id", nid);
                    mContext.startActivity(intent);
                }
            };

            // Entries 1 and 2 below are read without a null check. Only this first entry is
            // checked.
            if (homePageNodeData.get(0) != null) {
                HomePageNodeData data = homePageNodeData.get(0);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, data.getFieldImage(),
                            eventThreeStoryViewHolder.image);
                }
                if (!TextUtils.isEmpty(data.getTitle())) {
                    eventThreeStoryViewHolder.title.setText(data.getTitle());
                }
                if (!TextUtils.isEmpty(data.getCategory())) {
                    eventThreeStoryViewHolder.category.setText(data.getCategory());
                }
                if (!TextUtils.isEmpty(data.getBody())) {
                    eventThreeStoryViewHolder.summary.setText(data.getBody());
                }

                eventThreeStoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_type, data.getType());
                eventThreeStoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_nid, data.getNid());
                eventThreeStoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_pos, 0);
                eventThreeStoryViewHolder.topSingleStoryLayout.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data.isShowRedDot() != null && data.isShowRedDot()) {
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        eventThreeStoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventThreeStoryViewHolder.topStoryType1.setVisibility(View.GONE);
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        eventThreeStoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(
                        HomeNewsViewType.BREAKING.getType())) {
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    eventThreeStoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventThreeStoryViewHolder.topStoryType1.setVisibility(View.GONE);
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    eventThreeStoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // The cards use the multiple-type image loader rather than the consumption one used
            // for the top image.
            if (homePageNodeData.size() > 1) {
                HomePageNodeData data2 = homePageNodeData.get(1);
                if (!TextUtils.isEmpty(data2.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data2.getFieldImage(),
                            eventThreeStoryViewHolder.image1);
                }
                if (!TextUtils.isEmpty(data2.getTitle())) {
                    eventThreeStoryViewHolder.title1.setText(data2.getTitle());
                }
                if (!TextUtils.isEmpty(data2.getCategory())) {
                    eventThreeStoryViewHolder.category1.setText(data2.getCategory());
                }

                eventThreeStoryViewHolder.layoutCard1.setTag(R.string.tag_type, data2.getType());
                eventThreeStoryViewHolder.layoutCard1.setTag(R.string.tag_nid, data2.getNid());
                eventThreeStoryViewHolder.layoutCard1.setTag(R.string.tag_pos, 1);
                eventThreeStoryViewHolder.layoutCard1.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data2.getType()) && data2.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data2.isShowRedDot() != null && data2.isShowRedDot()) {
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        eventThreeStoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventThreeStoryViewHolder.topStoryType2.setVisibility(View.GONE);
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        eventThreeStoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data2.getType()) && data2.getType().equalsIgnoreCase(
                        HomeNewsViewType.BREAKING.getType())) {
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    eventThreeStoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventThreeStoryViewHolder.topStoryType2.setVisibility(View.GONE);
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    eventThreeStoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }

            if (homePageNodeData.size() > 2) {
                HomePageNodeData data3 = homePageNodeData.get(2);
                if (!TextUtils.isEmpty(data3.getTitle())) {
                    eventThreeStoryViewHolder.title2.setText(data3.getTitle());

                }
                if (!TextUtils.isEmpty(data3.getCategory())) {
                    eventThreeStoryViewHolder.category2.setText(data3.getCategory());
                }
                if (!TextUtils.isEmpty(data3.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data3.getFieldImage(),
                            eventThreeStoryViewHolder.image2);
                }

                eventThreeStoryViewHolder.layoutCard2.setTag(R.string.tag_type, data3.getType());
                eventThreeStoryViewHolder.layoutCard2.setTag(R.string.tag_nid, data3.getNid());
                eventThreeStoryViewHolder.layoutCard2.setTag(R.string.tag_pos, 2);
                eventThreeStoryViewHolder.layoutCard2.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data3.getType()) && data3.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data3.isShowRedDot() != null && data3.isShowRedDot()) {
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_live));
                        eventThreeStoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventThreeStoryViewHolder.topStoryType3.setVisibility(View.GONE);
                        eventThreeStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                        eventThreeStoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data3.getType()) && data3.getType().equalsIgnoreCase(
                        HomeNewsViewType.BREAKING.getType())) {
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_breaking));
                    eventThreeStoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventThreeStoryViewHolder.topStoryType3.setVisibility(View.GONE);
                    eventThreeStoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                    eventThreeStoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes the list, position and view name to the holder's own adapter. With an empty or null
     * list nothing is set.
     */
    private void configureSpecialEventGeneral(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, final int position) {
        SpecialEventGeneralViewHolder generalViewHolder = (SpecialEventGeneralViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            generalViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position,
                    homePageNode.getViewName(), false, false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                generalViewHolder.categoryTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Reached only for holders created while lite mode was on, even if the mode has changed since.
     */
    private void configureSpecialEventSliderLiteMode(RecyclerView.ViewHolder holder, HomePageNode homePageNode, final int position) {
        SpecialEventSliderHolderLiteMode specialEventHolderLiteMode = (SpecialEventSliderHolderLiteMode) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            specialEventHolderLiteMode.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position,
                    homePageNode.getViewName(), false,false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                specialEventHolderLiteMode.cityName.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Reached only for holders created while lite mode was off. This holder's setAdapter takes the
     * position as the last argument, unlike the lite-mode one.
     */
    private void configureSpecialEventSlider(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventSliderViewHolder specialEventSliderHolder = (SpecialEventSliderViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            specialEventSliderHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName(),
                    false, false, position);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                specialEventSliderHolder.cityName.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Fills two cards from entries 0 and 1, with tag positions 0 and 1. Unlike the three- and
     * five-story blocks there is no summary or hero image, and images are skipped in lite mode.
     */
    private void configureSpecialEventTwoStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent2StoryViewHolder eventTwoStoryViewHolder = (SpecialEvent2StoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeData = homePageNode.getHomePageNodeDataList();
            String viewName = homePageNode.getViewName();
            if (!TextUtils.isEmpty(viewName)) {
                eventTwoStoryViewHolder.viewTypeTitle.setText(viewName);
            }
            View.OnClickListener viewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = String.valueOf(v.getTag(R.string.tag_type));
                    String nid = String.valueOf(v.getTag(R.string.tag_nid));
                    int position = (Integer) v.getTag(R.string.tag_pos);
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeData);
                    intent.putExtra("content_id", nid);
                    mContext.startActivity(intent);
                }
            };

            if (homePageNodeData.get(0) != null) {
                HomePageNodeData data = homePageNodeData.get(0);
                // Lite mode is read straight from SingleTonClass here rather than from
                // mLiteModeStatus; both hold the same value during this bind. When images are
                // skipped, the image view keeps whatever image it showed before.
                if (!SingleTonClass.getInstance().isLiteModeStatus() && !TextUtils.isEmpty(
                        data.getFieldImage()
                )) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, data.getFieldImage(),
                            eventTwoStoryViewHolder.image1);
                }
                if (!TextUtils.isEmpty(data.getTitle())) {
                    eventTwoStoryViewHolder.title1.setText(data.getTitle());

                }
                if (!TextUtils.isEmpty(data.getCategory())) {
                    eventTwoStoryViewHolder.category1.setText(data.getCategory());

                }

                eventTwoStoryViewHolder.layoutCard1.setTag(R.string.tag_type, data.getType());
                eventTwoStoryViewHolder.layoutCard1.setTag(R.string.tag_nid, data.getNid());
                eventTwoStoryViewHolder.layoutCard1.setTag(R.string.tag_pos, 0);
                eventTwoStoryViewHolder.layoutCard1.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data.isShowRedDot() != null && data.isShowRedDot()) {
                        eventTwoStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        eventTwoStoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        eventTwoStoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        eventTwoStoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        eventTwoStoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventTwoStoryViewHolder.topStoryType1.setVisibility(View.GONE);
                        eventTwoStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        eventTwoStoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventTwoStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    eventTwoStoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    eventTwoStoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    eventTwoStoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    eventTwoStoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventTwoStoryViewHolder.topStoryType1.setVisibility(View.GONE);
                    eventTwoStoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    eventTwoStoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // The second entry is read without a null check, and the lite-mode image check is
            // repeated for it.
            if (homePageNodeData.size() > 1) {
                HomePageNodeData data1 = homePageNodeData.get(1);
                if (!TextUtils.isEmpty(data1.getTitle())) {
                    eventTwoStoryViewHolder.title2.setText(data1.getTitle());
                }
                if (!TextUtils.isEmpty(data1.getCategory())) {
                    eventTwoStoryViewHolder.category2.setText(data1.getCategory());
                }
                if (!SingleTonClass.getInstance().isLiteModeStatus() && !TextUtils.isEmpty(data1.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext,
                            data1.getFieldImage(), eventTwoStoryViewHolder.image2);
                }

                eventTwoStoryViewHolder.layoutCard2.setTag(R.string.tag_type, data1.getType());
                eventTwoStoryViewHolder.layoutCard2.setTag(R.string.tag_nid, data1.getNid());
                eventTwoStoryViewHolder.layoutCard2.setTag(R.string.tag_pos, 1);
                eventTwoStoryViewHolder.layoutCard2.setOnClickListener(viewClickListener);

                if (!TextUtils.isEmpty(data1.getType()) && data1.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (data1.isShowRedDot() != null && data1.isShowRedDot()) {
                        eventTwoStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        eventTwoStoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        eventTwoStoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        eventTwoStoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        eventTwoStoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        eventTwoStoryViewHolder.topStoryType2.setVisibility(View.GONE);
                        eventTwoStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        eventTwoStoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(data1.getType()) && data1.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    eventTwoStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    eventTwoStoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    eventTwoStoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    eventTwoStoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    eventTwoStoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    eventTwoStoryViewHolder.topStoryType2.setVisibility(View.GONE);
                    eventTwoStoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    eventTwoStoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows only the first entry, with the summary taken from its body, and the whole row is
     * clickable. The first entry is read without a null check.
     */
    private void configureSpecialEventOneStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent1StoryViewHolder eventOneStoryViewHolder = (SpecialEvent1StoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            String viewName = homePageNode.getViewName();
            final List<HomePageNodeData> homePageNodeData = homePageNode.getHomePageNodeDataList();
            // The listener below captures this entry, so a click always opens it, whatever the
            // holder is rebound to later. Rebinding replaces the listener.
            final HomePageNodeData homePageNodeData2 = homePageNodeData.get(0);
            if (!TextUtils.isEmpty(homePageNodeData2.getFieldImage())) {
                ImageLoaderUtils.getInstance().consumptionImage(mContext, homePageNodeData2.getFieldImage(),
                        eventOneStoryViewHolder.image);
            }
            if (!TextUtils.isEmpty(viewName)) {
                eventOneStoryViewHolder.viewTypeTitle.setText(viewName);
            }
            if (!TextUtils.isEmpty(homePageNodeData2.getTitle())) {
                eventOneStoryViewHolder.title.setText(homePageNodeData2.getTitle());
            }
            if (!TextUtils.isEmpty(homePageNodeData2.getTitle())) {
                eventOneStoryViewHolder.title.setText(homePageNodeData2.getTitle());
            }
            if (!TextUtils.isEmpty(homePageNodeData2.getCategory())) {
                eventOneStoryViewHolder.category.setText(homePageNodeData2.getCategory());
            }
            if (!TextUtils.isEmpty(homePageNodeData2.getBody())) {
                eventOneStoryViewHolder.summary.setText(homePageNodeData2.getBody());
            }

            if (!TextUtils.isEmpty(homePageNodeData2.getType()) && homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (homePageNodeData2.isShowRedDot() != null && homePageNodeData2.isShowRedDot()) {
                    eventOneStoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    eventOneStoryViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    eventOneStoryViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    eventOneStoryViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    eventOneStoryViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    eventOneStoryViewHolder.topStoryType.setVisibility(View.GONE);
                    eventOneStoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    eventOneStoryViewHolder.ivTypeImage.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(homePageNodeData2.getType()) && homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                eventOneStoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                eventOneStoryViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                eventOneStoryViewHolder.topStoryType.setVisibility(View.VISIBLE);
                eventOneStoryViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                eventOneStoryViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
            } else {
                eventOneStoryViewHolder.topStoryType.setVisibility(View.GONE);
                eventOneStoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                eventOneStoryViewHolder.ivTypeImage.setVisibility(View.GONE);
            }
            // Unlike the multi-story blocks, the click target is the whole item view, and no view
            // tags are used.
            eventOneStoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = homePageNodeData2.getType();
                    String nid = homePageNodeData2.getNid();
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    // An int is sent here, as in the multi-story blocks.
                    intent.putExtra("position", 0);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeData);
                    intent.putExtra("content_id", homePageNodeData2.getNid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Ignores the node at this position. It loads the recommendations stored under
     * "user_recommendations_object" on every bind, and hides the row when they are missing or
     * empty.
     */
    private void configureRecommendedNews(RecyclerView.ViewHolder holder, int position) {
        RecommendedNewsViewHolder recommendedNewsViewHolder = (RecommendedNewsViewHolder) holder;
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        HomePageNode userRecommendedNews = sharedPreferenceManager.getObject(
                "user_recommendations_object", HomePageNode.class
        );
        if (userRecommendedNews != null && userRecommendedNews.getHomePageNodeDataList() != null
                && userRecommendedNews.getHomePageNodeDataList().size() > 0) {
            recommendedNewsViewHolder.rootView.setVisibility(View.VISIBLE);
            // The view name is set even when it is empty or null, unlike most rows, which keep the
            // old text in that case.
            recommendedNewsViewHolder.tvNewsTypeRecommended.setText(userRecommendedNews.getViewName());

            recommendedNewsViewHolder.setAdapter(mContext, userRecommendedNews.getHomePageNodeDataList(),
                    position, userRecommendedNews.getViewName(), false);
        } else {
            recommendedNewsViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Text comes from the view name and the first entry's custom and button text, each set only
     * when non-empty.
     */
    private void configurePersonalize(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        PersonalizeViewHolder personalizeViewHolder = (PersonalizeViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                personalizeViewHolder.personalizeTitle.setText(homePageNode.getViewName());
            }
            HomePageNodeData personalizeData = homePageNode.getHomePageNodeDataList().get(0);
            if (!TextUtils.isEmpty(personalizeData.getCustomText())) {
                personalizeViewHolder.personalizeMessage.setText(personalizeData.getCustomText());
            }
            if (!TextUtils.isEmpty(personalizeData.getButtonText())) {
                personalizeViewHolder.personalizeButton.setText(personalizeData.getButtonText());
            }
        }
        // The listener is attached even when the list is empty, so a row with no data still opens
        // the sign-in options screen.
        personalizeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SignInSignupOptionActivity.class));
            }
        });
    }

    /**
     * Used only for a TopSliderViewHolderLiteMode, which is created while lite mode is on.
     */
    private void configureTopSliderLiteMode(RecyclerView.ViewHolder holder, HomePageNode homePageNode, final int position) {
        TopSliderViewHolderLiteMode topSliderViewHolderLiteMode = (TopSliderViewHolderLiteMode) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            topSliderViewHolderLiteMode.setCarouselAdapterLite(mContext, homePageNode.getHomePageNodeDataList(),
                    position, false);
        }
    }

    /**
     * Used only for a TopSliderCategoryViewHolder, which is created while lite mode is off. Unlike
     * the other configure methods, it does not pass the position down.
     */
    private void configureTopSliderCategory(RecyclerView.ViewHolder holder, final HomePageNode homePageNode) {
        TopSliderCategoryViewHolder topSliderCategoryViewHolder = (TopSliderCategoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            topSliderCategoryViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList());
        }
    }

    /**
     * With an empty or null list nothing is set.
     */
    private void configureCategoryArticle(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, final int position) {
        CategoryArticleViewHolder categoryArticleViewHolder = (CategoryArticleViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            categoryArticleViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName());

        }
    }

    /**
     * Hides the whole row when there are no entries. It passes the adapter's category name to the
     * inner adapter, not the node's view name.
     */
    private void configureCategorySlider(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        CategorySliderViewHolder categorySliderViewHolder = (CategorySliderViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            categorySliderViewHolder.rootView.setVisibility(View.VISIBLE);
            categorySliderViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), mCategoryName);
            if (!TextUtils.isEmpty(homePageNode.getViewName())){
                categorySliderViewHolder.categorySliderTitle.setText(homePageNode.getViewName());
            }
        }else {
            categorySliderViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty or null list nothing is set, including the view-all listener, so a recycled
     * holder keeps its earlier listener.
     */
    private void configureCategory(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            categoryViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName(), false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                categoryViewHolder.categoryTitle.setText(homePageNode.getViewName());
            }
            categoryViewHolder.categoryViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to an empty name when the view name is empty, so the launch and
                    // the analytics never receive null.
                    String mCategoryName = "";
                    if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                        mCategoryName = homePageNode.getViewName();
                    }
                    // The listing url comes from the category id first, then the queue, then the tag
                    String finalUrl = null;
                    if (!TextUtils.isEmpty(homePageNode.getCategoryid())) {
                        // When the node has a category id but no listing template is stored,
                        // getCategoryUrl returns an empty string. The queue and tag fallbacks are
                        // not tried in that case, and no screen opens.
                        finalUrl = getCategoryUrl(mContext, homePageNode.getCategoryid());
                    } else if (!TextUtils.isEmpty(homePageNode.getQueueData())) {
                        finalUrl = homePageNode.getQueueData();
                    } else if (!TextUtils.isEmpty(homePageNode.getTagData())) {
                        finalUrl = homePageNode.getTagData();
                    }
                    if (!TextUtils.isEmpty(finalUrl)) {
                        launchSubCategoryActivity(mContext, finalUrl, mCategoryName);
                    }
                    // Runs whether or not a screen was launched, with the position of this row in
                    // the adapter.
                    addAnalyticsViewAll(mCategoryName, position);
                }
            });
        }
    }

    /**
     * Hidden in lite mode and when the list is empty. Otherwise the holder gets the full list and
     * the title.
     */
    private void configureVideos(RecyclerView.ViewHolder holder, HomePageNode homePageNode, final int position) {
        VideosViewHolder videosViewHolder = (VideosViewHolder) holder;
        if (!mLiteModeStatus){
            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
                videosViewHolder.rootView.setVisibility(View.VISIBLE);
                videosViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), false);
                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    videosViewHolder.videosTitle.setText(homePageNode.getViewName());
                }
            } else {
                videosViewHolder.rootView.setVisibility(View.GONE);
            }
        }else{
            videosViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rules as the videos row.
     */
    private void configurePhotoGallery(RecyclerView.ViewHolder holder, HomePageNode homePageNode, final int position) {
        PhotoGalleryViewHolder photosViewHolder = (PhotoGalleryViewHolder) holder;
        if (!mLiteModeStatus){
            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
                photosViewHolder.rootView.setVisibility(View.VISIBLE);
                photosViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), false);
                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    photosViewHolder.photosTitle.setText(homePageNode.getViewName());
                }
            } else {
                photosViewHolder.rootView.setVisibility(View.GONE);
            }
        }else{
            photosViewHolder.rootView.setVisibility(View.GONE);
        }
    }


    /**
     * The title is hidden when the view name is empty or exactly one space, so a name of "  " (two
     * spaces) is still shown. With an empty list nothing is set.
     */
    private void configureTopStories(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, int position) {
        TopStoriesViewHolder topStoriesViewHolder = (TopStoriesViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            topStoriesViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), parentTopStoriesList,
                    position, homePageNode.getViewName(), false);
            if ((!TextUtils.isEmpty(homePageNode.getViewName())) && !homePageNode.getViewName().equals(" ")) {
                topStoriesViewHolder.topStoriesTitle.setVisibility(View.VISIBLE);
                topStoriesViewHolder.topStoriesTitle.setText(homePageNode.getViewName());
            } else {
                topStoriesViewHolder.topStoriesTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each branch requires a non-empty view type and compares it case-insensitively, so a null or
     * empty type returns -1. The three ad types also need a network connection at the time of the
     * call; offline they return -1 and get the unknown holder. A row only changes type when
     * RecyclerView asks again, for example after a notify.
     */
    @Override
    public int getItemViewType(int position) {
        HomePageNode homePageNode = mCategoryNewsList.get(position);
        if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.TOP_SLIDER_CATEGORY.getType()
        )) {
            return CategoryNewsViewType.TOP_SLIDER_CATEGORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.TOP_STORIES.getType()
        )) {
            return CategoryNewsViewType.TOP_STORIES.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.CATEGORY_SLIDER.getType()
        )) {
            return CategoryNewsViewType.CATEGORY_SLIDER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.PHOTO_GALLERY.getType()
        )) {
            return CategoryNewsViewType.PHOTO_GALLERY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.VIDEOS.getType()
        )) {
            return CategoryNewsViewType.VIDEOS.getValue();
        }  else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.CATEGORY.getType()
        )) {
            return CategoryNewsViewType.CATEGORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.ARTICLE.getType()
        )) {
            return CategoryNewsViewType.ARTICLE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.PERSONALIZE.getType()
        )) {
            // Users who are logged in with saved preferences see recommendations instead of the prompt
            if (isUserLoggedIn && isUserPreferencesSaved) {
                return CategoryNewsViewType.RECOMMENDED.getValue();
            } else {
                return CategoryNewsViewType.PERSONALIZE.getValue();
            }

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_1_STORY.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_1_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_2_STORY.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_2_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_3_STORY.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_3_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_5_STORY.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_5_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_TEXT_ONLY.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_CELEB_VOICE.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.SPCL_EVNT_GENERAL.getType()
        )) {
            return CategoryNewsViewType.SPCL_EVNT_GENERAL.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.AD_BANNER.getType()
        ) && NetworkCheck.isNetworkAvailable(mContext)) {
            return CategoryNewsViewType.AD_BANNER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.AD_NATIVE.getType()
        ) && NetworkCheck.isNetworkAvailable(mContext)) {
            return CategoryNewsViewType.AD_NATIVE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.WEB_EMBED.getType()
        ) ) {
           return CategoryNewsViewType.WEB_EMBED.getValue();
        } else if (isTaboola && (!TextUtils.isEmpty(homePageNode.getViewType())) && homePageNode.getViewType().equalsIgnoreCase(
                CategoryNewsViewType.TABOOLA_ADS.getType()
        ) && NetworkCheck.isNetworkAvailable(mContext)) {
            return CategoryNewsViewType.TABOOLA_ADS.getValue();
        }
        // -1 covers unknown and gated nodes. onCreateViewHolder turns it into an
        // UnknownViewHolder, and onBindViewHolder leaves it alone.
        return -1;
    }

    /**
     * Returns the largest position ever bound, or 0 when none has been bound. Example: binds at
     * positions 0, 1, 2 and 5 give 5. A bind at position 0 alone also gives 0. Binds from an
     * earlier list are still counted after setCategoryNewsList.
     */
    public int getMaxScrolled() {
        int maxScrolled = 0;
        if (positionSet != null && positionSet.size() > 0) {
            maxScrolled = Collections.max(positionSet);
        }
        return maxScrolled;
    }

    /**
     * Starts the sub-category listing screen in every case. The url and name extras are added only
     * when the url is non-empty.
     */
    public void launchSubCategoryActivity(Context context, String category_url, String category_name) {
        Intent intent = new Intent(context, SubCategoryViewAllActivity.class);
        if (!TextUtils.isEmpty(category_url)) {
            intent.putExtra("Sub_category_url", category_url);
            intent.putExtra("Sub_CATEGORY_NAME", category_name);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a listing url by putting the category id into the stored template. With no config or
     * an empty template it returns an empty string, which the view-all click treats as nothing to
     * open.
     */
    public String getCategoryUrl(Context context, String category_id) {
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        ConfigModel configModel = sharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getSubCategoryListingPage())
        ) {
            // replaceAll treats the first argument as a regex and the id as a replacement string.
            // Example: "listing/@@category_id@@" with id "42" gives "listing/42", and every
            // occurrence of the marker is replaced.
            return configModel.getSubCategoryListingPage().replaceAll(
                    "@@category_id@@", category_id
            );
        } else {
            return "";
        }
    }

    /**
     * Logs a view-all click with the row's name and its adapter position as text. The cast
     * requires mContext to be a BaseActivity.
     */
    private void addAnalyticsViewAll(String category_name, int position) {
        // Example: a tap on the view-all of the row at position 3 named "Sports" logs item
        // "cl_view_all", category "Sports", card position "3".
        ClickItemBuilder clickItemBuilder = new ClickItemBuilder.Builder()
                .setItemName("cl_view_all")
                .setItemCategory(category_name)
                .setCardPosition("" + position)
                .build();
        ((BaseActivity) mContext).addAnalyticsClickItem(clickItemBuilder);
    }

}
