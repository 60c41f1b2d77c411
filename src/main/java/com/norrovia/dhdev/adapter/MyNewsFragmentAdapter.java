/*
 * Feeds a RecyclerView of home-page blocks. getItemViewType turns each HomePageNode's view-type
 * string into an int, onCreateViewHolder inflates a holder for that int, and onBindViewHolder
 * sends the holder to one configure method that fills its views and wires its clicks. Across binds
 * the adapter keeps the set of bound positions, the lite-mode flag read from SingleTonClass and a
 * set of ad keys. Most clicks log an analytics event through the hosting BaseActivity and then
 * start a consumption activity with a Parcelable list and a start index. My-news rows look the
 * tapped item up by nid in a separate parent list, while special-event blocks index into their own
 * list.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.ConsumptionStoryHighlightActivity;
import com.norrovia.dhdev.activity.SelectStateActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.MyNewsUtility;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;
import com.norrovia.dhdev.viewholder.ArticleViewHolder;
import com.norrovia.dhdev.viewholder.BannerAdViewHolder;
import com.norrovia.dhdev.viewholder.CityViewHolder;
import com.norrovia.dhdev.viewholder.CityViewHolderLiteMode;
import com.norrovia.dhdev.viewholder.MyNewsMultipleArticleViewHolder;
import com.norrovia.dhdev.viewholder.MyNewsSingleViewHolder;
import com.norrovia.dhdev.viewholder.NativeAdViewHolder;
import com.norrovia.dhdev.viewholder.PhotoGalleryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent1StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent2StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent3StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEvent5StoryViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventCelebVoicesViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventGeneralViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventSliderHolderLiteMode;
import com.norrovia.dhdev.viewholder.SpecialEventSliderViewHolder;
import com.norrovia.dhdev.viewholder.SpecialEventTextOnlyViewHolder;
import com.norrovia.dhdev.viewholder.StoryHighlightsViewHolder;
import com.norrovia.dhdev.viewholder.VideosViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * The int view type is the only link between creating a holder and binding it. A type added to
 * getItemViewType needs a branch in onCreateViewHolder, or it is inflated as UnknownViewHolder. It
 * also needs a branch in onBindViewHolder whose configure method casts to the same class.
 */
