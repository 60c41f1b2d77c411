/*
 * Binds a list of home-page news items into RecyclerView rows, each showing category, title, an
 * optional image, a live or breaking badge, and share and bookmark buttons. onBindViewHolder fills
 * a ViewHolder and attaches click listeners that capture that row's item. Tapping the row first
 * logs a click event. Articles, live blogs and breaking items then go to sendToConsumption, which
 * hands the whole list and the tapped index to the consumption screen. Videos open a player
 * activity chosen by video type. The context is cast to BaseActivity for bookmarks and analytics,
 * so it must be one.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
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

public class HomeRecommendedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by getItemCount without a null check, so it must not be null. sendToConsumption casts
     * it to ArrayList to pass it as parcelable extras, so it must also be an ArrayList.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * Offset added to the row position to form the card position reported to analytics. For
     * example, a parent of 3 and a row of 2 reports "5".
     */
    private int mParentPosition;
    /**
     * Section name sent with click analytics and passed to the share intent.
     */
    private String mViewName;
    private boolean isTrackAnalytics;
    /**
     * When true, every row hides its image card, the same outcome as lite mode.
     */
    private boolean mLiveBlogStatus = false;

    public HomeRecommendedAdapter(Context context, List<HomePageNodeData> dataList, int mParentPosition, String viewName,
                                  boolean mLiveBlogStatus, boolean trackAnalytics) {
        this.mContentDataList = dataList;
        this.mContext = context;
        this.mParentPosition = mParentPosition;
        this.mViewName = viewName;
        this.mLiveBlogStatus = mLiveBlogStatus;
        this.isTrackAnalytics = trackAnalytics;
    }

    /**
     * Every row inflates the same layout, so the view-type argument plays no part.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_recommended_news_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this adapter's own ViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (mContentDataList != null && mContentDataList.size() > 0) {
            HomePageNodeData data = mContentDataList.get(position);
            // Holders are recycled, so the category is reset to empty text; otherwise a previous
            // row's category would stay visible.
            if (!TextUtils.isEmpty(data.getCategory())) {
                holder.tvCategory.setText(data.getCategory());
            } else {
                holder.tvCategory.setText("");
            }
            // Title text and colour are set only when the title is non-empty. Only articles, live
            // blogs and breaking items get recoloured, so rows of other types keep whatever title
            // colour the reused view already had.
            if (!TextUtils.isEmpty(data.getTitle())) {
                holder.tvTitle.setText(data.getTitle());
                if (!TextUtils.isEmpty(data.getType())) {
                    if (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) ||
                            data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) ||
                            data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                        // Read state is looked up by nid, and read articles get the separate
                        // read-title colour.
                        if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid()))
                            holder.tvTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                        else
                            holder.tvTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                }
            }
            // The image card shows only when lite mode is off and the adapter is not in live-blog
            // mode. When an item has no image URL, the placeholder is set explicitly so a recycled
            // row does not keep the previous row's picture.
            if (!SingleTonClass.getInstance().isLiteModeStatus() && !mLiveBlogStatus) {
                holder.cardViewImageLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadTopStoryFieldImage(mContext,
                            data.getFieldImage(), holder.ivRecommendedNews);
                } else {
                    holder.ivRecommendedNews.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            } else {
                holder.cardViewImageLayout.setVisibility(View.GONE);
            }
            // The listener captures the item bound at this time, not the current list contents.
            holder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(data);
                }
            });
            // The icon reflects the bookmark state at bind time, so a rebind picks up changes made
            // elsewhere.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                holder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                holder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }
            // Bookmark state is checked again on tap because it may have changed since binding.
            // Live-blog items are bookmarked as LIVE and all others as NEWS. Adding requires a
            // network connection and shows a toast without one, while removing has no network
            // check. BaseActivity receives the button and the target drawable so it can swap the
            // icon itself.
            holder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    BookmarkArticleType bookmarkArticleType = BookmarkArticleType.NEWS;
                    if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        bookmarkArticleType = BookmarkArticleType.LIVE;
                    }
                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            baseActivity.addToBookmark(data.getNid(), holder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, bookmarkArticleType);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        baseActivity.removeBookmark(data.getNid(), bookmarkArticleType, data.getCategory(), holder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });
            // A live blog shows the "live" label with a red dot only when showRedDot is true. A
            // breaking item always shows the breaking label. Every other case hides all three
            // badge views, including a null flag, another type or an empty type.
            if (!TextUtils.isEmpty(data.getType())) {
                if (data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    // The flag is a Boolean object, so it is checked for null before unboxing;
                    // unboxing null would throw a NullPointerException.
                    if (data.isShowRedDot() != null) {
                        if (data.isShowRedDot()) {
                            holder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                            holder.ivTypeImage.setVisibility(View.VISIBLE);
                            holder.topStoryType.setVisibility(View.VISIBLE);
                            holder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                            holder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                        } else {
                            holder.topStoryType.setVisibility(View.GONE);
                            holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                            holder.ivTypeImage.setVisibility(View.GONE);
                        }
                    } else {
                        holder.topStoryType.setVisibility(View.GONE);
                        holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                        holder.ivTypeImage.setVisibility(View.GONE);
                    }
                } else if (data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                    holder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    holder.ivTypeImage.setVisibility(View.VISIBLE);
                    holder.topStoryType.setVisibility(View.VISIBLE);
                    holder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                    holder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
                } else {
                    holder.topStoryType.setVisibility(View.GONE);
                    holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    holder.ivTypeImage.setVisibility(View.GONE);
                }
            } else {
                holder.topStoryType.setVisibility(View.GONE);
                holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                holder.ivTypeImage.setVisibility(View.GONE);
            }

            // The card position is computed from the position captured at bind time. Analytics are
            // logged before routing, so failed routes are still counted as clicks.
            holder.recommendedNewsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAnalyticsViewAllConsumption(data.getNid(), mParentPosition + position, data.getCategory(), data.getTitle(), mViewName);
                    // Both type and category are required. If either is empty, the tap only logs
                    // the click and shows a retry toast.
                    if (!TextUtils.isEmpty(data.getType()) && !TextUtils.isEmpty(data.getCategory())) {
                        ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(data.getTitle(), data.getCategory());
                        String articleType = data.getType();
                        // Types are compared case-insensitively, partly against string literals
                        // rather than the enum. For example, "article" and "Article" both open the
                        // consumption screen.
                        if (articleType.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || articleType.equalsIgnoreCase("ARTICLE") || articleType.equalsIgnoreCase("BREAKING")) {
                            sendToConsumption(position);
                        } else if (articleType.equalsIgnoreCase("VIDEO")) {
                            String videoType = data.getVideoType();
                            // When the video type is empty, nothing happens after the analytics
                            // call, not even a toast.
                            if (!TextUtils.isEmpty(videoType)) {
                                if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                    Intent dailymotionIntent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                                    // The two video players receive the same four extras; only the
                                    // target activity differs.
                                    dailymotionIntent.putExtra("is_recommended", false);
                                    dailymotionIntent.putExtra("video_id", data.getVideoId());
                                    dailymotionIntent.putExtra("nid", data.getNid());
                                    dailymotionIntent.putExtra("duration", data.getDuration());
                                    mContext.startActivity(dailymotionIntent);
                                } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                    Intent youtubeIntent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                                    youtubeIntent.putExtra("is_recommended", false);
                                    youtubeIntent.putExtra("video_id", data.getVideoId());
                                    youtubeIntent.putExtra("nid", data.getNid());
                                    youtubeIntent.putExtra("duration", data.getDuration());
                                    mContext.startActivity(youtubeIntent);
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
            });
        }
    }

    /**
     * The consumption screen gets the full list, the tapped index and that item's nid, so it can
     * page through the item's siblings. If the current context is itself a
     * ConsumptionControllerActivity, its deep-link flag is passed on. The ArrayList cast throws
     * ClassCastException for any other List implementation.
     */
    public void sendToConsumption(int position) {
        Intent openNewsDetailIntent = new Intent(mContext, ConsumptionControllerActivity.class);
        openNewsDetailIntent.putExtra("position", position);
        openNewsDetailIntent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
        openNewsDetailIntent.putExtra("content_id", mContentDataList.get(position).getNid());
        if (mContext instanceof ConsumptionControllerActivity) {
            openNewsDetailIntent.putExtra("is_deep_link", ((ConsumptionControllerActivity) mContext).isDeepLink());
        }
        mContext.startActivity(openNewsDetailIntent);
    }

    /**
     * A null list throws here, so the list must not be null; an empty list gives zero rows, and
     * then no bind happens.
     */
    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Child views are looked up once per inflated row and reused across binds. The casts assume
     * the layout's view types match the declared fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvCategory;
        LinearLayout recommendedNewsLayout;
        ImageView shareButtonSwipe;
        View viewDividerRecommendedNews;
        ImageView bookmarkButtonSwipe;
        CardView cardViewImageLayout;
        ImageView ivRecommendedNews;
        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendedNewsLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
            tvCategory = (TextView) itemView.findViewById(R.id.article_category);
            viewDividerRecommendedNews = itemView.findViewById(R.id.divider);
            ivRecommendedNews = (ImageView) itemView.findViewById(R.id.iv_recommended_news);
            bookmarkButtonSwipe = (ImageView) itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = (ImageView) itemView.findViewById(R.id.share_button_news_list_swipe);
            cardViewImageLayout = (CardView) itemView.findViewById(R.id.image_layout);
            tvTopStoryTypeTitle = (TextView) itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = (ImageView) itemView.findViewById(R.id.ivTypeImage);
            topStoryType = (RelativeLayout) itemView.findViewById(R.id.topStoryType);
        }
    }


    /**
     * Sends a "cl_view_content" click event. The integer card position is turned into a string by
     * concatenating it with "".
     */
    private void addAnalyticsViewAllConsumption(String articleId, int cardPosition, String category, String title, String viewName) {
        ((BaseActivity) mContext).addAnalyticsClickItem(
                new ClickItemBuilder.Builder()
                        .setItemName("cl_view_content")
                        .setItemCategory(category)
                        .setArticleId(articleId)
                        .setStoryTitle(title)
                        .setCardPosition("" + cardPosition)
                        .setSection(viewName)
                        .build()
        );
    }

    /**
     * Sharing needs a non-null item with a non-empty path, because the path is what the share
     * intent sends; otherwise a retry toast is shown. The article type is always ARTICLE, even for
     * live, breaking or video items.
     */
    private void shareArticle(HomePageNodeData dataContent) {
        if (dataContent != null && !TextUtils.isEmpty(dataContent.getPath())) {
            ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(dataContent.getNid())
                    .setArticleCategory(dataContent.getCategory())
                    .setTitle(dataContent.getTitle())
                    .setTagList((ArrayList) dataContent.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(dataContent.getAuthoredOnStamp())
                    .build();
            Utils.openCustomShareIntent(mContext, articleBuilder, dataContent.getPath(), mViewName);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
