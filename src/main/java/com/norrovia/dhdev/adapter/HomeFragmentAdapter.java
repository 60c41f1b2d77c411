/*
 * Adapts the home feed's list of HomePageNode rows to a RecyclerView. getItemViewType turns each
 * node's view-type string, together with login, saved-preference, lite-mode and network state,
 * into an integer type. onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder hands the holder to one configure method per type, which fills it from the
 * node's data list. Login flags and layout heights are read once in the constructor, while the
 * lite-mode flag is re-read from SingleTonClass during type lookup, creation and binding. Bound
 * positions feed getMaxScrolled, and loadedItems stops ad rows from loading twice.
 */
package com.norrovia.dhdev.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.ConsumptionStoryHighlightActivity;
import com.norrovia.dhdev.activity.ManageHomePageActivity;
import com.norrovia.dhdev.activity.NewsletterActivity;
import com.norrovia.dhdev.activity.SelectStateActivity;
import com.norrovia.dhdev.activity.SignInSignupOptionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.home.allnews.ViewAllConfiguartion;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.storyhighlights.StoryHighLightFilterListener;
import com.norrovia.dhdev.storyhighlights.StoryHighlightsUtility;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;
import com.norrovia.dhdev.utils.WebEmbedRedirectUtils;
import com.norrovia.dhdev.viewholder.BannerAdViewHolder;
import com.norrovia.dhdev.viewholder.CategoryViewHolder;
import com.norrovia.dhdev.viewholder.CityViewHolder;
import com.norrovia.dhdev.viewholder.CityViewHolderLiteMode;
import com.norrovia.dhdev.viewholder.DHPicksViewHolder;
import com.norrovia.dhdev.viewholder.HightImpactViewHolder;
import com.norrovia.dhdev.viewholder.ManageHomePageViewHolder;
import com.norrovia.dhdev.viewholder.NativeAdViewHolder;
import com.norrovia.dhdev.viewholder.OpinionViewHolder;
import com.norrovia.dhdev.viewholder.PersonalizeViewHolder;
import com.norrovia.dhdev.viewholder.PhotoGalleryViewHolder;
import com.norrovia.dhdev.viewholder.RecommendedNewsViewHolder;
import com.norrovia.dhdev.viewholder.SpeakOutViewHolder;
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
import com.norrovia.dhdev.viewholder.TopSliderViewHolder;
import com.norrovia.dhdev.viewholder.TopSliderViewHolderLiteMode;
import com.norrovia.dhdev.viewholder.TopStoriesViewHolder;
import com.norrovia.dhdev.viewholder.VideosViewHolder;
import com.norrovia.dhdev.viewholder.WebViewTypeViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.toast.ToastUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate views, start activities, show toasts and read preferences. Several click
     * handlers cast it to BaseActivity or Activity, so the adapter has to be built with a
     * BaseActivity context for those clicks to work.
     */
    private Context mContext;
    /**
     * Backing rows. getItemCount, getItemViewType and onBindViewHolder all index into it by
     * adapter position, so it has to be non-null before the first layout. setHomeNewsList swaps it
     * but does not notify RecyclerView; the caller has to do that.
     */
    private List<HomePageNode> mHomeNewsList;
    /**
     * Flat story list handed to the top-stories, top-slider and high-impact holders. The
     * high-impact click reads this list at the row's own adapter position, so for that row the
     * list needs at least position + 1 entries.
     */
    private ArrayList<HomePageNodeData> parentTopStoriesList;
    /**
     * Copy of the lite-mode flag taken at the start of every bind. The web-embed, speak-out,
     * videos, photo-gallery and story-highlights configure methods read this copy, so they see the
     * mode as it was when the current bind began.
     */
    private boolean mLiteModeStatus = false;
    /**
     * Pixel heights read from preferences in the constructor, 0 when a key is missing.
     * configureHighImpact uses them to size the hero image to main minus app bar minus tabs.
     */
    private int mAppbarHeight = 0, mainLayoutHeight, tabHeight;
    /**
     * Adapter-wide, not per holder. After the first high-impact bind resizes its image this
     * becomes true, so later binds, including binds onto a different high-impact holder, leave the
     * layout params as they are.
     */
    boolean isHeightSet = false;
    /**
     * Every position ever passed to onBindViewHolder. getMaxScrolled returns its largest value.
     * The set is not cleared by setHomeNewsList, so positions bound from an earlier list still
     * count.
     */
    private Set<Integer> positionSet = new HashSet<>();
    /**
     * mEmail holds the last address accepted in showEmailDialog. The register button checks it and
     * the newsletter form sends it. mName is filled from the stored user when a newsletter holder
     * is built for a logged-in user. Both start empty; with an empty mEmail the register button
     * does nothing.
     */
    private String mEmail = "", mName = "";
    /**
     * Shared HTTP client from NetworkClient. The newsletter PostTask uses it for its form post.
     */
    OkHttpClient client;
    MediaType JSON;
    /**
     * Read once in the constructor. getItemViewType needs both flags true to show the city row and
     * to turn the personalize row into recommendations, so a login or preference change after
     * construction only shows up in a new adapter instance.
     */
    private boolean isUserLoggedIn;
    private boolean isUserPreferencesSaved;
    /**
     * Keys of ads already requested, built as ads id plus position, so rebinding the same row onto
     * the holder that already shows it does not request its ad again. setHomeNewsList clears it so
     * the new rows load their ads.
     */
    private Set<String> loadedItems = new HashSet<>();

    /**
     * Stores the context and both lists and reads layout heights and user flags from
     * SharedPreferenceManager. Missing keys default to 0 and false. With all three heights at 0,
     * the high-impact image gets height 0 - (0 + 0) = 0.
     */
    public HomeFragmentAdapter(Context context, List<HomePageNode> dataList, ArrayList<HomePageNodeData> parentTopStoriesList) {
        this.mContext = context;
        this.mHomeNewsList = dataList;
        this.parentTopStoriesList = parentTopStoriesList;
        // One client serves every newsletter post this adapter makes.
        this.client = NetworkClient.getOkHttpClient();
        this.JSON = MediaType.parse("application/json; charset=utf-8");
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        mainLayoutHeight = sharedPreferenceManager.getInt("main_layout_height", 0);
        tabHeight = sharedPreferenceManager.getInt("tab_height", 0);
        mAppbarHeight = sharedPreferenceManager.getInt("app_bar_height", 0);
        // These flags are not refreshed later; every type lookup uses the values read here.
        isUserLoggedIn = sharedPreferenceManager.getBoolean("is_user_logged_in", false);
        isUserPreferencesSaved = sharedPreferenceManager.getBoolean("is_user_preferences_saved", false);
    }

    /**
     * Replacing the rows also forgets every ad key already requested, so the ad rows in the new
     * list load their ads again even when an id and position repeat. The caller still has to
     * notify the adapter of the change.
     */
    public void setHomeNewsList(List<HomePageNode> dataList) {
        mHomeNewsList = dataList;
        loadedItems.clear();
    }

    /**
     * Only rows bound after this call receive the new list. Holders already bound keep the list
     * they were given.
     */
    public void setParentTopStoriesList(ArrayList<HomePageNodeData> parentTopStoriesList) {
        this.parentTopStoriesList = parentTopStoriesList;
    }

    public List<HomePageNode> getHomeNewsList() {
        return mHomeNewsList;
    }

    @Override
    public int getItemCount() {
        return mHomeNewsList.size();
    }

    /**
     * The last adapter built by any StoryHighlightsViewHolder's filter callback. Each new filter
     * result overwrites it, so with two highlight rows refreshHighLightAdapter reaches only the
     * one whose filter finished last.
     */
    HighlightsRecyclerViewAdapter highlightsRecyclerViewAdapter;

    /**
     * Builds the holder for a type returned by getItemViewType. The top slider, city and
     * special-event slider rows pick their lite or full holder from the lite flag read at
     * creation. onBindViewHolder picks their configure method from the holder's class, so a mode
     * change does not break rows already created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Outside lite mode only: in lite mode getItemViewType has already turned high-impact
        // nodes into TOP_SLIDER.
        if (viewType == HomeNewsViewType.HIGH_IMPACT.getValue()) {
            View itemView = inflater.inflate(R.layout.high_impact_layout, parent, false);
            return new HightImpactViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.TOP_SLIDER.getValue()) {
            // Reads the singleton directly rather than mLiteModeStatus, because creation can
            // happen before the first bind updates that field.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                View itemView = inflater.inflate(R.layout.child_type_top_slider_lite_mode, parent, false);
                return new TopSliderViewHolderLiteMode(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.child_type_top_slider, parent, false);
                return new TopSliderViewHolder(itemView);
            }
        } else if (viewType == HomeNewsViewType.TOP_STORIES.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_top_stories, parent, false);
            return new TopStoriesViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.CITY.getValue()) {
            // getItemViewType asks for CITY only for logged-in users with saved preferences. Both
            // modes inflate child_type_city; only the holder class differs.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                View itemView = inflater.inflate(R.layout.child_type_city, parent, false);
                return new CityViewHolderLiteMode(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.child_type_city, parent, false);
                return new CityViewHolder(itemView);
            }
        } else if (viewType == HomeNewsViewType.PHOTO_GALLERY.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_photo_gallery, parent, false);
            return new PhotoGalleryViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.VIDEOS.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_videos, parent, false);
            return new VideosViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.CATEGORY.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_category, parent, false);
            return new CategoryViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.STORY_HIGHLIGHTS.getValue()) {
            // StoryHighlightsViewHolder is an inner class, so it can reach mContext and store its
            // adapter in highlightsRecyclerViewAdapter.
            View itemView = inflater.inflate(R.layout.child_type_story_highlights, parent, false);
            return new StoryHighlightsViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.DH_PICKS.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_dh_picks, parent, false);
            return new DHPicksViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPEAK_OUT.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_speak_out, parent, false);
            return new SpeakOutViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.OPINION.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_opinion, parent, false);
            return new OpinionViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.PERSONALIZE.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_personalize, parent, false);
            return new PersonalizeViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.RECOMMENDED.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_recommended_news, parent, false);
            return new RecommendedNewsViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.NEWS_LETTER.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_home_news_letter, parent, false);
            // NewsLetterViewHolder is inner too. Its constructor builds a progress dialog on
            // mContext and may fill mName from the stored user.
            return new NewsLetterViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.MANAGE_HOME.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_manage_homepage, parent, false);
            return new ManageHomePageViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_1_STORY.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_special_event_one_story, parent, false);
            return new SpecialEvent1StoryViewHolder(itemView);
        }  else if (viewType == HomeNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue()) {
            // The text-only special event reuses the opinion layout with its own holder class.
            View itemView = inflater.inflate(R.layout.child_type_opinion, parent, false);
            return new SpecialEventTextOnlyViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_2_STORY.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_special_event_two_story, parent, false);
            return new SpecialEvent2StoryViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue()) {
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                // The special-event slider reuses the city layout in both modes; the holder class
                // decides which configure method runs.
                View itemView = inflater.inflate(R.layout.child_type_city, parent, false);
                return new SpecialEventSliderHolderLiteMode(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.child_type_city, parent, false);
                return new SpecialEventSliderViewHolder(itemView);
            }
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_GENERAL.getValue()) {
            // The general special event reuses the category layout.
            View itemView = inflater.inflate(R.layout.child_type_category, parent, false);
            return new SpecialEventGeneralViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_3_STORY.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_special_event_three_story, parent, false);
            return new SpecialEvent3StoryViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_5_STORY.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_special_event_five_story, parent, false);
            return new SpecialEvent5StoryViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue()) {
            View itemView = inflater.inflate(R.layout.view_type_celeb_voices, parent, false);
            return new SpecialEventCelebVoicesViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.AD_BANNER.getValue()) {
            View itemView = inflater.inflate(R.layout.layout_banner_ad, parent, false);
            // Ad types arrive here only if a network was available when getItemViewType ran for
            // the row.
            return new BannerAdViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.AD_NATIVE.getValue()) {
            View itemView = inflater.inflate(R.layout.holder_native_ad, parent, false);
            return new NativeAdViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.WEB_EMBED.getValue()) {
            View itemView = inflater.inflate(R.layout.child_type_web_embed, parent, false);
            return new WebViewTypeViewHolder(itemView);
        } else if (viewType == HomeNewsViewType.TABOOLA_ADS.getValue()) {
            View itemView = inflater.inflate(R.layout.layout_taboola_ad, parent, false);
            return new TaboolaAdViewHolder(itemView);
        }

        // Any value not matched above lands here, including -1 from getItemViewType (hidden city
        // rows, unknown or empty type strings, and ad types while offline) and BLANK_VIEW. All of
        // these get the unknown_view_type layout.
        View itemView = inflater.inflate(R.layout.unknown_view_type, parent, false);
        return new UnknownViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recorded before any configure method runs, so a row counts as reached for getMaxScrolled
        // even if its binding then fails.
        positionSet.add(position);
        // Refreshed on every bind, so the configure methods that read mLiteModeStatus follow the
        // current setting even when the holder was created under the other mode.
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
        // Uses the holder's own type, which RecyclerView set from getItemViewType when it created
        // or picked the holder for this position.
        int viewType = holder.getItemViewType();
        // Fetched for every row, but the city and recommended rows ignore it and read their
        // content from preferences instead.
        HomePageNode homePageNode = mHomeNewsList.get(position);
        if (viewType == HomeNewsViewType.HIGH_IMPACT.getValue())
            configureHighImpact(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.TOP_SLIDER.getValue()) {
            if (holder instanceof TopSliderViewHolderLiteMode)
                configureTopSliderLiteMode(holder, homePageNode, position);
            else
                configureTopSlider(holder, homePageNode, position);
        } else if (viewType == HomeNewsViewType.TOP_STORIES.getValue())
            configureTopStories(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.CITY.getValue()) {
            if (holder instanceof CityViewHolderLiteMode)
                configureCityLiteMode(holder, position);
            else
                configureCity(holder, position);
        } else if (viewType == HomeNewsViewType.PHOTO_GALLERY.getValue())
            configurePhotoGallery(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.VIDEOS.getValue())
            configureVideos(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.CATEGORY.getValue())
            configureCategory(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.STORY_HIGHLIGHTS.getValue()) {
            // In lite mode the highlights row is created but never filled: its strip gets no
            // adapter and its title layout is not made visible here.
            if (!mLiteModeStatus)
                configureStoryHighlights(holder, homePageNode, position);
        } else if (viewType == HomeNewsViewType.DH_PICKS.getValue())
            configureDhPicks(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPEAK_OUT.getValue())
            configureSpeakOut(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.OPINION.getValue())
            configureOpinion(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.PERSONALIZE.getValue())
            configurePersonalize(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.RECOMMENDED.getValue())
            configureRecommendedNews(holder, position);
        else if (viewType == HomeNewsViewType.MANAGE_HOME.getValue())
            configureManageHomePage(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.NEWS_LETTER.getValue())
            configureNewsLetter(holder);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_1_STORY.getValue())
            configureSpecialEventOneStory(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue())
            configureSpecialEventTextOnly(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_2_STORY.getValue())
            configureSpecialEventTwoStory(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue()) {
            if (holder instanceof SpecialEventSliderHolderLiteMode)
                configureSpecialEventSliderLiteMode(holder, homePageNode, position);
            else
                configureSpecialEventSlider(holder, homePageNode, position);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_GENERAL.getValue())
            configureSpecialEventGeneral(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_3_STORY.getValue())
            configureSpecialEventThreeStory(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_5_STORY.getValue())
            configureSpecialEventFiveStory(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue())
            configureCelebVoices(holder, homePageNode, position);
        else if (viewType == HomeNewsViewType.AD_BANNER.getValue()) {
            // Ad rows also take the position, because it is part of their load key.
            configureBannerAd(holder, homePageNode, position);
        } else if (viewType == HomeNewsViewType.AD_NATIVE.getValue()) {
            configureNativeAd(holder, homePageNode, position);
        } else if (viewType == HomeNewsViewType.WEB_EMBED.getValue()) {
            configureWebView(holder, homePageNode, position);
        } else if (viewType == HomeNewsViewType.BLANK_VIEW.getValue()) {

        } else if (viewType == HomeNewsViewType.TABOOLA_ADS.getValue()) {
            // Taboola rows need only the stored config, not the node.
            configureTaboolaAd(holder);
        }
    }

    /**
     * Outside lite mode the row is made visible, then filled with the optional heading and
     * view-all link, and then item 0's body is loaded into the holder's web view. In lite mode the
     * root view is hidden and nothing is loaded. Any exception during setup is printed and
     * swallowed, so the row can stay visible with only part of it bound.
     */
    private void configureWebView(@NonNull RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        WebViewTypeViewHolder viewHolder = (WebViewTypeViewHolder) holder;
        if (!mLiteModeStatus) {
            viewHolder.rootView.setVisibility(View.VISIBLE);
            try {
                // An empty or missing data list throws here and is caught below.
                HomePageNodeData homePageNodeData = homePageNode.getHomePageNodeDataList().get(0);
                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    viewHolder.viewName.setText(homePageNode.getViewName());
                }

                // A null flag counts as hidden; only an explicit true shows the link.
                if (homePageNode.getIsViewAllVisible() == null || !homePageNode.getIsViewAllVisible()) {
                    viewHolder.viewAll.setVisibility(View.GONE);
                } else {
                    viewHolder.viewAll.setVisibility(View.VISIBLE);
                    ViewAllConfiguartion viewAllConfiguartion = homePageNode.getViewAllConfiguartion();
                    // Without a configuration the link is still shown with its layout text, but no
                    // listener is attached in this bind.
                    if (viewAllConfiguartion != null) {
                        if (!TextUtils.isEmpty(viewAllConfiguartion.getViewAllText())) {
                            viewHolder.viewAll.setText(viewAllConfiguartion.getViewAllText());
                        }

                        // The redirect target is read when the link is tapped, from the
                        // configuration captured at bind time. Matching ignores case; an empty or
                        // unrecognized target does nothing.
                        viewHolder.viewAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String redirectTo = viewAllConfiguartion.getRedirectTo();

                                if (!TextUtils.isEmpty(redirectTo)) {
                                    // ARTICLE and LIVEBLOG both go to consumption with the
                                    // configured nid and type, which are passed on without an
                                    // emptiness check here.
                                    if (redirectTo.equalsIgnoreCase("ARTICLE") || redirectTo.equalsIgnoreCase("LIVEBLOG")) {
                                        WebEmbedRedirectUtils.getInstance().sendToConsumption(mContext, viewAllConfiguartion.getNid(), viewAllConfiguartion.getType());
                                    } else if (redirectTo.equalsIgnoreCase("CATEGORY")) {
                                        // A category redirect needs both id and name; if either is
                                        // empty the tap is ignored.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getCategoryId()) && !TextUtils.isEmpty(viewAllConfiguartion.getCategoryName())) {
                                            WebEmbedRedirectUtils.getInstance().launchCategoryActivity(mContext, viewAllConfiguartion.getCategoryId(), viewAllConfiguartion.getCategoryName());
                                        }
                                    } else if (redirectTo.equalsIgnoreCase("SUBCATEGORY")) {

                                        // Same rule as a category: a subcategory redirect needs
                                        // both its id and its name.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getSubCategoryId()) && !TextUtils.isEmpty(viewAllConfiguartion.getSubCategoryName())) {
                                            WebEmbedRedirectUtils.getInstance().launchSubCategoryActivity(mContext, viewAllConfiguartion.getSubCategoryId(), viewAllConfiguartion.getSubCategoryName());
                                        }
                                    } else if (redirectTo.equalsIgnoreCase("PHOTO")) {

                                        // A photo redirect needs a nid. The field image is passed
                                        // along as it is, even when empty.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getNid())) {
                                            WebEmbedRedirectUtils.getInstance().launchPhotoConsumptionActivity(mContext, viewAllConfiguartion.getNid(), viewAllConfiguartion.getFieldImage());
                                        }
                                    } else if (redirectTo.equalsIgnoreCase("VIDEO")) {

                                        // A video redirect needs a type and an id. The Dailymotion
                                        // and YouTube tests are separate ifs, so a type that
                                        // matches neither does nothing.
                                        if (!TextUtils.isEmpty(viewAllConfiguartion.getVideoType())) {
                                            if (viewAllConfiguartion.getVideoType().equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                                if (!TextUtils.isEmpty(viewAllConfiguartion.getVideoId())) {
                                                    WebEmbedRedirectUtils.getInstance().launchVideoDailymotionConsumptionActivity(mContext, viewAllConfiguartion.getVideoId(), viewAllConfiguartion.getNid(), viewAllConfiguartion.getDuration());
                                                }
                                            }

                                            if (viewAllConfiguartion.getVideoType().equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                                if (!TextUtils.isEmpty(viewAllConfiguartion.getVideoId())) {
                                                    WebEmbedRedirectUtils.getInstance().launchVideoYoutubeConsumptionActivity(mContext, viewAllConfiguartion.getVideoId(), viewAllConfiguartion.getNid(), viewAllConfiguartion.getDuration());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }

                // Runs after the heading and link are set, so an exception there also skips the
                // web view. The cast means a context that is not an Activity throws, and the catch
                // below absorbs it.
                viewHolder.loadWebview((Activity) mContext, homePageNodeData.getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the heading when the view name is non-empty and gives the full data list to the
     * holder's adapter along with the position and view name. A null or empty list skips the
     * adapter call.
     */
    private void configureCelebVoices(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        SpecialEventCelebVoicesViewHolder viewHolder = (SpecialEventCelebVoicesViewHolder) holder;

        if (!TextUtils.isEmpty(homePageNode.getViewName())) {
            viewHolder.title.setText(homePageNode.getViewName());
        }

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            viewHolder.setAdapter(mContext,
                    homePageNode.getHomePageNodeDataList(),
                    position, homePageNode.getViewName(), true, false);
        }
    }

    /**
     * Requests the ad once per ads id and position and holder until the list is replaced. Example:
     * id "n1" at position 12 gives the key "n112", and later binds of that row onto the holder
     * that already shows it skip loadAd. A missing or empty ads id loads nothing.
     */
    private void configureNativeAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;

        List<HomePageNodeData> homePageNodeDataList = homePageNode.getHomePageNodeDataList();
        // Only the first data item matters: it carries the ads id. A null list, an empty list or a
        // null first item binds nothing.
        if (homePageNodeDataList != null && homePageNodeDataList.size() > 0 && homePageNodeDataList.get(0) != null) {
            // Java string concatenation builds the key even when the id is null, which gives
            // "null" followed by the position. The emptiness test on the next line keeps such a
            // row from loading.
            String adKey = homePageNodeDataList.get(0).getAdsId() + position;
            // Loads if the key is new for this list, or if this holder's tag holds a different
            // key. The second test covers a recycled holder: it loads its new row's ad even when
            // another holder already used that key.
            if (!TextUtils.isEmpty(homePageNodeDataList.get(0).getAdsId()) && (!loadedItems.contains(adKey) || !adKey.equals(viewHolder.itemView.getTag(R.string.tag_nid)))) {
                viewHolder.loadAd(mContext, homePageNodeDataList.get(0).getAdsId());
                loadedItems.add(adKey);
                // Tagging the holder's view with the key is what lets the next bind of the same
                // row onto this holder skip loadAd.
                viewHolder.itemView.setTag(R.string.tag_nid, adKey);
            }
        }
    }

    /**
     * Same rule as the native ad. Both ad kinds share loadedItems, so a banner and a
     * native ad with the same id at the same position share one key.
     */
    private void configureBannerAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        BannerAdViewHolder viewHolder = (BannerAdViewHolder) holder;

        List<HomePageNodeData> homePageNodeDataList = homePageNode.getHomePageNodeDataList();
        // Same guards as the native ad: a null list, an empty list or a null first item leaves the
        // banner unbound.
        if (homePageNodeDataList != null && homePageNodeDataList.size() > 0 && homePageNodeDataList.get(0) != null) {
            String adKey = homePageNodeDataList.get(0).getAdsId() + position;
            if (!TextUtils.isEmpty(homePageNodeDataList.get(0).getAdsId()) && (!loadedItems.contains(adKey) || !adKey.equals(viewHolder.itemView.getTag(R.string.tag_nid)))) {
                viewHolder.loadAd(mContext, homePageNodeDataList.get(0).getAdsId());
                loadedItems.add(adKey);
                viewHolder.itemView.setTag(R.string.tag_nid, adKey);
            }
        }
    }

    /**
     * Runs on every bind and calls initTaboola with the config saved under config_response when
     * that config holds a Taboola configuration. The third argument is the saved switch_mode flag,
     * which falls back to Utils.isOSThemeDark when nothing is stored. Without a saved config or
     * Taboola section the holder is left as it was.
     */
    private void configureTaboolaAd(RecyclerView.ViewHolder holder) {
        TaboolaAdViewHolder viewHolder = (TaboolaAdViewHolder) holder;
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        ConfigModel configModel = sharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
            viewHolder.initTaboola(configModel.getTaboolaConfiguration(),
                    TaboolaNavigationFrom.HOME.getType(),
                    sharedPreferenceManager.getBoolean("switch_mode",
                            Utils.isOSThemeDark(mContext)));
        }
    }

    /**
     * Fills a five-story block. Item 0 becomes the large lead card with image, category, summary
     * and badge; items 1 to 4, when present, fill four smaller cards. Each card's view carries its
     * item's type, nid, category, title and index as tags, and one shared listener reads them to
     * open ConsumptionControllerActivity over the whole list. A card without an item is neither
     * filled nor re-tagged.
     */
    private void configureSpecialEventFiveStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        SpecialEvent5StoryViewHolder viewHolder = (SpecialEvent5StoryViewHolder) holder;

        // A null or empty list binds nothing, not even the heading.
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            List<HomePageNodeData> homePageNodeDataList = homePageNode.getHomePageNodeDataList();
            String viewTitle = homePageNode.getViewName();
            if (!TextUtils.isEmpty(viewTitle)) {
                viewHolder.viewTypeTitle.setText(viewTitle);
            }

            // Reads the tapped card's tags. String.valueOf turns a missing tag into the text
            // "null", which would then go out as content_id. The position extra is sent as an
            // int here (0 to 4), as in the one-story and speak-out rows.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String type = String.valueOf(view.getTag(R.string.tag_type));
                    String nid = String.valueOf(view.getTag(R.string.tag_nid));
                    String category = String.valueOf(view.getTag(R.string.tag_category));
                    String title = String.valueOf(view.getTag(R.string.tag_title));
                    // Every card stores an Integer under tag_pos before it gets this listener, so
                    // the unboxing has a value.
                    int pos = (Integer) view.getTag(R.string.tag_pos);
                    ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(title, category);
                    // The analytics call just above casts mContext to BaseActivity. The launch
                    // then passes the tapped index, the block's full list and the tapped nid.
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", pos);
                    // The cast needs the node's list to be an ArrayList of Parcelable items at
                    // runtime; any other List implementation throws when tapped.
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataList);
                    intent.putExtra("content_id", nid);
                    mContext.startActivity(intent);
                }
            };

            // The size check above guarantees index 0 exists, but the element itself may be null,
            // in which case the lead card is skipped.
            if (homePageNodeDataList.get(0) != null) {
                HomePageNodeData content = homePageNodeDataList.get(0);

                // The lead card uses the consumptionImage loader; the smaller cards use
                // loadMyNewsMultipleTypeImage.
                if (!TextUtils.isEmpty(content.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, content.getFieldImage(), viewHolder.image);
                }

                // Empty fields skip setText, so a recycled holder keeps the text it showed for its
                // previous row in that view.
                if (!TextUtils.isEmpty(content.getTitle())) {
                    viewHolder.title.setText(content.getTitle());
                }

                if (!TextUtils.isEmpty(content.getCategory())) {
                    viewHolder.category.setText(content.getCategory());
                }

                if (!TextUtils.isEmpty(content.getBody())) {
                    viewHolder.summary.setText(content.getBody());
                }

                // Tag index 0 matches the item's place in the list sent with the intent, so
                // consumption opens at the tapped story.
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_type, content.getType());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_nid, content.getNid());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_category, content.getCategory());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_title, content.getTitle());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_pos, 0);


                viewHolder.topSingleStoryLayout.setOnClickListener(onClickListener);

                // Badge rule used for every card in these blocks: a live blog shows the live label
                // and red dot only when isShowRedDot is true, otherwise all three badge views are
                // hidden; breaking always shows its label and icon; any other or empty type hides
                // all three. Type matching ignores case.
                if (!TextUtils.isEmpty(content.getType()) && content.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (content.isShowRedDot() != null && content.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType1.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        viewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(content.getType()) && content.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType1.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    viewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // Card 1 exists only from two items up. Indexes 1 to 4 map to layoutCard1 to
            // layoutCard4, and each tag_pos equals the item's list index.
            if (homePageNodeDataList.size() > 1) {
                HomePageNodeData contentData = homePageNodeDataList.get(1);

                if (!TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image1);
                }

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title1.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category1.setText(contentData.getCategory());
                }

                viewHolder.layoutCard1.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard1.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard1.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard1.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard1.setTag(R.string.tag_pos, 1);

                viewHolder.layoutCard1.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType2.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        viewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType2.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    viewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }

            // Cards 2 to 4 set their text before their image, and each needs one more item in the
            // list: three, four and five items respectively.
            if (homePageNodeDataList.size() > 2) {
                HomePageNodeData contentData = homePageNodeDataList.get(2);

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title2.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category2.setText(contentData.getCategory());
                }

                if (!TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image2);
                }

                viewHolder.layoutCard2.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard2.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard2.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard2.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard2.setTag(R.string.tag_pos, 2);

                viewHolder.layoutCard2.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType3.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType3.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                        viewHolder.ivTypeImage3.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType3.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType3.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                    viewHolder.ivTypeImage3.setVisibility(View.GONE);
                }
            }

            if (homePageNodeDataList.size() > 3) {
                HomePageNodeData contentData = homePageNodeDataList.get(3);

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title3.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category3.setText(contentData.getCategory());
                }

                if (!TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image3);
                }

                viewHolder.layoutCard3.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard3.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard3.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard3.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard3.setTag(R.string.tag_pos, 3);

                viewHolder.layoutCard3.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle4.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage4.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType4.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle4.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage4.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType4.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle4.setVisibility(View.GONE);
                        viewHolder.ivTypeImage4.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle4.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage4.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType4.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle4.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage4.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType4.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle4.setVisibility(View.GONE);
                    viewHolder.ivTypeImage4.setVisibility(View.GONE);
                }

            }

            // Index 4 is the last card. A sixth or later item gets no card but still travels in
            // the intent's list.
            if (homePageNodeDataList.size() > 4) {
                HomePageNodeData contentData = homePageNodeDataList.get(4);

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title4.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category4.setText(contentData.getCategory());
                }

                if (!TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image4);
                }

                viewHolder.layoutCard4.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard4.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard4.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard4.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard4.setTag(R.string.tag_pos, 4);

                viewHolder.layoutCard4.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle5.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage5.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType5.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle5.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage5.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType5.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle5.setVisibility(View.GONE);
                        viewHolder.ivTypeImage5.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle5.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage5.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType5.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle5.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage5.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType5.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle5.setVisibility(View.GONE);
                    viewHolder.ivTypeImage5.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Same pattern as the five-story block, with a lead card from item 0 and small cards from
     * items 1 and 2. Items past index 2 get no card but are still passed in the click intent. A
     * null or empty list binds nothing.
     */
    private void configureSpecialEventThreeStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        SpecialEvent3StoryViewHolder viewHolder = (SpecialEvent3StoryViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            List<HomePageNodeData> homePageNodeDataList = homePageNode.getHomePageNodeDataList();
            String viewTitle = homePageNode.getViewName();
            if (!TextUtils.isEmpty(viewTitle)) {
                viewHolder.viewTypeTitle.setText(viewTitle);
            }

            // Same tag-reading listener as in the five-story block, shared by the lead card and
            // both small cards.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String type = String.valueOf(view.getTag(R.string.tag_type));
                    String nid = String.valueOf(view.getTag(R.string.tag_nid));
                    String category = String.valueOf(view.getTag(R.string.tag_category));
                    String title = String.valueOf(view.getTag(R.string.tag_title));
                    int pos = (Integer) view.getTag(R.string.tag_pos);
                    ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(title, category);
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", pos);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataList);
                    intent.putExtra("content_id", nid);
                    mContext.startActivity(intent);
                }
            };

            // A null item 0 skips the lead card but still lets the small cards bind.
            if (homePageNodeDataList.get(0) != null) {
                HomePageNodeData content = homePageNodeDataList.get(0);

                if (!TextUtils.isEmpty(content.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, content.getFieldImage(), viewHolder.image);
                }

                if (!TextUtils.isEmpty(content.getTitle())) {
                    viewHolder.title.setText(content.getTitle());
                }

                if (!TextUtils.isEmpty(content.getCategory())) {
                    viewHolder.category.setText(content.getCategory());
                }

                if (!TextUtils.isEmpty(content.getBody())) {
                    viewHolder.summary.setText(content.getBody());
                }

                viewHolder.topSingleStoryLayout.setTag(R.string.tag_type, content.getType());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_nid, content.getNid());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_category, content.getCategory());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_title, content.getTitle());
                viewHolder.topSingleStoryLayout.setTag(R.string.tag_pos, 0);


                viewHolder.topSingleStoryLayout.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(content.getType()) && content.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (content.isShowRedDot() != null && content.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType1.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        viewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(content.getType()) && content.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType1.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    viewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // The small cards use tag positions 1 and 2, matching their items' indexes in the list
            // the intent carries.
            if (homePageNodeDataList.size() > 1) {
                HomePageNodeData contentData = homePageNodeDataList.get(1);

                if (!TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image1);
                }

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title1.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category1.setText(contentData.getCategory());
                }

                viewHolder.layoutCard1.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard1.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard1.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard1.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard1.setTag(R.string.tag_pos, 1);

                viewHolder.layoutCard1.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType2.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        viewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType2.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    viewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }

            if (homePageNodeDataList.size() > 2) {
                HomePageNodeData contentData = homePageNodeDataList.get(2);

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title2.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category2.setText(contentData.getCategory());
                }

                if (!TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image2);
                }

                viewHolder.layoutCard2.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard2.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard2.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard2.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard2.setTag(R.string.tag_pos, 2);

                viewHolder.layoutCard2.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType3.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType3.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                        viewHolder.ivTypeImage3.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType3.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType3.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                    viewHolder.ivTypeImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Gives the whole list, the position and the view name to the holder's adapter, then sets the
     * heading. A null or empty list leaves the holder untouched.
     */
    private void configureSpecialEventGeneral(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventGeneralViewHolder viewHolder = (SpecialEventGeneralViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            viewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName(), true, false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                viewHolder.categoryTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Lite slider: same data as the full slider, but setAdapter takes position third here, while
     * the full holder takes it last.
     */
    private void configureSpecialEventSliderLiteMode(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventSliderHolderLiteMode viewHolder = (SpecialEventSliderHolderLiteMode) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            viewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName(), true, false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                viewHolder.cityName.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Full slider: position is the last setAdapter argument. The heading goes into the holder's
     * cityName view because the layout is shared with the city row.
     */
    private void configureSpecialEventSlider(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventSliderViewHolder viewHolder = (SpecialEventSliderViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            viewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName(), true, false, position);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                viewHolder.cityName.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Fills two equal cards from items 0 and 1, tagged with positions 0 and 1. Unlike the three-
     * and five-story blocks there is no lead card or summary, and both images are skipped while
     * lite mode is on.
     */
    private void configureSpecialEventTwoStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        SpecialEvent2StoryViewHolder viewHolder = (SpecialEvent2StoryViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            List<HomePageNodeData> homePageNodeDataList = homePageNode.getHomePageNodeDataList();
            String viewTitle = homePageNode.getViewName();
            if (!TextUtils.isEmpty(viewTitle)) {
                viewHolder.viewTypeTitle.setText(viewTitle);
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String type = String.valueOf(view.getTag(R.string.tag_type));
                    String nid = String.valueOf(view.getTag(R.string.tag_nid));
                    String category = String.valueOf(view.getTag(R.string.tag_category));
                    String title = String.valueOf(view.getTag(R.string.tag_title));
                    int pos = (Integer) view.getTag(R.string.tag_pos);
                    ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(title, category);
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", pos);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataList);
                    intent.putExtra("content_id", nid);
                    mContext.startActivity(intent);
                }
            };

            if (homePageNodeDataList.get(0) != null) {
                HomePageNodeData contentData = homePageNodeDataList.get(0);

                // Reads lite mode from the singleton. mLiteModeStatus was set from the same
                // singleton at the start of this bind, so both give the same answer unless the
                // mode changes during the bind.
                if (!SingleTonClass.getInstance().isLiteModeStatus() && !TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image1);
                }

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title1.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category1.setText(contentData.getCategory());
                }

                viewHolder.layoutCard1.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard1.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard1.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard1.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard1.setTag(R.string.tag_pos, 0);

                viewHolder.layoutCard1.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType1.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        viewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType1.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    viewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // The second card needs at least two items; further items get no card but still go out
            // in the intent's list.
            if (homePageNodeDataList.size() > 1) {
                HomePageNodeData contentData = homePageNodeDataList.get(1);

                if (!TextUtils.isEmpty(contentData.getTitle())) {
                    viewHolder.title2.setText(contentData.getTitle());
                }

                if (!TextUtils.isEmpty(contentData.getCategory())) {
                    viewHolder.category2.setText(contentData.getCategory());
                }

                if (!SingleTonClass.getInstance().isLiteModeStatus() && !TextUtils.isEmpty(contentData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, contentData.getFieldImage(), viewHolder.image2);
                }

                viewHolder.layoutCard2.setTag(R.string.tag_type, contentData.getType());
                viewHolder.layoutCard2.setTag(R.string.tag_nid, contentData.getNid());
                viewHolder.layoutCard2.setTag(R.string.tag_category, contentData.getCategory());
                viewHolder.layoutCard2.setTag(R.string.tag_title, contentData.getTitle());
                viewHolder.layoutCard2.setTag(R.string.tag_pos, 1);

                viewHolder.layoutCard2.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                        viewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        viewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        viewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        viewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        viewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        viewHolder.topStoryType2.setVisibility(View.GONE);
                        viewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        viewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }

                } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    viewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    viewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

                } else {
                    viewHolder.topStoryType2.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    viewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills one story card from item 0 and makes the whole row open it. The listener captures that
     * item directly instead of reading view tags, so it opens index 0 of the block's list with
     * that item's nid.
     */
    private void configureSpecialEventOneStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        SpecialEvent1StoryViewHolder viewHolder = (SpecialEvent1StoryViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {


            String viewTitle = homePageNode.getViewName();
            List<HomePageNodeData> homePageNodeDataList = homePageNode.getHomePageNodeDataList();
            HomePageNodeData homePageNodeData = homePageNodeDataList.get(0);

            // The image is loaded with the consumption-sized loader, as on the lead cards of the
            // larger blocks.
            if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                ImageLoaderUtils.getInstance().consumptionImage(mContext, homePageNodeData.getFieldImage(), viewHolder.image);
            }

            if (!TextUtils.isEmpty(viewTitle)) {
                viewHolder.viewTypeTitle.setText(viewTitle);
            }

            if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                viewHolder.title.setText(homePageNodeData.getTitle());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                viewHolder.title.setText(homePageNodeData.getTitle());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                viewHolder.category.setText(homePageNodeData.getCategory());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getBody())) {
                viewHolder.summary.setText(homePageNodeData.getBody());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                    viewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    viewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    viewHolder.topStoryType.setVisibility(View.VISIBLE);
                    viewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    viewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    viewHolder.topStoryType.setVisibility(View.GONE);
                    viewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    viewHolder.ivTypeImage.setVisibility(View.GONE);
                }

            } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                viewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                viewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                viewHolder.topStoryType.setVisibility(View.VISIBLE);
                viewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                viewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

            } else {
                viewHolder.topStoryType.setVisibility(View.GONE);
                viewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                viewHolder.ivTypeImage.setVisibility(View.GONE);
            }

            // Set on the holder's root view, so a tap anywhere on the row counts. The listener
            // also logs an article view through BaseActivity before launching.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String type = homePageNodeData.getType();
                    String nid = homePageNodeData.getNid();
                    ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(homePageNodeData.getTitle(), homePageNodeData.getCategory());
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", 0);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataList);
                    intent.putExtra("content_id", homePageNodeData.getNid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the keyboard only if the view accepted focus. SHOW_IMPLICIT marks this as an implicit
     * request to the input method manager. showEmailDialog calls it on the dialog's field before
     * the dialog is shown.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the email entry dialog and copies a valid address into edEmail. Empty or invalid input
     * shows a toast and keeps the dialog open. mEmail is overwritten only when the address is
     * accepted.
     */
    public void showEmailDialog(TextView edEmail) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater service no dialog appears and the tap does nothing.
        if (inflater != null) {
            View mView = inflater.inflate(R.layout.email_dialog, null);

            mBuilder.setView(mView);
            // Hides the keyboard whenever the dialog closes, whether by a successful save or by
            // cancelling, and casts mContext to Activity to do so.
            mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Utils.hideKeyboard((Activity) mContext);
                }
            });

            final EditText editText = (EditText) mView.findViewById(R.id.et_email);
            TextView saveEmailButton = (TextView) mView.findViewById(R.id.save_email_button);

            showSoftKeyboard(editText);

            AlertDialog mDialog = mBuilder.create();
            // A transparent window background lets the email_dialog layout draw its own shape.
            if (mDialog.getWindow() != null)
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            mDialog.show();
            // The width comes from the rate_us_dialog_dimen resource and is applied once the
            // dialog is showing; the height wraps the content.
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.rate_us_dialog_dimen);
            mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Validates with Utils.isValidEmail. On success it stores mEmail, copies the text into
            // the row's field and dismisses, which in turn runs the keyboard-hiding listener
            // above.
            saveEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String email = editText.getText().toString();

                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(mContext, "Please Enter your E-mail id", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Utils.isValidEmail(email)) {
                            mEmail = email;
                            edEmail.setText(editText.getText().toString());
                            mDialog.dismiss();
                        } else {
                            Toast.makeText(mContext, "Please enter a valid email", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up three taps. The email field opens the dialog that fills mEmail. Register posts the
     * form when mEmail is set and a network is available. Sign-up opens NewsletterActivity. mEmail
     * belongs to the adapter, so an address entered in one newsletter row is what the register
     * button of any newsletter row sends.
     */
    private void configureNewsLetter(RecyclerView.ViewHolder holder) {
        NewsLetterViewHolder viewHolder = (NewsLetterViewHolder) holder;

        viewHolder.edEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmailDialog(viewHolder.edEmail);
            }
        });

        viewHolder.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // With an empty mEmail the tap does nothing and shows no toast.
                    if (!TextUtils.isEmpty(mEmail)) {
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            // Clears the visible field before the post starts; mEmail keeps the
                            // address, and the form reads it when it is sent.
                            viewHolder.edEmail.setText("");
                            // makePostRequest declares IOException; the catch below absorbs that
                            // and any other failure by printing it.
                            viewHolder.makePostRequest();

                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, NewsletterActivity.class));
            }
        });

    }

    /**
     * Ignores the node at this position and reads the recommendations saved under
     * user_recommendations_object. Without a saved object or with an empty list the root view is
     * hidden. getItemViewType routes personalize nodes here only for logged-in users with saved
     * preferences.
     */
    private void configureRecommendedNews(RecyclerView.ViewHolder holder, int position) {

        RecommendedNewsViewHolder recommendedNewsViewHolder = (RecommendedNewsViewHolder) holder;
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
        HomePageNode recommendedObject = preferenceManager.getObject("user_recommendations_object", HomePageNode.class);

        if (recommendedObject != null && recommendedObject.getHomePageNodeDataList() != null && recommendedObject.getHomePageNodeDataList().size() > 0) {
            recommendedNewsViewHolder.rootView.setVisibility(View.VISIBLE);
            // The heading is set even when the saved view name is empty, unlike most rows in this
            // adapter.
            recommendedNewsViewHolder.tvNewsTypeRecommended.setText(recommendedObject.getViewName());
            recommendedNewsViewHolder.setAdapter(mContext, recommendedObject.getHomePageNodeDataList(), position, recommendedObject.getViewName(), true);
        } else {
            recommendedNewsViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets heading, message and button text from the node and its item 0, each only when
     * non-empty. The whole row then opens SignInSignupOptionActivity when a network is available
     * and shows a connectivity toast otherwise. The listener is attached even when the data list
     * is null or empty.
     */
    private void configurePersonalize(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        PersonalizeViewHolder personalizeViewHolder = (PersonalizeViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                personalizeViewHolder.personalizeTitle.setText(homePageNode.getViewName());
            }
            HomePageNodeData homePageNodeData = homePageNode.getHomePageNodeDataList().get(0);
            if (!TextUtils.isEmpty(homePageNodeData.getCustomText())) {
                personalizeViewHolder.personalizeMessage.setText(homePageNodeData.getCustomText());
            }
            if (!TextUtils.isEmpty(homePageNodeData.getButtonText())) {
                personalizeViewHolder.personalizeButton.setText(homePageNodeData.getButtonText());
            }
        }
        personalizeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {

                    mContext.startActivity(new Intent(mContext, SignInSignupOptionActivity.class));
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Gives the list and view name to the holder's adapter and sets the heading. View-all opens
     * the category whose URL the holder builds from the node's categoryid. Without a categoryid
     * the tap only records analytics. A null or empty list skips the whole setup.
     */
    private void configureOpinion(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        OpinionViewHolder opinionViewHolder = (OpinionViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {


            opinionViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName());
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                opinionViewHolder.opinionTitle.setText(homePageNode.getViewName());
            }

            opinionViewHolder.categoryViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty view name gives an empty section both for the launched category and
                    // for the analytics event.
                    String categoryName = "";
                    if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                        categoryName = homePageNode.getViewName();
                    }

                    if (!TextUtils.isEmpty(homePageNode.getCategoryid())) {

                        String url = opinionViewHolder.getCategoryUrl(mContext, homePageNode.getCategoryid());

                        opinionViewHolder.launchCategoryActivity(mContext, url, categoryName);
                    }

                    // Analytics are sent whether or not a category was launched, with the row's
                    // adapter position as card position.
                    addAnalyticsViewAll(categoryName, position);
                }
            });
        }
    }

    /**
     * Binds the text-only special event on the opinion layout, with no view-all link. A null or
     * empty list leaves the holder untouched.
     */
    private void configureSpecialEventTextOnly(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventTextOnlyViewHolder opinionViewHolder = (SpecialEventTextOnlyViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {


            opinionViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName(), true, false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                opinionViewHolder.opinionTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Outside lite mode it shows item 0's image, makes the row open that one story in consumption
     * and sets up sharing. In lite mode the root view and image are hidden. The root and image are
     * made visible only when the item has an image, so an item without one keeps whatever
     * visibility the holder had.
     */
    private void configureSpeakOut(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        SpeakOutViewHolder speakOutViewHolder = (SpeakOutViewHolder) holder;
        if (!mLiteModeStatus) {

            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

                HomePageNodeData homePageNodeData = homePageNode.getHomePageNodeDataList().get(0);

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    speakOutViewHolder.speakOutImage.setVisibility(View.VISIBLE);
                    speakOutViewHolder.rootView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getInstance().loadSpeakOutImage(mContext, homePageNodeData.getFieldImage(), speakOutViewHolder.speakOutImage);
                }

                speakOutViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a one-item list so consumption opens just this story at index 0.
                        // The item is read again from the node at tap time.
                        ArrayList<HomePageNodeData> homePageNodeList = new ArrayList<>();
                        homePageNodeList.add(homePageNode.getHomePageNodeDataList().get(0));

                        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                        intent.putExtra("position", 0);
                        intent.putParcelableArrayListExtra("contentType", homePageNodeList);
                        intent.putExtra("content_id", homePageNodeList.get(0).getNid());
                        mContext.startActivity(intent);


                    }
                });

                speakOutViewHolder.shareSpeakOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing needs an image; the article path is checked inside
                        // setDataAndShare.
                        if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                            setDataAndShare(homePageNodeData.getFieldImage(), homePageNodeData.getPath());
                        }
                    }
                });
            }

        } else {
            speakOutViewHolder.rootView.setVisibility(View.GONE);
            speakOutViewHolder.speakOutImage.setVisibility(View.GONE);
        }
    }

    // Renders the speak-out image into a bitmap and shares it with the absolute article link
    private void setDataAndShare(String path, String nodePath) {

        if (!TextUtils.isEmpty(nodePath)) {

            String shareUrl = "";
            // A path that already contains the site's base address is used as is; otherwise the
            // path is appended to that address. Example: "/opinion/my story" becomes the base
            // address followed by "/opinion/my%20story" after the next step.
            if (nodePath.contains("https://www.newsportal.example"))
                shareUrl = nodePath;
            else
                shareUrl = "https://www.newsportal.example" + nodePath;
            // Only spaces are escaped; every other character passes through unchanged.
            shareUrl = shareUrl.replaceAll(" ", "%20");

            // Inflates the share layout with no parent, loads the image into it and renders it
            // straight to a bitmap, which BaseActivity saves and shares together with the link.
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.shareitem_speak_out_view, null);

            ImageView speakOutImage = (ImageView) view.findViewById(R.id.speakOut);
            ImageLoaderUtils.getInstance().loadSpeakOutImage(mContext, path, speakOutImage);
            Bitmap bitmap = Utils.loadBitmapFromView(view);
            ((BaseActivity) mContext).saveBitmapAndShare(bitmap,
                    shareUrl);

        } else {
            // A missing article path shows a retry toast instead of sharing.
            ToastUtility.showToast(mContext, mContext.getString(R.string.please_retry));
        }
    }

    /**
     * Passes the list, position and view name to the holder's adapter and sets the heading. A null
     * or empty list leaves the holder untouched.
     */
    private void configureDhPicks(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        DHPicksViewHolder dhPicksViewHolder = (DHPicksViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            dhPicksViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName());
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                dhPicksViewHolder.dhPicksTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Filters the list through StoryHighlightsUtility before building the strip's adapter, then
     * sets the heading. View-all, when a network is available, logs analytics and opens the story
     * highlight screen; offline it shows a toast. The title layout is made visible only outside
     * lite mode, and onBindViewHolder calls this method only outside lite mode.
     */
    private void configureStoryHighlights(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        StoryHighlightsViewHolder storyHighlightsViewHolder = (StoryHighlightsViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            storyHighlightsViewHolder.setAdapter(homePageNode.getHomePageNodeDataList());
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                storyHighlightsViewHolder.highlightsTitle.setText(homePageNode.getViewName());
            }

            storyHighlightsViewHolder.highlightsViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        addAnalyticsViewAll(homePageNode.getViewName(), position);
                        // Passes the node's original list, not the filtered list the strip shows.
                        ConfigureStoryHighlLight(homePageNode.getHomePageNodeDataList());
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if (!mLiteModeStatus) {
                storyHighlightsViewHolder.highlightsTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs the list to be an ArrayList of Parcelable items for the cast, and always starts the
     * highlight screen at position 0.
     */
    private void ConfigureStoryHighlLight(List<HomePageNodeData> childHomePageNodes) {
        Intent intent = new Intent(mContext, ConsumptionStoryHighlightActivity.class);
        intent.putParcelableArrayListExtra("parentStoryList", (ArrayList<? extends Parcelable>) childHomePageNodes);
        intent.putExtra("position", 0);
        mContext.startActivity(intent);
    }

    /**
     * Like the opinion row: the holder's adapter, the heading, and a view-all link that opens the
     * category URL built from categoryid and logs analytics whether or not a categoryid is
     * present. A null or empty list skips everything.
     */
    private void configureCategory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            categoryViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName(), true);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                categoryViewHolder.categoryTitle.setText(homePageNode.getViewName());
            }

            categoryViewHolder.categoryViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String categoryName = "";
                    if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                        categoryName = homePageNode.getViewName();
                    }

                    if (!TextUtils.isEmpty(homePageNode.getCategoryid())) {

                        String url = categoryViewHolder.getCategoryUrl(mContext, homePageNode.getCategoryid());

                        categoryViewHolder.launchCategoryActivity(mContext, url, categoryName);
                    }

                    addAnalyticsViewAll(categoryName, position);
                }
            });
        }
    }

    /**
     * Hidden in lite mode. Otherwise the row is shown and bound only when the list has items, so
     * an empty list keeps the holder's previous visibility and content.
     */
    private void configureVideos(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        VideosViewHolder videosViewHolder = (VideosViewHolder) holder;
        if (!mLiteModeStatus) {

            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
                videosViewHolder.rootView.setVisibility(View.VISIBLE);

                videosViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), true);
                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    videosViewHolder.videosTitle.setText(homePageNode.getViewName());
                }
            }

        } else {
            videosViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rules as the videos row: hidden in lite mode, and shown and bound only for a
     * non-empty list.
     */
    private void configurePhotoGallery(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {

        PhotoGalleryViewHolder photoGalleryViewHolder = (PhotoGalleryViewHolder) holder;

        if (!mLiteModeStatus) {

            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
                photoGalleryViewHolder.rootView.setVisibility(View.VISIBLE);

                photoGalleryViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), true);
                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    photoGalleryViewHolder.photosTitle.setText(homePageNode.getViewName());
                }
            }
        } else {
            photoGalleryViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the user's city block saved under user_city_block_object instead of the node at this
     * position, and hides the root layout when nothing usable is saved. Tapping the info area
     * opens SelectStateActivity with a request to return to home, passing the block's name as the
     * selected state, or an empty string when it has none.
     */
    private void configureCity(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
        HomePageNode homePageNode = preferenceManager.getObject("user_city_block_object", HomePageNode.class);

        if (homePageNode != null && homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            cityViewHolder.rootLayout.setVisibility(View.VISIBLE);
            cityViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName(), true, false, position);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                cityViewHolder.cityName.setText(homePageNode.getViewName());
            }

            cityViewHolder.cityInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, SelectStateActivity.class);

                    intent.putExtra("activity_to_launch", "launch_home");
                    if (!TextUtils.isEmpty(homePageNode.getViewName()))
                        intent.putExtra("selected_state", homePageNode.getViewName());
                    else
                        intent.putExtra("selected_state", "");
                    mContext.startActivity(intent);
                }
            });

        } else {
            cityViewHolder.rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as configureCity for the lite holder, whose setAdapter takes the position before the
     * view name.
     */
    private void configureCityLiteMode(RecyclerView.ViewHolder holder, int position) {
        CityViewHolderLiteMode cityViewHolder = (CityViewHolderLiteMode) holder;
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
        HomePageNode homePageNode = preferenceManager.getObject("user_city_block_object", HomePageNode.class);

        if (homePageNode != null && homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            cityViewHolder.rootLayout.setVisibility(View.VISIBLE);
            cityViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(),
                    position, homePageNode.getViewName(), true, false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                cityViewHolder.cityName.setText(homePageNode.getViewName());
            }

            cityViewHolder.cityInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, SelectStateActivity.class);
                    intent.putExtra("activity_to_launch", "launch_home");
                    if (!TextUtils.isEmpty(homePageNode.getViewName()))
                        intent.putExtra("selected_state", homePageNode.getViewName());
                    else
                        intent.putExtra("selected_state", "");
                    mContext.startActivity(intent);
                }
            });

        } else {
            cityViewHolder.rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the block list together with the shared parentTopStoriesList. The heading is hidden
     * when the view name is empty and shown otherwise. A null or empty list leaves the holder
     * untouched.
     */
    private void configureTopStories(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        TopStoriesViewHolder topStoriesViewHolder = (TopStoriesViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            topStoriesViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), parentTopStoriesList, position, homePageNode.getViewName(), true);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                topStoriesViewHolder.topStoriesTitle.setVisibility(View.VISIBLE);
                topStoriesViewHolder.topStoriesTitle.setText(homePageNode.getViewName());
            } else {
                topStoriesViewHolder.topStoriesTitle.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Shows item 0 as a hero with image, title, badge and a tap action, and passes items 1 onward
     * to the holder's related-stories adapter. A null or empty list hides the related section and
     * leaves the hero image and title as they were.
     */
    private void configureHighImpact(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        HightImpactViewHolder impactViewHolder = (HightImpactViewHolder) holder;

        // The image fills the space left below the app bar and the tabs
        if (!isHeightSet) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) impactViewHolder.imgHighimpact.getLayoutParams();
            // Example: main layout 2000, app bar 150 and tabs 100 give 2000 - (150 + 100) = 1750
            // px.
            params.height = mainLayoutHeight - (mAppbarHeight + tabHeight);
            impactViewHolder.imgHighimpact.setLayoutParams(params);
            isHeightSet = true;
        }

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {

            // Copies the list before removing item 0 so the node's own list keeps its hero. With a
            // single item the copy is empty and no related adapter is set.
            List<HomePageNodeData> list = new ArrayList<>();
            list.addAll(homePageNode.getHomePageNodeDataList());
            list.remove(0);
            if (list.size() > 0)
                impactViewHolder.setAdapter(list, parentTopStoriesList, mContext);

            HomePageNodeData contentData = homePageNode.getHomePageNodeDataList().get(0);

            ImageLoaderUtils.getInstance().loadHighImpactImage(mContext, contentData.getFieldImage(), impactViewHolder.imgHighimpact);

            impactViewHolder.titleHighImpact.setText(contentData.getTitle());

            // The related section is made visible even when there are no related items to show.
            impactViewHolder.relatedHighImpact.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (contentData.isShowRedDot() != null && contentData.isShowRedDot()) {
                    impactViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    impactViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    impactViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    impactViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    impactViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    impactViewHolder.topStoryType.setVisibility(View.GONE);
                    impactViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    impactViewHolder.ivTypeImage.setVisibility(View.GONE);
                }

            } else if (!TextUtils.isEmpty(contentData.getType()) && contentData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                impactViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                impactViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                impactViewHolder.topStoryType.setVisibility(View.VISIBLE);
                impactViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                impactViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

            } else {
                impactViewHolder.topStoryType.setVisibility(View.GONE);
                impactViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                impactViewHolder.ivTypeImage.setVisibility(View.GONE);

            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Logs the tap with the row's position and section before the type is checked,
                    // so even taps that only show a retry toast are logged.
                    addAnalyticsViewAllConsumption(contentData.getNid(), position, contentData.getCategory(), contentData.getTitle(), homePageNode.getViewName());
                    String type = contentData.getType();
                    if (!TextUtils.isEmpty(type)) {
                        ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(contentData.getTitle(), contentData.getCategory());
                        // Articles and live blogs open consumption over parentTopStoriesList at
                        // this row's adapter position, not over the block's own list. Example: a
                        // hero at adapter position 0 opens entry 0 of that list. The list needs an
                        // entry at that index, or get throws.
                        if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                            Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                            intent.putExtra("position", position);
                            intent.putParcelableArrayListExtra("contentType", parentTopStoriesList);
                            intent.putExtra("content_id", parentTopStoriesList.get(position).getNid());
                            mContext.startActivity(intent);
                        } else if (type.equalsIgnoreCase("VIDEO")) {
                            String videoType = contentData.getVideoType();
                            if (!TextUtils.isEmpty(videoType)) {
                                if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", contentData.getVideoId());
                                    intent.putExtra("nid", contentData.getNid());
                                    intent.putExtra("duration", contentData.getDuration());
                                    mContext.startActivity(intent);
                                } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", contentData.getVideoId());
                                    intent.putExtra("nid", contentData.getNid());
                                    intent.putExtra("duration", contentData.getDuration());
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // Any other non-empty type shows a retry toast; an empty type reaches
                            // the same toast in the else below.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The title, the related area and the image share one listener, so a tap on any of
            // them behaves the same.
            impactViewHolder.titleHighImpact.setOnClickListener(onClickListener);
            impactViewHolder.relatedHighImpact.setOnClickListener(onClickListener);
            impactViewHolder.imgHighimpact.setOnClickListener(onClickListener);

        } else {
            impactViewHolder.relatedHighImpact.setVisibility(View.GONE);

        }
    }

    /**
     * The full slider receives parentTopStoriesList and the view name. A null or empty list leaves
     * the holder untouched.
     */
    private void configureTopSlider(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        TopSliderViewHolder topSliderViewHolder = (TopSliderViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            topSliderViewHolder.setCarouselAdapter(mContext, homePageNode.getHomePageNodeDataList(), parentTopStoriesList, position, homePageNode.getViewName());

        }
    }

    /**
     * The lite slider receives neither parentTopStoriesList nor the view name; it takes the block
     * list, the position and a true flag.
     */
    private void configureTopSliderLiteMode(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        TopSliderViewHolderLiteMode topSliderViewHolder = (TopSliderViewHolderLiteMode) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            topSliderViewHolder.setCarouselAdapterLite(mContext, homePageNode.getHomePageNodeDataList(), position, true);

        }
    }

    /**
     * Once the view takes focus, sets the activity window's soft input mode to always visible.
     * Casts mContext to Activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Holder for the newsletter block. Its constructor builds a non-cancelable progress dialog
     * tied to mContext. For a logged-in user it copies the stored user's name into the adapter's
     * mName, so guests send an empty name.
     */
    class NewsLetterViewHolder extends RecyclerView.ViewHolder {

        TextView edEmail, registerButton, signUpButton;
        ProgressDialog dialog;

        NewsLetterViewHolder(@NonNull View itemView) {
            super(itemView);
            edEmail = itemView.findViewById(R.id.et_news_letter_email);
            registerButton = itemView.findViewById(R.id.news_letter_register_button);
            signUpButton = itemView.findViewById(R.id.newsletter_signup_button);
            dialog = new ProgressDialog(mContext);
            dialog.setCancelable(false);

            if (isUserLoggedIn) {
                SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
                User user = preferenceManager.getObject("user_data", User.class);
                if (user != null && !TextUtils.isEmpty(user.getName())) {
                    mName = user.getName();
                }
            }
        }

        /**
         * Starts a new PostTask on AsyncTask's executor; nothing in this file waits for it to
         * finish.
         */
        private void makePostRequest() throws IOException {
            new PostTask().execute();
        }

        /**
         * onPreExecute shows the wait dialog on the main thread, doInBackground builds the URL and
         * posts, and onPostExecute dismisses the dialog and toasts the outcome. An exception in
         * the background leaves the result as an empty string, which leads to the retry toast.
         */
        private class PostTask extends AsyncTask<String, String, String> {

            @Override
            protected String doInBackground(String... params) {
                String stringResponse = "";
                try {
                    String url = getNewsLetterUrl();
                    stringResponse = post(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return stringResponse;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A body equal to "1", ignoring case, counts as success. Any other non-empty
                    // body is shown to the user as it is, and an empty one asks for a retry.
                    if (!TextUtils.isEmpty(aVoid) && aVoid.equalsIgnoreCase("1")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mContext, R.string.email_registered_successfully, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(aVoid)) {
                        Toast.makeText(mContext, aVoid, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // If showing the outcome throws, the dialog is still dismissed and a retry
                    // toast is shown.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setMessage(mContext.getString(R.string.please_wait));
                dialog.show();
            }

            /**
             * Sends a multipart form with mName and mEmail as they are when the form is built,
             * plus fixed list, boolean, gdpr and Sourcewidget fields. A null response body or an
             * IOException gives an empty string, so callers see any failure as "".
             */
            private String post(String url) throws IOException {
                MultipartBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("name", mName)
                        .addFormDataPart("email", mEmail)
                        .addFormDataPart("list", "1")
                        .addFormDataPart("boolean", "true")
                        .addFormDataPart("gdpr", "true")
                        .addFormDataPart("Sourcewidget", "android-app")
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                try {
                    // FirebasePerfOkHttpClient.execute runs the call synchronously through the
                    // Firebase Performance wrapper, so it has to stay off the main thread, as it
                    // does in doInBackground.
                    Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                    if (response.body() != null)
                        return response.body().string();
                    else
                        return "";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
            }
        }

        /**
         * Reads the subscription page address from the config saved under config_response and
         * returns an empty string without it. With an empty URL, OkHttp's Request.Builder throws
         * IllegalArgumentException, which doInBackground catches, so the user gets the retry
         * toast.
         */
        private String getNewsLetterUrl() {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
            ConfigModel configModel = preferenceManager.getObject("config_response", ConfigModel.class);
            if (configModel != null && !TextUtils.isEmpty(configModel.getNewsletterSubscription_page())) {
                return configModel.getNewsletterSubscription_page();
            } else {
                return "";
            }
        }

    }

    /**
     * Only sets the button to open ManageHomePageActivity; the node and position are not used.
     */
    private void configureManageHomePage(RecyclerView.ViewHolder holder, HomePageNode
            homePageNode, int position) {
        ManageHomePageViewHolder viewHolder = (ManageHomePageViewHolder) holder;
        viewHolder.manage_homepage_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, ManageHomePageActivity.class));
            }
        });
    }

    /**
     * Maps each node's view-type string, compared ignoring case, to a holder type, with these
     * overrides: high impact becomes top slider in lite mode; city needs a logged-in user with
     * saved preferences and is -1 otherwise; personalize becomes recommended for such users; a
     * category with a null or empty list becomes BLANK_VIEW; banner, native and Taboola ads need a
     * network at lookup time. Empty or unknown strings give -1.
     */
    @Override
    public int getItemViewType(int position) {

        HomePageNode homePageNode = mHomeNewsList.get(position);

        if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.HIGH_IMPACT.getType())) {
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                return HomeNewsViewType.TOP_SLIDER.getValue();
            }
            return HomeNewsViewType.HIGH_IMPACT.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_SLIDER.getType())) {
            return HomeNewsViewType.TOP_SLIDER.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.TOP_STORIES.getType())) {
            return HomeNewsViewType.TOP_STORIES.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.CITY.getType())) {
            // -1 here creates the unknown holder, which nothing binds, so guests get no city
            // content.
            if (isUserLoggedIn && isUserPreferencesSaved) {
                return HomeNewsViewType.CITY.getValue();
            } else {
                return -1;
            }
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.PHOTO_GALLERY.getType())) {
            return HomeNewsViewType.PHOTO_GALLERY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.VIDEOS.getType())) {
            return HomeNewsViewType.VIDEOS.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.CATEGORY.getType())) {
            // A null list and an empty list are both checked, so configureCategory is reached only
            // for categories with items.
            if (homePageNode.getHomePageNodeDataList() == null) {
                return HomeNewsViewType.BLANK_VIEW.getValue();
            }
            if (homePageNode.getHomePageNodeDataList().size() == 0) {
                return HomeNewsViewType.BLANK_VIEW.getValue();
            }
            return HomeNewsViewType.CATEGORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.STORY_HIGHLIGHTS.getType())) {
            return HomeNewsViewType.STORY_HIGHLIGHTS.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.DH_PICKS.getType())) {
            return HomeNewsViewType.DH_PICKS.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPEAK_OUT.getType())) {
            return HomeNewsViewType.SPEAK_OUT.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.OPINION.getType())) {
            return HomeNewsViewType.OPINION.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.PERSONALIZE.getType())) {
            if (isUserLoggedIn && isUserPreferencesSaved) {
                return HomeNewsViewType.RECOMMENDED.getValue();
            } else {
                return HomeNewsViewType.PERSONALIZE.getValue();
            }
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.NEWS_LETTER.getType())) {
            return HomeNewsViewType.NEWS_LETTER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.MANAGE_HOME.getType())) {
            return HomeNewsViewType.MANAGE_HOME.getValue();

        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_1_STORY.getType())) {
            return HomeNewsViewType.SPCL_EVNT_1_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_2_STORY.getType())) {
            return HomeNewsViewType.SPCL_EVNT_2_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_3_STORY.getType())) {
            return HomeNewsViewType.SPCL_EVNT_3_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_5_STORY.getType())) {
            return HomeNewsViewType.SPCL_EVNT_5_STORY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_TEXT_ONLY.getType())) {
            return HomeNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getType())) {
            return HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getType())) {
            return HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_GENERAL.getType())) {
            return HomeNewsViewType.SPCL_EVNT_GENERAL.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.AD_BANNER.getType()) && NetworkCheck.isNetworkAvailable(mContext)) {
            return HomeNewsViewType.AD_BANNER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.AD_NATIVE.getType()) && NetworkCheck.isNetworkAvailable(mContext)) {
            return HomeNewsViewType.AD_NATIVE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.WEB_EMBED.getType())) {
            return HomeNewsViewType.WEB_EMBED.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.TABOOLA_ADS.getType()) && NetworkCheck.isNetworkAvailable(mContext)) {
            return HomeNewsViewType.TABOOLA_ADS.getValue();
        } else {
            return -1;
        }
    }

    /**
     * Notifies only the most recently built highlights strip adapter; does nothing before any
     * strip has been filtered.
     */
    public void refreshHighLightAdapter() {
        if (highlightsRecyclerViewAdapter != null) {
            highlightsRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Horizontal strip of story highlights. setAdapter runs the list through
     * StoryHighlightsUtility's filter, and the completion callback builds the adapter, stores it
     * in the adapter-wide field and attaches it to the strip.
     */
    class StoryHighlightsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView highlightsRecyclerView;
        TextView highlightsTitle, highlightsViewAll;
        RelativeLayout highlightsTitleLayout;

        private void setAdapter(final List<HomePageNodeData> contentList) {

            // The strip keeps its previous adapter until onComplete runs. The callback's parameter
            // shadows the input list, so the strip shows only the filtered items.
            StoryHighlightsUtility.getInstance().filterList(contentList, new StoryHighLightFilterListener() {
                @Override
                public void onComplete(List<HomePageNodeData> contentList) {
                    highlightsRecyclerViewAdapter = new HighlightsRecyclerViewAdapter(mContext, contentList, true);
                    highlightsRecyclerView.setAdapter(highlightsRecyclerViewAdapter);
                }
            });
        }

        StoryHighlightsViewHolder(@NonNull View itemView) {
            super(itemView);
            highlightsRecyclerView = itemView.findViewById(R.id.highlightsRecyclerView);
            highlightsTitle = itemView.findViewById(R.id.highlightsTitle);
            highlightsViewAll = itemView.findViewById(R.id.highlightsViewAll);
            highlightsTitleLayout = itemView.findViewById(R.id.highlightsTitleLayout);

            // Set once per holder: horizontal and not reversed. Later binds only swap the strip's
            // adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            highlightsRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Logs cl_view_all with the section as category and the position as a string card position;
     * position 7 becomes "7".
     */
    private void addAnalyticsViewAll(String section, int position) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder().
                setItemName("cl_view_all").
                setItemCategory(section).
                setCardPosition("" + position).
                build());
    }

    /**
     * Logs cl_view_content for a tapped high-impact story with its nid, category, title, section
     * name and the row's position as a string card position.
     */
    private void addAnalyticsViewAllConsumption(String articleId, int position, String storyCategory, String storyTitle, String section) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder().
                setItemName("cl_view_content").
                setItemCategory(storyCategory).
                setArticleId(articleId).
                setStoryTitle(storyTitle).
                setCardPosition("" + position).
                setSection(section).
                build());
    }

    /**
     * Returns the largest position ever bound, or 0 when none has been. Example: binding rows 0 to
     * 9 and scrolling back up still gives 9. A result of 0 also comes back when only row 0 was
     * bound.
     */
    public int getMaxScrolled() {
        if (positionSet != null && positionSet.size() > 0) {
            return Collections.max(positionSet);
        } else {
            return 0;
        }
    }
}
