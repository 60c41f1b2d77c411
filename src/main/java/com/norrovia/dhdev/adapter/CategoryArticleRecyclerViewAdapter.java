/*
 * Binds a list of news nodes into top-story rows. Each bind sets the category, the title (its
 * colour reflecting read state for article, live blog and breaking items), a card image unless
 * lite mode is on, and a live or breaking badge. It also attaches share, bookmark and row-click
 * handlers that capture that row's node. Bookmarking, analytics and navigation all go through the
 * hosting context cast to BaseActivity, so the adapter only works inside such an activity. A row
 * tap always logs analytics, and only article and live blog types then open
 * ConsumptionControllerActivity with the whole list and the tapped position.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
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

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class CategoryArticleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. It backs getItemCount, and the whole list is handed to the consumption
     * screen, so the caller's later changes to it show up here.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * Offset added to the item position for the analytics card position: a parent position of 3
     * and a tapped item at 2 report card position "5".
     */
    private int mParentPosition;
    /**
     * Used both as the analytics section of a row tap and as the view name passed to the share
     * intent.
     */
    private String mViewName;
    /**
     * Gates only the extra all-news article-view event; the cl_view_content click item is sent on
     * every row tap regardless.
     */
    private boolean isTrackAnalytics;

    public CategoryArticleRecyclerViewAdapter(Context context, List<HomePageNodeData> listData, int parentPosition, String viewName, boolean isTrackAnalytics) {
        this.mContentDataList = listData;
        this.mContext = context;
        this.mParentPosition = parentPosition;
        this.mViewName = viewName;
        this.isTrackAnalytics = isTrackAnalytics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is a single view type, so the viewType argument is ignored. The row is inflated
        // unattached because RecyclerView adds it to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_stories_recyclerview_item, viewGroup, false);
        return new TopStoriesItemViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A null node skips all binding, so the holder keeps whatever the previous binding left in
        // its views and listeners.
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            final TopStoriesItemViewHolder topStoriesItemViewHolder = (TopStoriesItemViewHolder) viewHolder;
            // An empty category is cleared with "" instead of being skipped, so a recycled holder
            // does not keep the previous row's category.
            if (!TextUtils.isEmpty(data.getCategory())) {
                topStoriesItemViewHolder.topStoriesCategory.setText(data.getCategory());
            } else {
                topStoriesItemViewHolder.topStoriesCategory.setText("");
            }
            if (!TextUtils.isEmpty(data.getTitle())) {
                topStoriesItemViewHolder.topStoriesTitle.setText(data.getTitle());
                // The read and unread title colour is applied only to article, live blog and
                // breaking items. Titles of other types get the unread colour.
                if (!TextUtils.isEmpty(data.getType()) && (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())
                        || data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())
                )) {

                    // Read state is looked up by nid on every bind, and the colour is set in both
                    // branches because holders are reused across items of different state.
                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid()))
                        topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    else
                        topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                } else {
                    topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                }
            } else {
                topStoriesItemViewHolder.topStoriesTitle.setText("");
            }
            // In lite mode the whole card is hidden, so no image request is made for the row.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                topStoriesItemViewHolder.topStoriesCardView.setVisibility(View.GONE);
            } else {
                topStoriesItemViewHolder.topStoriesCardView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadTopStoryFieldImage(mContext, data.getFieldImage(), topStoriesItemViewHolder.topStoriesImage);
                } else {
                    // The placeholder replaces any image left from an earlier binding of this
                    // recycled holder.
                    topStoriesItemViewHolder.topStoriesImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            }

            // Each bind installs a fresh listener capturing this row's node, replacing the one
            // from the holder's previous item.
            topStoriesItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(data);
                }
            });

            // The icon only mirrors bookmark state at bind time; the click handler re-reads the
            // state instead of trusting the icon.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                topStoriesItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                topStoriesItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            topStoriesItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a BaseActivity, or this cast throws a ClassCastException
                    // on tap.
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    // Only the live blog type maps to LIVE; every other type, including an empty
                    // one, is bookmarked as NEWS.
                    BookmarkArticleType currentPageType;
                    if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        currentPageType = BookmarkArticleType.LIVE;
                    } else {
                        currentPageType = BookmarkArticleType.NEWS;
                    }

                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        // Adding a bookmark requires a network connection, while removal below
                        // goes ahead without that check. The button and the drawable to show are
                        // handed to the activity along with the nid.
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext))
                            baseActivity.addToBookmark(data.getNid(), topStoriesItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, currentPageType);
                        else
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        baseActivity.removeBookmark(data.getNid(), currentPageType, data.getCategory(), topStoriesItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            // A live blog shows the "live" badge only when its red-dot flag is TRUE; a null flag
            // counts as false. Breaking items always show the badge, and every other type hides
            // it.
            if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (data.isShowRedDot() != null && data.isShowRedDot()) {
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    // The container, label and icon are always shown or hidden together, so no
                    // partial badge remains from a recycled row.
                    topStoriesItemViewHolder.topStoryType.setVisibility(View.GONE);
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    topStoriesItemViewHolder.ivTypeImage.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
            } else {
                topStoriesItemViewHolder.topStoryType.setVisibility(View.GONE);
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.GONE);
            }

            topStoriesItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics fire before the type check, so taps on breaking or other types are
                    // logged even though they open nothing.
                    addAnalyticsViewAllConsumption(data.getNid(), (mParentPosition + position), data.getCategory(), data.getTitle(), mViewName);
                    if (isTrackAnalytics)
                        ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(data.getTitle(), data.getCategory());

                    String type = data.getType();
                    // The type is compared case-insensitively with the literal "ARTICLE" and the
                    // live blog type. Any other type, breaking included, does not navigate.
                    if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("ARTICLE")
                            || type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()))) {
                        Intent personalIntent = new Intent(mContext, ConsumptionControllerActivity.class);
                        personalIntent.putExtra("position", position);
                        // The cast requires the list to be an ArrayList of Parcelable nodes.
                        // Passing the full list with the position lets the consumption screen
                        // start at the tapped item.
                        personalIntent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
                        personalIntent.putExtra("content_id", mContentDataList.get(position).getNid());
                        mContext.startActivity(personalIntent);
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Counts the shared list directly, so callers that change it must notify the adapter.
        return mContentDataList.size();
    }

    /**
     * Sends a cl_view_content click item through the hosting BaseActivity. The card position and
     * section become strings by concatenation, so a null section is sent as "null".
     */
    private void addAnalyticsViewAllConsumption(String articleId, int cardPosition, String itemCategory, String storyTitle, String section) {
        BaseActivity baseActivity = (BaseActivity) mContext;
        baseActivity.addAnalyticsClickItem(new ClickItemBuilder.Builder().setItemName("cl_view_content")
                .setItemCategory(itemCategory)
                .setArticleId(articleId)
                .setStoryTitle(storyTitle)
                .setCardPosition(cardPosition + "")
                .setSection(section + "")
                .build());
    }

    /**
     * Looks up the row's child views once per inflated row, so binds only set values on the cached
     * references.
     */
    class TopStoriesItemViewHolder extends RecyclerView.ViewHolder {

        private TextView topStoriesCategory, topStoriesTitle, tvTopStoryTypeTitle;
        private ImageView topStoriesImage, ivTypeImage, bookmarkButtonSwipe, shareButtonSwipe;
        private LinearLayout itemLayout;
        private CardView topStoriesCardView;
        private RelativeLayout topStoryType;
        private View divider;

        TopStoriesItemViewHolder(View itemView) {
            super(itemView);
            topStoriesCategory = itemView.findViewById(R.id.topStoriesCategory);
            topStoriesTitle = itemView.findViewById(R.id.topStoriesTitle);
            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            topStoriesImage = itemView.findViewById(R.id.topStoriesImage);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            bookmarkButtonSwipe = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = itemView.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = itemView.findViewById(R.id.item_layout);
            topStoryType = itemView.findViewById(R.id.topStoryType);
            divider = itemView.findViewById(R.id.divider);
            topStoriesCardView = itemView.findViewById(R.id.topStoriesCardView);
        }
    }

    /**
     * Sharing needs a non-null node with a non-empty path; otherwise the user gets a retry toast.
     * The article type is always ARTICLE, even for live blogs, and the tag list is cast to
     * ArrayList, so getTagsList must return one.
     */
    private void shareArticle(HomePageNodeData data) {
        if (data != null && !TextUtils.isEmpty(data.getPath())) {
            ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                    .setArticleId(data.getNid())
                    .setArticleCategory(data.getCategory())
                    .setTitle(data.getTitle())
                    .setTagList((ArrayList) data.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(data.getAuthoredOnStamp())
                    .build();
            // The node's path is passed as the link to share, and the adapter's view name goes
            // along with the built article.
            Utils.openCustomShareIntent(mContext, articleBuilder, data.getPath(), mViewName);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

}
