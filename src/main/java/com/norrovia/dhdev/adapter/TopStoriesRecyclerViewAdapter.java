/*
 * Binds a list of HomePageNodeData entries into top-story rows that all use one layout. Each bind
 * fills the category and title, colours the title by read state, hides or fills the image card,
 * sets the bookmark icon and a type badge, and attaches share, bookmark and open listeners that
 * capture that row's data. Tapping a row logs analytics, then routes by type to the article
 * reader, a Dailymotion or YouTube player, or the photo list. The Context must be a BaseActivity,
 * because the bookmark and analytics paths cast it.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class TopStoriesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colours, drawables, toasts and starting activities, and cast to BaseActivity on
     * bookmark and row taps, so a non-activity context fails with ClassCastException there.
     */
    private Context mContext;
    /**
     * Rows to display; must be non-null because getItemCount reads its size. A null entry binds
     * nothing, so its recycled holder keeps whatever the previous row set.
     */
    private List<HomePageNodeData> mContentDataList;
    /**
     * Offset added to the row position for the analytics card position, e.g. parent 3 and row 2
     * report "5".
     */
    private int mParentPosition;
    /**
     * Sent as the analytics section on row taps and as the source name when sharing.
     */
    private String mViewName;
    /**
     * Gates only the extra article-view event; the click-item event is logged on every row tap
     * regardless.
     */
    private boolean isTrackAnalytics;
    /**
     * Handed whole to the article reader as the "contentType" extra, rather than mContentDataList.
     */
    private ArrayList<HomePageNodeData> parentTopStoriesList;

    public TopStoriesRecyclerViewAdapter(Context mContext,
                                  List<HomePageNodeData> mContentDataList,
                                  ArrayList<HomePageNodeData> parentTopStoriesList,
                                  int mParentPosition, String mViewName ,boolean isTrackAnalytics) {
        this.mContentDataList = mContentDataList;
        this.parentTopStoriesList = parentTopStoriesList;
        this.mContext = mContext;
        this.mParentPosition = mParentPosition;
        this.mViewName = mViewName;
        this.isTrackAnalytics = isTrackAnalytics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored
        // since every row uses this layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_stories_recyclerview_item, parent, false);
        return new TopStoriesItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {

            // Every holder comes from onCreateViewHolder, which only builds
            // TopStoriesItemViewHolder, so this cast matches.
            final TopStoriesItemViewHolder topStoriesItemViewHolder = (TopStoriesItemViewHolder) holder;
            if (!TextUtils.isEmpty(data.getCategory())) {
                topStoriesItemViewHolder.topStoriesCategory.setText(data.getCategory());
            } else {
                // Empty text is set explicitly so a recycled holder does not keep the previous
                // row's category.
                topStoriesItemViewHolder.topStoriesCategory.setText("");
            }

            if (!TextUtils.isEmpty(data.getTitle())) {
                topStoriesItemViewHolder.topStoriesTitle.setText(data.getTitle());

                // Only article, live-blog and breaking items are checked against read history; any
                // other type always gets the unread colour.
                if (!TextUtils.isEmpty(data.getType()) && (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) || data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {

                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid())) {
                        topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));

                    } else {
                        topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                } else {
                    topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                }
            } else {
                topStoriesItemViewHolder.topStoriesTitle.setText("");
            }

            // In lite mode the whole image card is hidden and no image is requested.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                topStoriesItemViewHolder.topStoriesCardView.setVisibility(View.GONE);
            } else {
                topStoriesItemViewHolder.topStoriesCardView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadTopStoryFieldImage(mContext, data.getFieldImage(), topStoriesItemViewHolder.topStoriesImage);
                } else {
                    // The placeholder replaces whatever image a recycled holder still shows.
                    topStoriesItemViewHolder.topStoriesImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            }


            // Listeners are reattached on every bind so each captures the current row's data
            // instead of an earlier one.
            topStoriesItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(data);
                }
            });

            // The icon reflects bookmark state at bind time; the tap handler passes this view and
            // the target drawable so BaseActivity can swap it after the change.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                topStoriesItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                topStoriesItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }


            //Handle bookmarks interactions
            topStoriesItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    BookmarkArticleType articleType;

                    // Live blogs are bookmarked as LIVE; every other type, including video and
                    // photo, as NEWS.
                    if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        articleType = BookmarkArticleType.LIVE;
                    } else {
                        articleType = BookmarkArticleType.NEWS;
                    }

                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        // Adding needs a network connection, while removal below runs without that
                        // check.
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            baseActivity.addToBookmark(data.getNid(), topStoriesItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, articleType);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        baseActivity.removeBookmark(data.getNid(), articleType, data.getCategory(), topStoriesItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            //Show the type badge: live (red dot), breaking, video or photo
            if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {

                // isShowRedDot returns a Boolean, so the null check comes first to avoid unboxing
                // null.
                if (data.isShowRedDot() != null && data.isShowRedDot()) {

                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);

                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));

                } else {
                    topStoriesItemViewHolder.topStoryType.setVisibility(View.GONE);
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    topStoriesItemViewHolder.ivTypeImage.setVisibility(View.GONE);
                }

            } else if ((!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {

                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);

                topStoriesItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));

            }else if(!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase("VIDEO")){
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);

                topStoriesItemViewHolder.tvTopStoryTypeTitle.setText("Video");
                topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_video_dot));
            }else if(!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase("PHOTO")){
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);

                topStoriesItemViewHolder.tvTopStoryTypeTitle.setText("Photo");
                topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_photo_dot));
            }else{
                topStoriesItemViewHolder.topStoryType.setVisibility(View.GONE);
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.GONE);
            }

            topStoriesItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the reported card position
                    // is mParentPosition plus that index.
                    addAnalyticsViewAllConsumption(data.getNid(), (mParentPosition + position), data.getCategory(), data.getTitle(), mViewName);
                    if (isTrackAnalytics) {
                        ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(data.getTitle(),
                                data.getCategory());
                    }
                    // An empty type opens nothing; only the analytics above have run.
                    String articleType = data.getType();
                    if (!TextUtils.isEmpty(articleType)) {


                        // Plain articles match the literal "ARTICLE"; live blogs match through
                        // HomeNewsViewType.
                        if (articleType.equalsIgnoreCase("ARTICLE") || articleType.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                            Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                            // This is the index within this adapter's list, while the list sent
                            // alongside is parentTopStoriesList.
                            intent.putExtra("position", position);
                            // Reread at the captured index, so it equals data unless the list
                            // changed after binding.
                            HomePageNodeData homePageSelectedData = mContentDataList.get(position);
                            intent.putParcelableArrayListExtra("contentType", parentTopStoriesList);
                            intent.putExtra("content_id", homePageSelectedData.getNid());
                            mContext.startActivity(intent);
                        }else if(articleType.equalsIgnoreCase("VIDEO")){
                            String videoType=data.getVideoType();
                            // An empty video type does nothing; a non-empty but unrecognised one
                            // shows a retry toast.
                            if(!TextUtils.isEmpty(videoType)){
                                if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())){
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", data.getVideoId());
                                    intent.putExtra("nid",data.getNid());
                                    intent.putExtra("duration",data.getDuration());
                                    mContext.startActivity(intent);
                                }else if(videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())){
                                    Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                    intent.putExtra("is_recommended", false);
                                    intent.putExtra("video_id", data.getVideoId());
                                    intent.putExtra("nid",data.getNid());
                                    intent.putExtra("duration",data.getDuration());
                                    mContext.startActivity(intent);
                                }else{
                                    Toast.makeText(mContext,mContext.getResources().getString(R.string.please_retry),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else if(articleType.equalsIgnoreCase("PHOTO")){
                            String articleId = data.getNid();
                            String imgUrl = data.getFieldImage();
                            // Photo items open only with a non-empty id; the image URL is passed
                            // even when empty.
                            if (!TextUtils.isEmpty(articleId)) {
                                Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
                                intent.putExtra("is_recommended", false);
                                intent.putExtra("article_id", articleId);
                                intent.putExtra("img_url",imgUrl);
                                intent.putExtra("is_deep_link",false);
                                mContext.startActivity(intent);
                            }
                        }else{
                            // Any type not matched above shows a retry toast instead of opening a
                            // screen.
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.please_retry),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, so an empty list is the way to show no rows.
        return mContentDataList.size();
    }

    /**
     * Caches each row's view lookups once per inflated layout so binds don't repeat findViewById.
     */
    static class TopStoriesItemViewHolder extends RecyclerView.ViewHolder {
        TextView topStoriesCategory;
        TextView topStoriesTitle;
        TextView tvTopStoryTypeTitle;
        ImageView topStoriesImage;
        ImageView shareButtonSwipe;
        ImageView bookmarkButtonSwipe;
        LinearLayout itemLayout;
        RelativeLayout topStoryType;
        ImageView ivTypeImage;
        View divider;
        CardView topStoriesCardView;

        TopStoriesItemViewHolder(View view) {
            super(view);

            topStoriesCategory = (TextView) view.findViewById(R.id.topStoriesCategory);
            topStoriesTitle = (TextView) view.findViewById(R.id.topStoriesTitle);
            tvTopStoryTypeTitle = (TextView) view.findViewById(R.id.tvTopStoryTypeTitle);
            topStoriesImage = (ImageView) view.findViewById(R.id.topStoriesImage);
            ivTypeImage =(ImageView)view.findViewById(R.id.ivTypeImage);
            bookmarkButtonSwipe = (ImageView) view.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = (ImageView) view.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            topStoryType = (RelativeLayout) view.findViewById(R.id.topStoryType);
            divider = view.findViewById(R.id.divider);
            topStoriesCardView = (CardView) view.findViewById(R.id.topStoriesCardView);
        }
    }


    //Log a content click for analytics
    private void addAnalyticsViewAllConsumption(String articleId, int position, String category, String title, String sectionTitle) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_content")
                .setItemCategory(category)
                .setArticleId(articleId)
                .setStoryTitle(title)
                .setCardPosition("" + position)
                .setSection("" + sectionTitle).build());
    }


    /**
     * Sharing needs a non-empty path; the shared article is always typed ARTICLE whatever the
     * item's type, and the tag list is passed through a raw ArrayList cast.
     */
    private void shareArticle(HomePageNodeData contentData) {
        if (contentData != null && !TextUtils.isEmpty(contentData.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder().setArticleId(contentData.getNid()).
                    setArticleCategory(contentData.getCategory()).setTitle(contentData.getTitle()).
                    setTagList((ArrayList) contentData.getTagsList()).
                    setArticleType(ArticleType.ARTICLE.getType()).setPubDate(contentData.getAuthoredOnStamp()).build(),
                    contentData.getPath(), mViewName);

        } else {
            // Null data or a missing path leads here, so the share sheet never opens without a
            // link.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }


}