public class MyNewsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one block per row. Its size is the item count, and every position passed to
     * getItemViewType and onBindViewHolder indexes into it. setMyNewsList replaces the reference
     * and does not copy the list, and some configure methods overwrite the data lists of the nodes
     * it holds.
     */
    private List<HomePageNode> mHomeNewsList;
    private Context mContext;
    /**
     * Flat list that the my-news click handlers hand to ConsumptionControllerActivity. A tapped
     * item is found in it by nid, and when the nid is absent the handlers fall back to index 0, so
     * the consumer opens at this list's first entry.
     */
    private ArrayList<HomePageNodeData> parentHomePageNodeDataArrayList;
    /**
     * Refreshed from SingleTonClass at the start of every bind. configureStoryHighlights,
     * configureVideos and configurePhotoGallery read this field instead of asking the singleton
     * again. Other configure methods query the singleton directly.
     */
    private boolean mLiteModeStatus = false;
    /**
     * Collects every position passed to onBindViewHolder since construction, including ad and
     * unknown rows. setMyNewsList does not clear it, so getMaxScrolled reports the deepest row
     * bound across list replacements.
     */
    private Set<Integer> positionSet = new HashSet<>();
    /**
     * Keys are the ad id with the list position appended as text. For example, ad id "x1" at
     * position 7 gives "x17". A bind skips loadAd only when its key is present and the holder's
     * view already carries that key as a tag, so a slot rebound onto the same holder does not
     * request the ad again. The set is emptied whenever a new list is installed.
     */
    private Set<String> loadedItems = new HashSet<>();

    /**
     * Stores the three references as given and binds nothing until the RecyclerView asks.
     * getItemCount reads the size of mHomeNewsList directly, so that list must be non-null before
     * the adapter is attached.
     */
    public MyNewsFragmentAdapter(Context mContext, List<HomePageNode> mHomeNewsList, ArrayList<HomePageNodeData> parentHomePageNodeDataArrayList) {
        this.mContext = mContext;
        this.mHomeNewsList = mHomeNewsList;
        this.parentHomePageNodeDataArrayList = parentHomePageNodeDataArrayList;
    }

    /**
     * Swaps the row list and empties the ad-key set, so each ad slot requests its ad again on its
     * next bind even when its key string repeats. Bound positions are kept. This method does not
     * notify the RecyclerView, so rows refresh only when the caller signals a change.
     */
    public void setMyNewsList(List<HomePageNode> mHomeNewsList) {
        this.mHomeNewsList = mHomeNewsList;
        this.loadedItems.clear();
    }

    /**
     * Replaces only the lookup list used by my-news clicks. Listeners already bound read this
     * field when they fire, not when they were created, so they use the new list without a rebind.
     */
    public void setParentHomePageNodeDataArrayList(ArrayList<HomePageNodeData> parentHomePageNodeDataArrayList) {
        this.parentHomePageNodeDataArrayList = parentHomePageNodeDataArrayList;
    }

    /**
     * Counts one row per block, and ad rows and rows of unknown type each take a position like any
     * other block.
     */
    @Override
    public int getItemCount()
    {
        return mHomeNewsList.size();
    }

    /**
     * Creates an empty holder for a view type. Only the layout and the holder class are chosen
     * here, and all data is filled in later by onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Inflates with the parent's context, so layouts take the RecyclerView's theme; mContext
        // is not used while creating holders.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The lite or full city holder class is chosen once, here, from the flag at creation time.
        // onBindViewHolder picks the configure method from the holder's class.
        if (viewType == HomeNewsViewType.CITY.getValue()) {
            boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
            if (liteModeStatus) {
                view = inflater.inflate(R.layout.child_type_city, parent, false);
                return new CityViewHolderLiteMode(view);
            } else {
                view = inflater.inflate(R.layout.child_type_city, parent, false);
                return new CityViewHolder(view);
            }
        } else if (viewType == HomeNewsViewType.PHOTO_GALLERY.getValue()) {
            // The gallery, videos and story-highlight holders are created even in lite mode. Their
            // configure methods decide at bind time whether the row is hidden or left
            // unconfigured.
            view = inflater.inflate(R.layout.child_type_photo_gallery, parent, false);
            return new PhotoGalleryViewHolder(view);
        } else if (viewType == HomeNewsViewType.VIDEOS.getValue()) {
            view = inflater.inflate(R.layout.child_type_videos, parent, false);
            return new VideosViewHolder(view);
        } else if (viewType == HomeNewsViewType.STORY_HIGHLIGHTS.getValue()) {
            view = inflater.inflate(R.layout.child_type_story_highlights, parent, false);
            return new StoryHighlightsViewHolder(view);
        } else if (viewType == HomeNewsViewType.ARTICLE.getValue()) {
            view = inflater.inflate(R.layout.child_type_article, parent, false);
            return new ArticleViewHolder(view);
        } else if (viewType == HomeNewsViewType.MY_NEWS_MULTIPLE_ARTICLE.getValue()) {
            // The two my-news layouts pair with the configure methods that resolve taps against
            // the parent list rather than the block's own list.
            view = inflater.inflate(R.layout.my_news_multiple_article_layout, parent, false);
            return new MyNewsMultipleArticleViewHolder(view);
        } else if (viewType == HomeNewsViewType.MY_NEWS_SINGLE_ARTICLE.getValue()) {
            view = inflater.inflate(R.layout.my_news_single_article_layout, parent, false);
            return new MyNewsSingleViewHolder(view);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_1_STORY.getValue()) {
            view = inflater.inflate(R.layout.view_type_special_event_one_story, parent, false);
            return new SpecialEvent1StoryViewHolder(view);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue()) {
            // The text-only special-event block is drawn with the opinion layout.
            view = inflater.inflate(R.layout.child_type_opinion, parent, false);
            return new SpecialEventTextOnlyViewHolder(view);
        } else if(viewType == HomeNewsViewType.SPCL_EVNT_2_STORY.getValue()) {
            view = inflater.inflate(R.layout.view_type_special_event_two_story, parent, false);
            return new SpecialEvent2StoryViewHolder(view);
        }else if (viewType == HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue()){
            // The same rule as the city row applies to the slider: a holder created before the
            // lite flag changes keeps its class. onBindViewHolder then follows that class, not the
            // current flag.
            boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
            if (liteModeStatus) {
                view = inflater.inflate(R.layout.child_type_city, parent, false); // reuses the city layout
                return new SpecialEventSliderHolderLiteMode(view);
            }else {
                view = inflater.inflate(R.layout.child_type_city, parent, false); // reuses the city layout
                return new SpecialEventSliderViewHolder(view);
            }

        }else if (viewType == HomeNewsViewType.SPCL_EVNT_GENERAL.getValue()){
            // The general special-event block is drawn with the category layout.
            view = inflater.inflate(R.layout.child_type_category, parent, false);
            return  new SpecialEventGeneralViewHolder(view);
        }else if (viewType == HomeNewsViewType.SPCL_EVNT_3_STORY.getValue()) {
            view = inflater.inflate(R.layout.view_type_special_event_three_story, parent, false);
            return new SpecialEvent3StoryViewHolder(view);
        } else if (viewType == HomeNewsViewType.SPCL_EVNT_5_STORY.getValue()) {
            view = inflater.inflate(R.layout.view_type_special_event_five_story, parent, false);
            return new SpecialEvent5StoryViewHolder(view);
        }else if (viewType == HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue()) {
            view = inflater.inflate(R.layout.view_type_celeb_voices, parent, false);
            return new SpecialEventCelebVoicesViewHolder(view);
        }else if (viewType == HomeNewsViewType.AD_BANNER.getValue()) {
            // Banner and native ad holders are only inflated here. The ad request happens at bind
            // time, gated by loadedItems.
            view = inflater.inflate(R.layout.layout_banner_ad, parent, false);
            return new BannerAdViewHolder(view);
        }else if (viewType == HomeNewsViewType.AD_NATIVE.getValue()) {
            view = inflater.inflate(R.layout.holder_native_ad, parent, false);
            return new NativeAdViewHolder(view);
        }else {
            // Receives type -1 from getItemViewType and any value that has no branch above.
            // onBindViewHolder has no branch for these, so such rows show the placeholder layout
            // and are never bound.
            view = inflater.inflate(R.layout.unknown_view_type, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    /**
     * Writes the block title only when the view name is non-empty. It then hands the item list,
     * this row's position and the view name to the holder's own adapter. A null or empty list
     * leaves the holder's list as it was last bound.
     */
    private void configureCelebVoices(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventCelebVoicesViewHolder  specialEventCelebVoicesViewVholder = (SpecialEventCelebVoicesViewHolder)holder;
        if (!TextUtils.isEmpty(homePageNode.getViewName())) {
            specialEventCelebVoicesViewVholder.title.setText(homePageNode.getViewName());
        }
        if(homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() >0) {
            specialEventCelebVoicesViewVholder.setAdapter(mContext,homePageNode.getHomePageNodeDataList(),position, homePageNode.getViewName(),false,true);
        }
    }

    /**
     * Records the position, refreshes the lite flag, then dispatches on the holder's view type to
     * one configure method. The work is done in that order so the configure methods see this
     * bind's flag.
     */
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, int position) {

        // Recorded before any branch is chosen, so ad, unknown and lite-skipped rows count toward
        // getMaxScrolled too.
        positionSet.add(position);
        // Read before the dispatch so that the story, video and gallery configure methods all see
        // the value current for this bind.
        mLiteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();

        // Uses the holder's own type rather than recomputing it. This is the value
        // onCreateViewHolder built the holder for, so the casts in the configure methods match.
        int viewTypePosition = holder.getItemViewType();
        // The data list of this node may be replaced during the bind: configureVideos and
        // configureStoryHighlights overwrite it with MyNewsUtility's lists.
        HomePageNode homePageNode = mHomeNewsList.get(position);

        if (viewTypePosition == HomeNewsViewType.CITY.getValue()) {
            // The city holder's class was fixed at creation, and this branch follows that class.
            if (holder instanceof CityViewHolderLiteMode) {
                configureCityLiteMode(holder, homePageNode, position);
            } else {
                configureCity(holder, homePageNode, position);
            }
        } else if (viewTypePosition == HomeNewsViewType.PHOTO_GALLERY.getValue()) {
            configurePhotoGallery(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.VIDEOS.getValue()) {
            configureVideos(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.STORY_HIGHLIGHTS.getValue()) {
            // In lite mode the story-highlights holder is not configured at all, so its views keep
            // whatever an earlier bind set.
            if (!mLiteModeStatus) {
                configureStoryHighlights(holder, homePageNode, position);
            }
        } else if (viewTypePosition == HomeNewsViewType.ARTICLE.getValue()) {
            configureArticle(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.MY_NEWS_MULTIPLE_ARTICLE.getValue()) {
            configureMyNewsMultipleArticle(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.MY_NEWS_SINGLE_ARTICLE.getValue()) {
            configureMyNewsSingleArticle(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_1_STORY.getValue()) {
            configureSpecialEventOneStory(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_TEXT_ONLY.getValue()) {
            configureSpecialEventTextOnly(holder, homePageNode, position);
        }else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_2_STORY.getValue()) {
            configureSpecialEventTwoStory(holder, homePageNode, position);
        }
        else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue()) {
            // Dispatches the same way as the city row: the slider holder class was fixed at
            // creation, so the configure method follows that class.
            if (holder instanceof SpecialEventSliderHolderLiteMode) {
                configureSpecialEventSliderLiteMode(holder, homePageNode, position);
            } else {
                configureSpecialEventSlider(holder, homePageNode, position);
            }
        } else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_GENERAL.getValue()) {
            configureSpecialEventGeneral(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_3_STORY.getValue()) {
            configureSpecialEventThreeStory(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_5_STORY.getValue()) {
            configureSpecialEventFiveStory(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue()) {
            configureCelebVoices(holder, homePageNode, position);
        } else if (viewTypePosition == HomeNewsViewType.AD_BANNER.getValue()) {
            // Ad rows pass through the key check in their configure methods, so scrolling back to
            // an already loaded ad on the same holder does not request it again.
            configureBannerAd(holder, homePageNode, position);
        }else  if (viewTypePosition == HomeNewsViewType.AD_NATIVE.getValue()) {
            configureNativeAd(holder, homePageNode, position);
        }
    }

    /**
     * Sets the holder's adapter first and then the title. With no items neither the adapter nor
     * the title is touched, and the title stays as the holder last had it.
     */
    private void configureSpecialEventTextOnly(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventTextOnlyViewHolder specialEventTextOnlyViewHolder = (SpecialEventTextOnlyViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            specialEventTextOnlyViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName(), false, true);

            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                specialEventTextOnlyViewHolder.opinionTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Only the first entry's ad id is used, and any further entries in the node are ignored. With
     * no usable id the holder is not touched at all.
     */
    private void configureNativeAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;

        List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
        if (homePageNodeDataArrayList != null && homePageNodeDataArrayList.size() > 0 && homePageNodeDataArrayList.get(0) != null && !TextUtils.isEmpty(homePageNodeDataArrayList.get(0).getAdsId())) {
            // loadAd is skipped only when this holder already shows this ad id at this position.
            // The guard requires a non-null first entry with a non-empty ad id; otherwise the
            // holder is left untouched.
            String adKey = homePageNodeDataArrayList.get(0).getAdsId()+position;
            if (!loadedItems.contains(adKey) || !adKey.equals(nativeAdViewHolder.itemView.getTag(R.string.tag_nid))) {
                // loadAd runs before the key is recorded and the tag is set. If loadAd throws,
                // both stay unset, so the next bind of this slot requests the ad again.
                nativeAdViewHolder.loadAd(mContext, homePageNodeDataArrayList.get(0).getAdsId());
                loadedItems.add(adKey);
                nativeAdViewHolder.itemView.setTag(R.string.tag_nid, adKey);
            }
        }
    }

    /**
     * Applies the native-ad rule to the banner holder: only the first entry's ad id is read, and a
     * missing list, null first entry or empty id leaves the holder as it was.
     */
    private void configureBannerAd(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        BannerAdViewHolder bannerAdViewHolder = (BannerAdViewHolder) holder;

        List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
        if (homePageNodeDataArrayList != null && homePageNodeDataArrayList.size() > 0 && homePageNodeDataArrayList.get(0) != null && !TextUtils.isEmpty(homePageNodeDataArrayList.get(0).getAdsId())) {
            // Same rule as the native ad slot. Both ad types share loadedItems, so a
            // banner and a native slot with the same ad id at the same position would share one
            // key.
            String adKey = homePageNodeDataArrayList.get(0).getAdsId()+position;
            if (!loadedItems.contains(adKey) || !adKey.equals(bannerAdViewHolder.itemView.getTag(R.string.tag_nid))) {
                bannerAdViewHolder.loadAd(mContext, homePageNodeDataArrayList.get(0).getAdsId());
                loadedItems.add(adKey);
                bannerAdViewHolder.itemView.setTag(R.string.tag_nid, adKey);
            }
        }
    }

    /**
     * Fills a five-slot block. Entry 0 goes to the top story with image, title, category, summary
     * and badge, and entries 1 to 4 go to cards 1 to 4. A card is filled only when the list is
     * long enough, and cards past the end of the list are left as they were.
     */
    private void configureSpecialEventFiveStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent5StoryViewHolder specialEvent5StoryViewHolder = (SpecialEvent5StoryViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
            String categoryName = homePageNode.getViewName();
            if (!TextUtils.isEmpty(categoryName)) {
                specialEvent5StoryViewHolder.viewTypeTitle.setText(categoryName);
            }

            // One listener serves all five slots. It reads each item's data from tags on the
            // clicked view rather than from captured variables, which is why every slot sets its
            // own nid, title, category and index tags before attaching it.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = String.valueOf(v.getTag(R.string.tag_type));
                    // String.valueOf turns a missing or null tag into the text "null". A null nid
                    // therefore reaches the content_id extra as that string.
                    String id = String.valueOf(v.getTag(R.string.tag_nid));
                    String category = String.valueOf(v.getTag(R.string.tag_category));
                    String title = String.valueOf(v.getTag(R.string.tag_title));
                    // The pos tag holds an Integer, and the position extra is an int, as in the
                    // single-story and my-news handlers.
                    int pos = (Integer) v.getTag(R.string.tag_pos);

                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(title, category);

                    // The analytics call above casts mContext, so the context must be a
                    // BaseActivity. The consumer gets the whole block list and the slot index; for
                    // example, tapping card 3 sends position 3 and the nid of entry 3 as
                    // content_id.
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", pos);
                    // At runtime this cast only checks that the list is an ArrayList, not its
                    // element type. Any other List implementation would throw ClassCastException
                    // when the user taps.
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataArrayList);
                    intent.putExtra("content_id", id);
                    // mContext is an activity, as the BaseActivity cast above requires, so
                    // startActivity needs no new-task flag.
                    mContext.startActivity(intent);
                }
            };

            // Images here load whatever the lite-mode flag says. The top slot uses
            // consumptionImage and the cards use loadMyNewsMultipleTypeImage.
            if (homePageNodeDataArrayList.get(0) != null) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(0);

                // An empty image URL skips the load, and the ImageView keeps whatever picture it
                // had from an earlier bind.
                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, homePageNodeData.getFieldImage(), specialEvent5StoryViewHolder.image);
                }

                // Text fields are written only when non-empty, so an empty value leaves the view's
                // current text in place.
                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent5StoryViewHolder.title.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent5StoryViewHolder.category.setText(homePageNodeData.getCategory());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getBody())) {
                    specialEvent5StoryViewHolder.summary.setText(homePageNodeData.getBody());
                }

                // These tags carry everything the shared listener needs. pos 0 makes a tap on the
                // top story open the consumer at the first entry of the block's list.
                specialEvent5StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent5StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent5StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent5StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent5StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_pos, 0);
                specialEvent5StoryViewHolder.topSingleStoryLayout.setOnClickListener(onClickListener);

                // The badge rule is shared by every slot below. A live-blog item shows the live
                // label and red dot only when isShowRedDot is TRUE, and hides them when it is
                // false or null. A breaking item always shows the breaking label, and any other or
                // empty type hides the badge. Each branch sets visibility explicitly because the
                // holder may be recycled from a row that showed a badge.
                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    // isShowRedDot returns a Boolean. The null check comes first, so unboxing it
                    // in the second operand cannot throw.
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        // The label text and icon are written every time the badge is shown, since
                        // a recycled holder may still carry the other badge's text and drawable.
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        specialEvent5StoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent5StoryViewHolder.topStoryType1.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    specialEvent5StoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent5StoryViewHolder.topStoryType1.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // Card 1 shows entry 1 only when the list has at least two entries. With a single
            // entry, this card and all later ones keep their earlier contents.
            if (homePageNodeDataArrayList.size() > 1) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(1);

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent5StoryViewHolder.image1);
                }

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent5StoryViewHolder.title1.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent5StoryViewHolder.category1.setText(homePageNodeData.getCategory());
                }

                specialEvent5StoryViewHolder.layoutCard1.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent5StoryViewHolder.layoutCard1.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent5StoryViewHolder.layoutCard1.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent5StoryViewHolder.layoutCard1.setTag(R.string.tag_title, homePageNodeData.getTitle());
                // The pos tag always equals the entry's index in the list sent to the consumer: 1
                // here, and 2, 3 and 4 on the later cards.
                specialEvent5StoryViewHolder.layoutCard1.setTag(R.string.tag_pos, 1);
                specialEvent5StoryViewHolder.layoutCard1.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        specialEvent5StoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent5StoryViewHolder.topStoryType2.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    specialEvent5StoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent5StoryViewHolder.topStoryType2.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }

            // The same pattern repeats for indexes 2, 3 and 4. A list of three entries passes the
            // size checks for 1 and 2 but fails at 3, so it fills the top story and cards 1 and 2
            // only.
            if (homePageNodeDataArrayList.size() > 2) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(2);

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent5StoryViewHolder.title2.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent5StoryViewHolder.category2.setText(homePageNodeData.getCategory());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent5StoryViewHolder.image2);
                }

                specialEvent5StoryViewHolder.layoutCard2.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent5StoryViewHolder.layoutCard2.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent5StoryViewHolder.layoutCard2.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent5StoryViewHolder.layoutCard2.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent5StoryViewHolder.layoutCard2.setTag(R.string.tag_pos, 2);
                specialEvent5StoryViewHolder.layoutCard2.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_live));
                        specialEvent5StoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent5StoryViewHolder.topStoryType3.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_breaking));
                    specialEvent5StoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent5StoryViewHolder.topStoryType3.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                }
            }

            // This card needs at least four entries. With four, the last card below is skipped.
            if (homePageNodeDataArrayList.size() > 3) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(3);

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent5StoryViewHolder.title3.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent5StoryViewHolder.category3.setText(homePageNodeData.getCategory());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent5StoryViewHolder.image3);
                }

                specialEvent5StoryViewHolder.layoutCard3.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent5StoryViewHolder.layoutCard3.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent5StoryViewHolder.layoutCard3.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent5StoryViewHolder.layoutCard3.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent5StoryViewHolder.layoutCard3.setTag(R.string.tag_pos, 3);
                specialEvent5StoryViewHolder.layoutCard3.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.ivTypeImage4.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.topStoryType4.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle4.setText(mContext.getString(R.string.type_live));
                        specialEvent5StoryViewHolder.ivTypeImage4.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent5StoryViewHolder.topStoryType4.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.ivTypeImage4.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.ivTypeImage4.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.topStoryType4.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle4.setText(mContext.getString(R.string.type_breaking));
                    specialEvent5StoryViewHolder.ivTypeImage4.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent5StoryViewHolder.topStoryType4.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle4.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.ivTypeImage4.setVisibility(View.GONE);
                }
            }

            // The last card needs five entries. Entries past index 4 are never shown by this
            // block.
            if (homePageNodeDataArrayList.size() > 4) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(4);

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent5StoryViewHolder.title4.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent5StoryViewHolder.category4.setText(homePageNodeData.getCategory());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent5StoryViewHolder.image4);
                }

                specialEvent5StoryViewHolder.layoutCard4.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent5StoryViewHolder.layoutCard4.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent5StoryViewHolder.layoutCard4.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent5StoryViewHolder.layoutCard4.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent5StoryViewHolder.layoutCard4.setTag(R.string.tag_pos, 4);
                specialEvent5StoryViewHolder.layoutCard4.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.ivTypeImage5.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.topStoryType5.setVisibility(View.VISIBLE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle5.setText(mContext.getString(R.string.type_live));
                        specialEvent5StoryViewHolder.ivTypeImage5.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent5StoryViewHolder.topStoryType5.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.GONE);
                        specialEvent5StoryViewHolder.ivTypeImage5.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.ivTypeImage5.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.topStoryType5.setVisibility(View.VISIBLE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle5.setText(mContext.getString(R.string.type_breaking));
                    specialEvent5StoryViewHolder.ivTypeImage5.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent5StoryViewHolder.topStoryType5.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.tvTopStoryTypeTitle5.setVisibility(View.GONE);
                    specialEvent5StoryViewHolder.ivTypeImage5.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the five-story rules to three slots. Entry 0 fills the top story with summary and
     * badge, and entries 1 and 2 fill cards 1 and 2, each with its own index tag and the same
     * badge rule.
     */
    private void configureSpecialEventThreeStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent3StoryViewHolder specialEvent3StoryViewHolder = (SpecialEvent3StoryViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
            String categoryName = homePageNode.getViewName();
            if (!TextUtils.isEmpty(categoryName)) {
                specialEvent3StoryViewHolder.viewTypeTitle.setText(categoryName);
            }
            // Uses the same tag-driven listener as the five-story block. Every view wired to it
            // gets its pos tag set just before, because unboxing a missing tag would throw
            // NullPointerException.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = String.valueOf(v.getTag(R.string.tag_type));
                    String id = String.valueOf(v.getTag(R.string.tag_nid));
                    String category = String.valueOf(v.getTag(R.string.tag_category));
                    int pos = (Integer) v.getTag(R.string.tag_pos);
                    String title = String.valueOf(v.getTag(R.string.tag_title));

                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(title, category);

                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", pos);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataArrayList);
                    intent.putExtra("content_id", id);
                    mContext.startActivity(intent);
                }
            };
            // The top-story image loads whatever the lite-mode flag says, unlike the two-story
            // block, which skips images in lite mode.
            if (homePageNodeDataArrayList.get(0) != null) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(0);

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, homePageNodeData.getFieldImage(), specialEvent3StoryViewHolder.image);
                }

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent3StoryViewHolder.title.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent3StoryViewHolder.category.setText(homePageNodeData.getCategory());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getBody())) {
                    specialEvent3StoryViewHolder.summary.setText(homePageNodeData.getBody());
                }

                specialEvent3StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent3StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent3StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent3StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent3StoryViewHolder.topSingleStoryLayout.setTag(R.string.tag_pos, 0);
                specialEvent3StoryViewHolder.topSingleStoryLayout.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        specialEvent3StoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent3StoryViewHolder.topStoryType1.setVisibility(View.GONE);
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        specialEvent3StoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    specialEvent3StoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent3StoryViewHolder.topStoryType1.setVisibility(View.GONE);
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    specialEvent3StoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // With exactly two entries this card is filled and card 2 is skipped; with one entry,
            // only the top story is filled.
            if (homePageNodeDataArrayList.size() > 1) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(1);

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent3StoryViewHolder.image1);
                }

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent3StoryViewHolder.title1.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent3StoryViewHolder.category1.setText(homePageNodeData.getCategory());
                }

                specialEvent3StoryViewHolder.layoutCard1.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent3StoryViewHolder.layoutCard1.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent3StoryViewHolder.layoutCard1.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent3StoryViewHolder.layoutCard1.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent3StoryViewHolder.layoutCard1.setTag(R.string.tag_pos, 1);
                specialEvent3StoryViewHolder.layoutCard1.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        specialEvent3StoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent3StoryViewHolder.topStoryType2.setVisibility(View.GONE);
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        specialEvent3StoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    specialEvent3StoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent3StoryViewHolder.topStoryType2.setVisibility(View.GONE);
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    specialEvent3StoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }

            // The third slot needs at least three entries. Any entries past index 2 are never
            // shown by this block.
            if (homePageNodeDataArrayList.size() > 2) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(2);

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent3StoryViewHolder.title2.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent3StoryViewHolder.category2.setText(homePageNodeData.getCategory());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent3StoryViewHolder.image2);
                }

                specialEvent3StoryViewHolder.layoutCard2.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent3StoryViewHolder.layoutCard2.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent3StoryViewHolder.layoutCard2.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent3StoryViewHolder.layoutCard2.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent3StoryViewHolder.layoutCard2.setTag(R.string.tag_pos, 2);
                specialEvent3StoryViewHolder.layoutCard2.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_live));
                        specialEvent3StoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent3StoryViewHolder.topStoryType3.setVisibility(View.GONE);
                        specialEvent3StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                        specialEvent3StoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.ivTypeImage3.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.topStoryType3.setVisibility(View.VISIBLE);
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle3.setText(mContext.getString(R.string.type_breaking));
                    specialEvent3StoryViewHolder.ivTypeImage3.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent3StoryViewHolder.topStoryType3.setVisibility(View.GONE);
                    specialEvent3StoryViewHolder.tvTopStoryTypeTitle3.setVisibility(View.GONE);
                    specialEvent3StoryViewHolder.ivTypeImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hands the items, this row's position and the view name to the holder's adapter, and sets the
     * title only when there are items and the name is non-empty.
     */
    private void configureSpecialEventGeneral(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventGeneralViewHolder  specialEventGeneralViewHolder = (SpecialEventGeneralViewHolder)holder;
        if(homePageNode.getHomePageNodeDataList()!=null && homePageNode.getHomePageNodeDataList().size() >0){
            specialEventGeneralViewHolder.setAdapter(mContext,homePageNode.getHomePageNodeDataList(),position,homePageNode.getViewName(), false, true);

            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                specialEventGeneralViewHolder.categoryTitle.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Builds one click event named "cl_view_all" with the block's view name as category and the
     * card position turned into text. For example, position 4 becomes "4". The event is sent
     * through the host BaseActivity, so mContext must be one.
     */
    private void addAnalyticsViewAll(String homeTag, final int adapterPosition) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_all")
                                         .setItemCategory(homeTag)
                                         .setCardPosition(adapterPosition + "")
                                         .build());
    }

    /**
     * Passes the row position before the view name, while the full slider passes it last. The two
     * holder classes have differently ordered setAdapter parameters, so the arguments cannot be
     * swapped between them.
     */
    private void configureSpecialEventSliderLiteMode(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventSliderHolderLiteMode specialEventSliderHolderLiteMode = (SpecialEventSliderHolderLiteMode)holder;
        if(homePageNode.getHomePageNodeDataList()!=null && homePageNode.getHomePageNodeDataList().size() >0) {
            specialEventSliderHolderLiteMode.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position,  homePageNode.getViewName(),true,true);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                specialEventSliderHolderLiteMode.cityName.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Gives the full-size slider its items and then the title. With no items, the title and the
     * holder's adapter keep their earlier state.
     */
    private void configureSpecialEventSlider(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEventSliderViewHolder specialEventSliderViewHolder = (SpecialEventSliderViewHolder)holder;
        if(homePageNode.getHomePageNodeDataList()!=null && homePageNode.getHomePageNodeDataList().size() >0){
            specialEventSliderViewHolder.setAdapter(mContext,homePageNode.getHomePageNodeDataList(), homePageNode.getViewName(), true, true, position);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                specialEventSliderViewHolder.cityName.setText(homePageNode.getViewName());
            }
        }
    }

    /**
     * Fills two cards from entries 0 and 1 with no separate top story. In lite mode images are
     * skipped, using the flag read from SingleTonClass at that moment rather than mLiteModeStatus.
     */
    private void configureSpecialEventTwoStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent2StoryViewHolder specialEvent2StoryViewHolder = (SpecialEvent2StoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
            String categoryName = homePageNode.getViewName();

            if (!TextUtils.isEmpty(categoryName)) {
                specialEvent2StoryViewHolder.viewTypeTitle.setText(categoryName);
            }

            // Uses the same tag-driven listener as the larger blocks, with indexes 0 and 1, so
            // card 1 opens the consumer at the first entry of the block's list.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = String.valueOf(v.getTag(R.string.tag_type));
                    String id = String.valueOf(v.getTag(R.string.tag_nid));
                    String category = String.valueOf(v.getTag(R.string.tag_category));
                    String title = String.valueOf(v.getTag(R.string.tag_title));
                    int pos = (Integer) v.getTag(R.string.tag_pos);
                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(title, category);

                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    intent.putExtra("position", pos);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataArrayList);
                    intent.putExtra("content_id", id);
                    mContext.startActivity(intent);
                }
            };

            if (homePageNodeDataArrayList.get(0) !=null) {
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(0);

                boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();

                // In lite mode no image request is made, and the ImageView keeps whatever drawable
                // an earlier bind left there.
                if (!liteModeStatus) {
                    if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                        ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent2StoryViewHolder.image1);
                    }
                }

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent2StoryViewHolder.title1.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent2StoryViewHolder.category1.setText(homePageNodeData.getCategory());
                }

                specialEvent2StoryViewHolder.layoutCard1.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent2StoryViewHolder.layoutCard1.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent2StoryViewHolder.layoutCard1.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent2StoryViewHolder.layoutCard1.setTag(R.string.tag_title, homePageNodeData.getTitle());
                // Entry 0 is tagged with index 0 because this block has no top story; the first
                // card holds the first entry.
                specialEvent2StoryViewHolder.layoutCard1.setTag(R.string.tag_pos, 0);
                specialEvent2StoryViewHolder.layoutCard1.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent2StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        specialEvent2StoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        specialEvent2StoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        specialEvent2StoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        specialEvent2StoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent2StoryViewHolder.topStoryType1.setVisibility(View.GONE);
                        specialEvent2StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        specialEvent2StoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent2StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    specialEvent2StoryViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    specialEvent2StoryViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    specialEvent2StoryViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    specialEvent2StoryViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent2StoryViewHolder.topStoryType1.setVisibility(View.GONE);
                    specialEvent2StoryViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    specialEvent2StoryViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }
            }

            // Needs two entries. With a single-entry list, card 2 keeps its earlier contents.
            if (homePageNodeDataArrayList.size() > 1){
                HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(1);

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    specialEvent2StoryViewHolder.title2.setText(homePageNodeData.getTitle());
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    specialEvent2StoryViewHolder.category2.setText(homePageNodeData.getCategory());
                }

                boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
                if (!liteModeStatus) {
                    if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                        ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData.getFieldImage(), specialEvent2StoryViewHolder.image2);
                    }
                }

                specialEvent2StoryViewHolder.layoutCard2.setTag(R.string.tag_type, homePageNodeData.getType());
                specialEvent2StoryViewHolder.layoutCard2.setTag(R.string.tag_nid, homePageNodeData.getNid());
                specialEvent2StoryViewHolder.layoutCard2.setTag(R.string.tag_category, homePageNodeData.getCategory());
                specialEvent2StoryViewHolder.layoutCard2.setTag(R.string.tag_title, homePageNodeData.getTitle());
                specialEvent2StoryViewHolder.layoutCard2.setTag(R.string.tag_pos, 1);
                specialEvent2StoryViewHolder.layoutCard2.setOnClickListener(onClickListener);

                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        specialEvent2StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        specialEvent2StoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        specialEvent2StoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        specialEvent2StoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        specialEvent2StoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        specialEvent2StoryViewHolder.topStoryType2.setVisibility(View.GONE);
                        specialEvent2StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        specialEvent2StoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    specialEvent2StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    specialEvent2StoryViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    specialEvent2StoryViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    specialEvent2StoryViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    specialEvent2StoryViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    specialEvent2StoryViewHolder.topStoryType2.setVisibility(View.GONE);
                    specialEvent2StoryViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    specialEvent2StoryViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One-story block. The whole row is the click target, and the position extra is the int 0.
     */
    private void configureSpecialEventOneStory(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        SpecialEvent1StoryViewHolder specialEvent1StoryViewHolder = (SpecialEvent1StoryViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            String categoryName = homePageNode.getViewName();
            final List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
            // Entry 0 is captured as final so the click listener can read it directly; this block
            // does not route its data through view tags.
            final HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(0);

            if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                    specialEvent1StoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    specialEvent1StoryViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    specialEvent1StoryViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    specialEvent1StoryViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    specialEvent1StoryViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    specialEvent1StoryViewHolder.topStoryType.setVisibility(View.GONE);
                    specialEvent1StoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    specialEvent1StoryViewHolder.ivTypeImage.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                specialEvent1StoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                specialEvent1StoryViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                specialEvent1StoryViewHolder.topStoryType.setVisibility(View.VISIBLE);
                specialEvent1StoryViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                specialEvent1StoryViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
            } else {
                specialEvent1StoryViewHolder.topStoryType.setVisibility(View.GONE);
                specialEvent1StoryViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                specialEvent1StoryViewHolder.ivTypeImage.setVisibility(View.GONE);
            }

            // In lite mode the image load is skipped, and the summary and text fields are still
            // written.
            boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
            if (!liteModeStatus) {
                if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                    ImageLoaderUtils.getInstance().consumptionImage(mContext, homePageNodeData.getFieldImage(), specialEvent1StoryViewHolder.image);
                }
            }

            if (!TextUtils.isEmpty(categoryName)) {
                specialEvent1StoryViewHolder.viewTypeTitle.setText(categoryName);
            }

            if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                specialEvent1StoryViewHolder.title.setText(homePageNodeData.getTitle());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                specialEvent1StoryViewHolder.title.setText(homePageNodeData.getTitle());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                specialEvent1StoryViewHolder.category.setText(homePageNodeData.getCategory());
            }

            if (!TextUtils.isEmpty(homePageNodeData.getBody())) {
                specialEvent1StoryViewHolder.summary.setText(homePageNodeData.getBody());
            }

            // Sets the listener on the whole itemView, which replaces any listener a previous bind
            // attached. It always reports and opens entry 0.
            specialEvent1StoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = homePageNodeData.getType();
                    String id = homePageNodeData.getNid();

                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData.getTitle(), homePageNodeData.getCategory());

                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    // This is an int here, as in the multi-story blocks.
                    intent.putExtra("position", 0);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeDataArrayList);
                    intent.putExtra("content_id", homePageNodeData.getNid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills a single article row from entry 0 and wires a click that branches on the item type.
     * Live-blog, article and breaking items open the consumer on the parent list at the item's
     * index there. Videos open a player chosen by video type, and any other type shows the retry
     * toast.
     */
    private void configureMyNewsSingleArticle(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        MyNewsSingleViewHolder myNewsSingleViewHolder = (MyNewsSingleViewHolder) holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
            if (homePageNodeDataArrayList != null) {
                final HomePageNodeData homePageNodeData = homePageNodeDataArrayList.get(0);
                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData.isShowRedDot() != null && homePageNodeData.isShowRedDot()) {
                        // This holder's badge is only a label and an icon, with no separate
                        // container to toggle.
                        myNewsSingleViewHolder.tvTopSliderArticleType.setVisibility(View.VISIBLE);
                        myNewsSingleViewHolder.ivTopSliderArticleType.setVisibility(View.VISIBLE);
                        myNewsSingleViewHolder.tvTopSliderArticleType.setText(mContext.getString(R.string.type_live));
                        myNewsSingleViewHolder.ivTopSliderArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        myNewsSingleViewHolder.tvTopSliderArticleType.setVisibility(View.GONE);
                        myNewsSingleViewHolder.ivTopSliderArticleType.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    myNewsSingleViewHolder.tvTopSliderArticleType.setVisibility(View.VISIBLE);
                    myNewsSingleViewHolder.ivTopSliderArticleType.setVisibility(View.VISIBLE);
                    myNewsSingleViewHolder.tvTopSliderArticleType.setText(mContext.getString(R.string.type_breaking));
                    myNewsSingleViewHolder.ivTopSliderArticleType.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    myNewsSingleViewHolder.tvTopSliderArticleType.setVisibility(View.GONE);
                    myNewsSingleViewHolder.ivTopSliderArticleType.setVisibility(View.GONE);
                }

                // Lite mode skips only the image, and the title, category, summary and badge are
                // still written.
                boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
                if (!liteModeStatus) {
                    if (!TextUtils.isEmpty(homePageNodeData.getFieldImage())) {
                        ImageLoaderUtils.getInstance().consumptionImage(mContext, homePageNodeData.getFieldImage(), myNewsSingleViewHolder.image);
                    }
                }

                if (!TextUtils.isEmpty(homePageNodeData.getTitle())) {
                    myNewsSingleViewHolder.title.setText(homePageNodeData.getTitle());
                    // The title colour is set only for article, live-blog and breaking items,
                    // using UserReadArticleUtils to check the nid. Other types keep the colour the
                    // holder last had, and an empty title skips the colour step too.
                    if (!TextUtils.isEmpty(homePageNodeData.getType()) && (homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) || homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {
                        if (UserReadArticleUtils.getInstance().isArticleRead(homePageNodeData.getNid())) {
                            myNewsSingleViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                        } else {
                            myNewsSingleViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                        }
                    }
                }

                if (!TextUtils.isEmpty(homePageNodeData.getCategory())) {
                    myNewsSingleViewHolder.category.setText(homePageNodeData.getCategory());
                }
                if (!TextUtils.isEmpty(homePageNodeData.getBody())) {
                    myNewsSingleViewHolder.summary.setText(homePageNodeData.getBody());
                }

                myNewsSingleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Live blogs are matched through HomeNewsViewType.LIVE_BLOG.getType(). The
                        // else branch compares the literal strings "ARTICLE", "BREAKING" and
                        // "VIDEO", ignoring case.
                        if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                            ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData.getTitle(), homePageNodeData.getCategory());
                            Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                            // Finds the index by nid in the parent list. An nid at parent index 2
                            // gives position 2 and sends that same entry's nid. An nid not found
                            // gives 0, so the consumer opens at the parent list's first entry and
                            // receives its nid.
                            int position = getPositionFromParentList(homePageNodeData.getNid());
                            intent.putExtra("position", position);
                            // The field is already an ArrayList, so the cast only adapts the
                            // element type for putParcelableArrayListExtra.
                            intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) parentHomePageNodeDataArrayList);
                            intent.putExtra("content_id", parentHomePageNodeDataArrayList.get(position).getNid());
                            mContext.startActivity(intent);
                        } else {
                            String type = homePageNodeData.getType();
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("BREAKING")) {
                                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData.getTitle(), homePageNodeData.getCategory());
                                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                                    int position = getPositionFromParentList(homePageNodeData.getNid());
                                    intent.putExtra("position", position);
                                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) parentHomePageNodeDataArrayList);
                                    intent.putExtra("content_id", parentHomePageNodeDataArrayList.get(position).getNid());
                                    mContext.startActivity(intent);
                                } else if (type.equalsIgnoreCase("VIDEO")) {
                                    // An empty video type ends the click with no action and no
                                    // toast. A non-empty type that matches neither player shows
                                    // the retry toast.
                                    String videoType = homePageNodeData.getVideoType();
                                    if (!TextUtils.isEmpty(videoType)) {
                                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                            Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                            // Both players receive the same four extras: the
                                            // not-recommended flag, the video id, the nid and the
                                            // duration.
                                            intent.putExtra("is_recommended", false);
                                            intent.putExtra("video_id", homePageNodeData.getVideoId());
                                            intent.putExtra("nid", homePageNodeData.getNid());
                                            intent.putExtra("duration", homePageNodeData.getDuration());
                                            mContext.startActivity(intent);
                                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                            Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                            intent.putExtra("is_recommended", false);
                                            intent.putExtra("video_id", homePageNodeData.getVideoId());
                                            intent.putExtra("nid", homePageNodeData.getNid());
                                            intent.putExtra("duration", homePageNodeData.getDuration());
                                            mContext.startActivity(intent);
                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Scans linearly for the first index whose nid equals the given one, ignoring case, so
     * duplicate nids resolve to the earliest. It returns 0 when nothing matches, which callers
     * treat exactly like a match at index 0.
     */
    private int getPositionFromParentList(String nid) {
        for (int i = 0; i < parentHomePageNodeDataArrayList.size(); i++) {
            if (parentHomePageNodeDataArrayList.get(i).getNid().equalsIgnoreCase(nid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fills two cards from entries 0 and 1. Each card gets its own listener that closes over its
     * entry, and the click routing matches the single-article row, including the parent-list
     * lookup and the video branches.
     */
    private void configureMyNewsMultipleArticle(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        MyNewsMultipleArticleViewHolder myNewsMultipleArticleViewHolder = (MyNewsMultipleArticleViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            final List<HomePageNodeData> homePageNodeDataArrayList = homePageNode.getHomePageNodeDataList();
            if (homePageNodeDataArrayList.get(0) !=null) {
                // Captured as final so card 1's listener reads this exact entry when tapped,
                // whatever the holder is rebound to later.
                final HomePageNodeData homePageNodeData1 = homePageNodeDataArrayList.get(0);
                boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
                if (!liteModeStatus) {
                    if (!TextUtils.isEmpty(homePageNodeData1.getFieldImage())) {
                        ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData1.getFieldImage(), myNewsMultipleArticleViewHolder.image1);
                    }
                }
                if (!TextUtils.isEmpty(homePageNodeData1.getTitle())) {
                    myNewsMultipleArticleViewHolder.title1.setText(homePageNodeData1.getTitle());
                    // The read-colour rule matches the single row: only article, live-blog and
                    // breaking titles change colour, based on the read state stored for the nid.
                    if (!TextUtils.isEmpty(homePageNodeData1.getType()) && (homePageNodeData1.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) || homePageNodeData1.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || homePageNodeData1.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {
                        if (UserReadArticleUtils.getInstance().isArticleRead(homePageNodeData1.getNid())) {
                            myNewsMultipleArticleViewHolder.title1.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                        } else {
                            myNewsMultipleArticleViewHolder.title1.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                        }
                    }
                }

                if (!TextUtils.isEmpty(homePageNodeData1.getCategory())) {
                    myNewsMultipleArticleViewHolder.category1.setText(homePageNodeData1.getCategory());
                }

                // This card uses the same badge rule as the special-event blocks, with a
                // container, label and icon that each get an explicit visibility.
                if (!TextUtils.isEmpty(homePageNodeData1.getType()) && homePageNodeData1.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData1.isShowRedDot() != null && homePageNodeData1.isShowRedDot()) {
                        myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                        myNewsMultipleArticleViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                        myNewsMultipleArticleViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                        myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_live));
                        myNewsMultipleArticleViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        myNewsMultipleArticleViewHolder.topStoryType1.setVisibility(View.GONE);
                        myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                        myNewsMultipleArticleViewHolder.ivTypeImage1.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData1.getType()) && homePageNodeData1.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle1.setVisibility(View.VISIBLE);
                    myNewsMultipleArticleViewHolder.ivTypeImage1.setVisibility(View.VISIBLE);
                    myNewsMultipleArticleViewHolder.topStoryType1.setVisibility(View.VISIBLE);
                    myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle1.setText(mContext.getString(R.string.type_breaking));
                    myNewsMultipleArticleViewHolder.ivTypeImage1.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    myNewsMultipleArticleViewHolder.topStoryType1.setVisibility(View.GONE);
                    myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle1.setVisibility(View.GONE);
                    myNewsMultipleArticleViewHolder.ivTypeImage1.setVisibility(View.GONE);
                }

                // The listener is created per bind and closes over this card's entry, unlike the
                // special-event blocks, which share one listener and read tags.
                myNewsMultipleArticleViewHolder.layoutCard1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (!TextUtils.isEmpty(homePageNodeData1.getType()) && homePageNodeData1.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                            ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData1.getTitle(), homePageNodeData1.getCategory());
                            Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                            // This local position shadows the method parameter. It is the index in
                            // the parent list, not the adapter row.
                            int position = getPositionFromParentList(homePageNodeData1.getNid());
                            intent.putExtra("position", position);
                            intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) parentHomePageNodeDataArrayList);
                            intent.putExtra("content_id", parentHomePageNodeDataArrayList.get(position).getNid());
                            mContext.startActivity(intent);
                        } else {
                            String type = homePageNodeData1.getType();
                            if (!TextUtils.isEmpty(type)) {
                                // Article and breaking items take the same path as live blogs. The
                                // branch is separate only because live blogs are matched through
                                // the enum and these through literals.
                                if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("BREAKING")) {
                                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData1.getTitle(), homePageNodeData1.getCategory());
                                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                                    int position = getPositionFromParentList(homePageNodeData1.getNid());
                                    intent.putExtra("position", position);
                                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) parentHomePageNodeDataArrayList);
                                    intent.putExtra("content_id", parentHomePageNodeDataArrayList.get(position).getNid());
                                    mContext.startActivity(intent);

                                } else if (type.equalsIgnoreCase("VIDEO")) {
                                    // The video branch needs a non-empty video type. Dailymotion
                                    // and YouTube each open their own player activity with
                                    // identical extras.
                                    String videoType = homePageNodeData1.getVideoType();
                                    if (!TextUtils.isEmpty(videoType)) {
                                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                            Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                            intent.putExtra("is_recommended", false);
                                            intent.putExtra("video_id", homePageNodeData1.getVideoId());
                                            intent.putExtra("nid", homePageNodeData1.getNid());
                                            intent.putExtra("duration", homePageNodeData1.getDuration());
                                            mContext.startActivity(intent);
                                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                            Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                            intent.putExtra("is_recommended", false);
                                            intent.putExtra("video_id", homePageNodeData1.getVideoId());
                                            intent.putExtra("nid", homePageNodeData1.getNid());
                                            intent.putExtra("duration", homePageNodeData1.getDuration());
                                            mContext.startActivity(intent);
                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            // Card 2 is filled only when a second entry exists. Its lite-mode check comes after
            // the text rather than first, which does not change what is shown.
            if (homePageNodeDataArrayList.size() > 1) {
                HomePageNodeData homePageNodeData2 = homePageNodeDataArrayList.get(1);
                if (!TextUtils.isEmpty(homePageNodeData2.getTitle())) {
                    myNewsMultipleArticleViewHolder.title2.setText(homePageNodeData2.getTitle());
                    if (!TextUtils.isEmpty(homePageNodeData2.getType()) && (homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) || homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {
                        if (UserReadArticleUtils.getInstance().isArticleRead(homePageNodeData2.getNid())) {
                            myNewsMultipleArticleViewHolder.title2.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                        } else {
                            myNewsMultipleArticleViewHolder.title2.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                        }
                    }
                }

                if (!TextUtils.isEmpty(homePageNodeData2.getCategory())) {
                    myNewsMultipleArticleViewHolder.category2.setText(homePageNodeData2.getCategory());
                }

                boolean liteModeStatus = SingleTonClass.getInstance().isLiteModeStatus();
                if (!liteModeStatus) {
                    if (!TextUtils.isEmpty(homePageNodeData2.getFieldImage())) {
                        ImageLoaderUtils.getInstance().loadMyNewsMultipleTypeImage(mContext, homePageNodeData2.getFieldImage(), myNewsMultipleArticleViewHolder.image2);
                    }
                }

                if (!TextUtils.isEmpty(homePageNodeData2.getType()) && homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    if (homePageNodeData2.isShowRedDot() != null && homePageNodeData2.isShowRedDot()) {
                        myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                        myNewsMultipleArticleViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                        myNewsMultipleArticleViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                        myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_live));
                        myNewsMultipleArticleViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                    } else {
                        myNewsMultipleArticleViewHolder.topStoryType2.setVisibility(View.GONE);
                        myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                        myNewsMultipleArticleViewHolder.ivTypeImage2.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(homePageNodeData2.getType()) && homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle2.setVisibility(View.VISIBLE);
                    myNewsMultipleArticleViewHolder.ivTypeImage2.setVisibility(View.VISIBLE);
                    myNewsMultipleArticleViewHolder.topStoryType2.setVisibility(View.VISIBLE);
                    myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle2.setText(mContext.getString(R.string.type_breaking));
                    myNewsMultipleArticleViewHolder.ivTypeImage2.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    myNewsMultipleArticleViewHolder.topStoryType2.setVisibility(View.GONE);
                    myNewsMultipleArticleViewHolder.tvTopStoryTypeTitle2.setVisibility(View.GONE);
                    myNewsMultipleArticleViewHolder.ivTypeImage2.setVisibility(View.GONE);
                }

                // Routes clicks exactly like card 1 but closes over entry 1, so the two cards open
                // different parent-list indexes.
                myNewsMultipleArticleViewHolder.layoutCard2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(homePageNodeData2.getType()) && homePageNodeData2.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                            ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData2.getTitle(), homePageNodeData2.getCategory());
                            Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                            // As on card 1, this is the parent-list index of entry 1's nid, or 0
                            // when that nid is absent.
                            int position = getPositionFromParentList(homePageNodeData2.getNid());
                            intent.putExtra("position", position);
                            intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) parentHomePageNodeDataArrayList);
                            intent.putExtra("content_id", parentHomePageNodeDataArrayList.get(position).getNid());
                            mContext.startActivity(intent);
                        } else {
                            String type = homePageNodeData2.getType();

                            if (!TextUtils.isEmpty(type)) {
                                if (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("BREAKING")) {
                                    ((BaseActivity) mContext).addAnalyticsMyNewsArticleViews(homePageNodeData2.getTitle(), homePageNodeData2.getCategory());
                                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                                    int position = getPositionFromParentList(homePageNodeData2.getNid());
                                    intent.putExtra("position", position);
                                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) parentHomePageNodeDataArrayList);
                                    intent.putExtra("content_id", parentHomePageNodeDataArrayList.get(position).getNid());
                                    mContext.startActivity(intent);
                                } else if (type.equalsIgnoreCase("VIDEO")) {
                                    String videoType = homePageNodeData2.getVideoType();
                                    if (!TextUtils.isEmpty(videoType)) {
                                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                            Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                            intent.putExtra("is_recommended", false);
                                            intent.putExtra("video_id", homePageNodeData2.getVideoId());
                                            intent.putExtra("nid", homePageNodeData2.getNid());
                                            intent.putExtra("duration", homePageNodeData2.getDuration());
                                            mContext.startActivity(intent);
                                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                            Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                            intent.putExtra("is_recommended", false);
                                            intent.putExtra("video_id", homePageNodeData2.getVideoId());
                                            intent.putExtra("nid", homePageNodeData2.getNid());
                                            intent.putExtra("duration", homePageNodeData2.getDuration());
                                            mContext.startActivity(intent);
                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Hands the whole row to the holder's adapter with the list and view name. A null or empty
     * list leaves the holder as it was last bound.
     */
    private void configureArticle(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            articleViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), homePageNode.getViewName());
        }
    }

    /**
     * Shows the story highlights kept by MyNewsUtility rather than the items the node arrived
     * with. A non-empty list sets the holder's adapter, the title and the view-all click.
     */
    private void configureStoryHighlights(RecyclerView.ViewHolder holder, final HomePageNode homePageNode, final int position)
    {
        // Overwrites the data list of the node held in mHomeNewsList, so later binds and the
        // view-all click read the replaced list.
        homePageNode.setHomePageNodeDataList(MyNewsUtility.getInstance().getStoryHighlightList());

        StoryHighlightsViewHolder storyHighlightsViewHolder = (StoryHighlightsViewHolder)holder;
        if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            storyHighlightsViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), false);
            if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                storyHighlightsViewHolder.highlightsTitle.setText(homePageNode.getViewName());
            }

            // View all logs the click with this row's position, then opens the story consumer on
            // the node's list as it is when tapped, starting at index 0.
            storyHighlightsViewHolder.highlightsViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAnalyticsViewAll(homePageNode.getViewName(), position);
                    ConfigureStoryHighlLight(homePageNode.getHomePageNodeDataList());

                }
            });

            // This method is reached only from onBindViewHolder while the flag is false, so the
            // title row becomes visible whenever the list is non-empty.
            if (!mLiteModeStatus) {
                storyHighlightsViewHolder.highlightsTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the highlight consumer at index 0 with the list under "parentStoryList". The cast
     * needs the list to be an ArrayList at runtime.
     */
    private void ConfigureStoryHighlLight(List<HomePageNodeData> homePageNodeDataList) {

        Intent intent = new Intent(mContext, ConsumptionStoryHighlightActivity.class);
        intent.putParcelableArrayListExtra("parentStoryList", (ArrayList<? extends Parcelable>) homePageNodeDataList);
        intent.putExtra("position", 0);
        mContext.startActivity(intent);
    }

    /**
     * Overwrites the node's list with MyNewsUtility's video list on every bind, before the lite
     * check, so this happens in lite mode too.
     */
    private void configureVideos(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        homePageNode.setHomePageNodeDataList(MyNewsUtility.getInstance().getVideoList());

        VideosViewHolder videosViewHolder = (VideosViewHolder) holder;

        // Lite mode hides the whole row. Otherwise the row is shown only when the list has items,
        // and an empty list leaves the visibility as it was.
        if (!mLiteModeStatus) {
            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
                videosViewHolder.rootView.setVisibility(View.VISIBLE);
                videosViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), false);
                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    videosViewHolder.videosTitle.setText(homePageNode.getViewName());
                }
            }
        } else {
            videosViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the node's own list, unlike the video and highlight rows. Lite mode hides the row, and
     * an empty list in full mode leaves the visibility unchanged.
     */
    private void configurePhotoGallery(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        PhotoGalleryViewHolder photoGalleryViewHolder = (PhotoGalleryViewHolder) holder;

        if (!mLiteModeStatus) {
            if (homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
                photoGalleryViewHolder.rootView.setVisibility(View.VISIBLE);
                photoGalleryViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), false);

                if (!TextUtils.isEmpty(homePageNode.getViewName())) {
                    photoGalleryViewHolder.photosTitle.setText(homePageNode.getViewName());
                }
            }
        } else {
            photoGalleryViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored city block under "user_city_block_object" from SharedPreferenceManager on
     * every bind instead of using the row node's data. A missing stored object or an empty list
     * hides the row.
     */
    private void configureCity(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;

        HomePageNode cityObject = SharedPreferenceManager.getInstance(mContext).getObject("user_city_block_object", HomePageNode.class);
        if (cityObject != null && cityObject.getHomePageNodeDataList() != null && cityObject.getHomePageNodeDataList().size() > 0) {
            cityViewHolder.rootLayout.setVisibility(View.VISIBLE);
            cityViewHolder.setAdapter(mContext, cityObject.getHomePageNodeDataList(), cityObject.getViewName(), true, true, position);

            if (!TextUtils.isEmpty(cityObject.getViewName())) {
                cityViewHolder.cityName.setText(cityObject.getViewName());
            }

            // Opens the state picker told to return to home, with the stored city view name as the
            // preselected state, or an empty string when that name is empty.
            cityViewHolder.cityInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SelectStateActivity.class);
                    intent.putExtra("activity_to_launch", "launch_home");
                    if (!TextUtils.isEmpty(cityObject.getViewName())) {
                        intent.putExtra("selected_state", cityObject.getViewName());
                    } else {
                        intent.putExtra("selected_state", "");
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            cityViewHolder.rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * onBindViewHolder calls this only for a lite city holder, so the instanceof guard always
     * passes.
     */
    private void configureCityLiteMode(RecyclerView.ViewHolder holder, HomePageNode homePageNode, int position) {
        if (holder instanceof CityViewHolderLiteMode) {
            CityViewHolderLiteMode cityViewHolderLiteMode = (CityViewHolderLiteMode) holder;

            // Reads the same stored city block as the full city row, so both holder classes show
            // the same cities.
            HomePageNode cityObject = SharedPreferenceManager.getInstance(mContext).getObject("user_city_block_object", HomePageNode.class);
            if (cityObject != null && cityObject.getHomePageNodeDataList() != null && cityObject.getHomePageNodeDataList().size() > 0) {
                cityViewHolderLiteMode.rootLayout.setVisibility(View.VISIBLE);
                // The argument order differs from CityViewHolder.setAdapter: position comes before
                // the view name here.
                cityViewHolderLiteMode.setAdapter(mContext, cityObject.getHomePageNodeDataList(), position, cityObject.getViewName(), true, true);

                if (!TextUtils.isEmpty(cityObject.getViewName())) {
                    cityViewHolderLiteMode.cityName.setText(cityObject.getViewName());
                }
                // Uses the same state-picker launch as the full city row, capturing the stored
                // object read during this bind.
                cityViewHolderLiteMode.cityInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SelectStateActivity.class);
                        intent.putExtra("activity_to_launch", "launch_home");
                        if (!TextUtils.isEmpty(cityObject.getViewName())) {
                            intent.putExtra("selected_state", cityObject.getViewName());
                        } else {
                            intent.putExtra("selected_state", "");
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else {
                cityViewHolderLiteMode.rootLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Compares the node's view-type string, ignoring case, with each HomeNewsViewType's type
     * string in a fixed order, and returns the first match's int. A null, empty or unmatched
     * string gives -1. Each call rereads the node, so a changed view type takes effect on the next
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        HomePageNode homePageNode = mHomeNewsList.get(position);
        if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.MY_NEWS_SINGLE_ARTICLE.getType())) {
            return HomeNewsViewType.MY_NEWS_SINGLE_ARTICLE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.MY_NEWS_MULTIPLE_ARTICLE.getType())) {
            return HomeNewsViewType.MY_NEWS_MULTIPLE_ARTICLE.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.CITY.getType())) {
            return HomeNewsViewType.CITY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.PHOTO_GALLERY.getType())) {
            return HomeNewsViewType.PHOTO_GALLERY.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.VIDEOS.getType())) {
            return HomeNewsViewType.VIDEOS.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.STORY_HIGHLIGHTS.getType())) {
            return HomeNewsViewType.STORY_HIGHLIGHTS.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())) {
            return HomeNewsViewType.ARTICLE.getValue();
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
        }else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getType())) {
            return HomeNewsViewType.SPCL_EVNT_SLIDER_BLOCK.getValue();
        }else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getType())) {
            return HomeNewsViewType.SPCL_EVNT_CELEB_VOICE.getValue();
        }else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.SPCL_EVNT_GENERAL.getType())) {
            return HomeNewsViewType.SPCL_EVNT_GENERAL.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.AD_BANNER.getType())) {
            return HomeNewsViewType.AD_BANNER.getValue();
        } else if (!TextUtils.isEmpty(homePageNode.getViewType()) && homePageNode.getViewType().equalsIgnoreCase(HomeNewsViewType.AD_NATIVE.getType())) {
            return HomeNewsViewType.AD_NATIVE.getValue();
        } else {
            // -1 has no branch in onBindViewHolder, so such rows get an UnknownViewHolder and are
            // never filled.
            return -1;
        }
    }

    /**
     * Returns the largest position ever bound; for example, binds at 0, 1, 2 and 5 give 5, and 0
     * is returned before any bind. Positions are recorded when bound rather than when seen, so
     * rows the RecyclerView binds ahead of the visible area count too.
     */
    public int getMaxScrolled() {
        if (positionSet != null && positionSet.size() > 0) {
            return Collections.max(positionSet);
        }
        return 0;
    }
}
