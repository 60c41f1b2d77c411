/*
 * Binds a list of HomePageNodeData items into card rows of a RecyclerView, showing title,
 * category, thumbnail, a live or breaking badge, and share and bookmark buttons. onBindViewHolder
 * fills each DhPicksItemViewHolder and wires its click listeners, which call back into the hosting
 * BaseActivity for bookmarking and analytics, so the Context given to the constructor is cast to
 * BaseActivity there. Row taps on article or live-blog items open ConsumptionControllerActivity
 * with the whole list and the tapped position, while the parent position offsets the card position
 * reported to analytics.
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

/**
 * Adapter to bind DH picks list data in views
 */
public class DhPicksRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read on every bind and handed whole to ConsumptionControllerActivity on row
     * taps; the tap handler casts it to ArrayList.
     */
    private List<HomePageNodeData> mContentDataList;
    /**
     * Source of colours, drawables, strings and toasts, and cast to BaseActivity in the bookmark
     * and row click handlers.
     */
    private Context mContext;
    /**
     * Offset added to a row's adapter position to form the card position sent to analytics.
     */
    private int mParentPosition;
    /**
     * Section name passed to analytics on row taps and to the share intent.
     */
    private String mViewName;

    /**
     * Keeps the caller's list by reference, so later changes to it show once the caller notifies
     * the adapter.
     */
    public DhPicksRecyclerViewAdapter(Context context, List<HomePageNodeData> contentDataList, int parentPosition, String viewName) {
        this.mContentDataList = contentDataList;
        this.mContext = context;
        this.mParentPosition = parentPosition;
        mViewName = viewName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout; viewType is not read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh_picks_recyclerview_item, parent, false);
        return new DhPicksItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A null entry skips all binding below, so the holder keeps whatever a previous bind set.
        final HomePageNodeData mItemCard = mContentDataList.get(position);
        if (mItemCard != null) {
            final DhPicksItemViewHolder dhPicksItemViewHolder = (DhPicksItemViewHolder) holder;
            // The last row hides its divider but keeps its space (INVISIBLE, not GONE); other rows
            // set it visible again because holders are recycled.
            if (position == mContentDataList.size() - 1) {
                dhPicksItemViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                dhPicksItemViewHolder.divider.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mItemCard.getTitle())) {
                dhPicksItemViewHolder.title.setText(mItemCard.getTitle());
                // The read or unread title colour applies only to article, live blog and breaking
                // items. Titles of other types get the unread colour.
                if (!TextUtils.isEmpty(mItemCard.getType()) && (mItemCard.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())
                        || mItemCard.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())
                        || mItemCard.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {
                    // Read state is looked up by nid on each bind, so a row only switches to the
                    // read colour when it is bound again after the article is marked read.
                    if (UserReadArticleUtils.getInstance().isArticleRead(mItemCard.getNid())) {
                        dhPicksItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        dhPicksItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                } else {
                    dhPicksItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                }
            } else {
                // Cleared so a recycled holder does not show a previous item's title; the text
                // colour is left as it was.
                dhPicksItemViewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(mItemCard.getCategory())) {
                dhPicksItemViewHolder.category.setText(mItemCard.getCategory());
            } else {
                dhPicksItemViewHolder.category.setText("");
            }
            // The date view is hidden for every item; its text is still filled when present.
            dhPicksItemViewHolder.dateTime.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mItemCard.getAuthoredOn())) {
                dhPicksItemViewHolder.dateTime.setText(mItemCard.getAuthoredOn());
            }

            // In lite mode the whole thumbnail card is hidden and no image is loaded; otherwise it
            // is made visible again, since a recycled holder may have been hidden.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                dhPicksItemViewHolder.categoryItemCard.setVisibility(View.GONE);
            } else {
                dhPicksItemViewHolder.categoryItemCard.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mItemCard.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadTopStoryFieldImage(mContext, mItemCard.getFieldImage(), dhPicksItemViewHolder.dhPicksThumbnail);
                } else {
                    // The placeholder replaces any image left on a recycled holder when the item
                    // has no image URL.
                    dhPicksItemViewHolder.dhPicksThumbnail.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            }

            // Share button on item
            dhPicksItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // shareArticle shows a retry toast instead of sharing when the item
                            // has no path.
                            shareArticle(mItemCard);
                        }
                    }
            );

            // Bookmark button on item
            if (BookmarkUtils.getInstance().isBookmarked(mItemCard.getNid())) {
                // The icon shows the bookmark state BookmarkUtils holds for this nid at bind time.
                dhPicksItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                dhPicksItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            // Bookmark button click listener
            dhPicksItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add and remove bookmark calls live on BaseActivity, so this cast
                            // relies on the adapter having been built with one.
                            BaseActivity baseActivity = (BaseActivity) mContext;
                            BookmarkArticleType bookmarkArticleType = BookmarkArticleType.NEWS;
                            // Live-blog items are bookmarked as LIVE, every other type as NEWS.
                            if (!TextUtils.isEmpty(mItemCard.getType()) && mItemCard.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                                bookmarkArticleType = BookmarkArticleType.LIVE;
                            }
                            // The state is checked again at click time rather than taken from bind
                            // time, so the toggle follows any change made since the row was bound.
                            if (BookmarkUtils.getInstance().isBookmarked(mItemCard.getNid())) {
                                // Removing has no network check here; the activity receives the
                                // button and the unfilled icon to swap in.
                                baseActivity.removeBookmark(mItemCard.getNid(), bookmarkArticleType, mItemCard.getCategory(), dhPicksItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                            } else {
                                // Adding needs a connection; offline the user gets a toast and
                                // nothing else happens.
                                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                                    baseActivity.addToBookmark(mItemCard.getNid(), dhPicksItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, bookmarkArticleType);
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
            );

            // Live blogs show the LIVE label and red dot only when isShowRedDot is true, breaking
            // items show the breaking label and icon, and any other type hides the badge views.
            if (!TextUtils.isEmpty(mItemCard.getType()) && mItemCard.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                // The null check comes first because the Boolean is unboxed in the second test.
                if (mItemCard.isShowRedDot() != null && mItemCard.isShowRedDot()) {
                    dhPicksItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    dhPicksItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    dhPicksItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    dhPicksItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    dhPicksItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    dhPicksItemViewHolder.topStoryType.setVisibility(View.GONE);
                    dhPicksItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    dhPicksItemViewHolder.ivTypeImage.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(mItemCard.getType()) && mItemCard.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                dhPicksItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                dhPicksItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                dhPicksItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                dhPicksItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                dhPicksItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
            } else {
                dhPicksItemViewHolder.topStoryType.setVisibility(View.GONE);
                dhPicksItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                dhPicksItemViewHolder.ivTypeImage.setVisibility(View.GONE);
            }

            dhPicksItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Card position is the row position plus mParentPosition; for example
                            // row 1 in a section whose parent position is 4 is reported as 5.
                            addAnalyticsViewAllConsumption(mItemCard.getNid(), position + mParentPosition, mItemCard.getCategory(), mItemCard.getTitle(), mViewName);
                            ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(mItemCard.getTitle(), mItemCard.getCategory());
                            String type = mItemCard.getType();
                            // Only items whose type is "ARTICLE" or the live-blog type open the
                            // reader; other types record the analytics above and stop here.
                            if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()))) {
                                Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                                intent.putExtra("position", position);
                                // The whole list goes along with the tapped position, so the
                                // reader receives every item of this section.
                                intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
                                // position is the value captured when this row was bound.
                                intent.putExtra("content_id", mContentDataList.get(position).getNid());
                                mContext.startActivity(intent);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        // Includes null entries, which onBindViewHolder leaves unbound.
        return mContentDataList.size();
    }

    // Sends the view-content click event to analytics
    private void addAnalyticsViewAllConsumption(String articleId, int position, String category, String title, String section) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_content")
                .setItemCategory(category)
                .setArticleId(articleId)
                .setStoryTitle(title)
                .setCardPosition("" + position)
                .setSection("" + section)
                .build());
    }

    /**
     * Shares only when the item has a path; the article is sent with the ARTICLE type whatever the
     * item's own type, plus the section name.
     */
    private void shareArticle(HomePageNodeData mItemCard) {
        if (mItemCard != null && !TextUtils.isEmpty(mItemCard.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(mItemCard.getNid())
                    .setArticleCategory(mItemCard.getCategory())
                    .setTitle(mItemCard.getTitle())
                    .setTagList((ArrayList) mItemCard.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(mItemCard.getAuthoredOnStamp())
                    .build(), mItemCard.getPath(), mViewName);
        } else {
            // Items that are null or lack a path get a retry toast instead.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row so each bind reuses them.
     */
    class DhPicksItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView dhPicksThumbnail;
        ImageView bookmarkButtonSwipe;
        ImageView shareButtonSwipe;
        TextView category;
        TextView dateTime;
        RelativeLayout itemLayout;
        View divider;
        CardView categoryItemCard;
        RelativeLayout topStoryType;
        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;

        DhPicksItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            category = itemView.findViewById(R.id.category);
            dateTime = itemView.findViewById(R.id.datetime);
            bookmarkButtonSwipe = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            dhPicksThumbnail = itemView.findViewById(R.id.dh_picks_thumbnail);
            shareButtonSwipe = itemView.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = itemView.findViewById(R.id.item_layout);
            divider = itemView.findViewById(R.id.divider);
            categoryItemCard = itemView.findViewById(R.id.categoryItemCard);
            topStoryType = itemView.findViewById(R.id.topStoryType);
            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
        }
    }
}
