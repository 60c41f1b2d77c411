/*
 * Shows search results as RecyclerView rows with an image, title, time, bookmark and share
 * buttons, and a live or breaking badge. For article, live blog and breaking items, the title
 * colour reflects whether UserReadArticleUtils reports the item as read. Row taps on ARTICLE or
 * LIVEBLOG items pass the position to an OnListingCardClickedListener, and binding the last row
 * calls an OnLastItemVisibleListener. Bookmark taps cast the context to BaseActivity and hand the
 * add or remove to it. setContentDataList replaces the backing list without notifying
 * RecyclerView.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.listener.OnListingCardClickedListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsItem;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import wd.rapr.lib.info.article.ArticleType;

public class SearchNewsListAdapter extends RecyclerView.Adapter<SearchNewsListAdapter.ViewHolder> {
    private Context mContext;
    private List<SearchNewsItem> mContentDataList;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Passed as the last argument of Utils.openCustomShareIntent when an item is shared.
     */
    private String mTitle;

    public SearchNewsListAdapter(Context mContext, List<SearchNewsItem> contentDataList,String title) {
        this.mContext = mContext;
        this.mContentDataList = contentDataList;
        this.mTitle = title;
    }

    /**
     * Only the reference is swapped and nothing is notified, so the caller must call a notify
     * method afterwards for rows and getItemCount to match the new list.
     */
    public void setContentDataList(List<SearchNewsItem> contentDataList) {
        this.mContentDataList = contentDataList;
    }

    /**
     * Optional. While it is null, row taps do nothing.
     */
    private OnListingCardClickedListener mOnListingCardClickedListener;

    public void setOnListingCardClickedListener(OnListingCardClickedListener onListingCardClickedListener) {
        this.mOnListingCardClickedListener = onListingCardClickedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_news, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final SearchNewsItem searchNewsItem = mContentDataList.get(position);
        // Without an image URL the large placeholder is shown, which also replaces an image left
        // from a recycled row.
        if (!TextUtils.isEmpty(searchNewsItem.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadNewsImage(mContext, searchNewsItem.getFieldImage(), holder.newsImage);
        } else {
            holder.newsImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_large_horizontal));
        }
        if (!TextUtils.isEmpty(searchNewsItem.getTitle())) {
            holder.newsTitle.setText(searchNewsItem.getTitle());
        }
        if (!TextUtils.isEmpty(searchNewsItem.getTitle())) {
            holder.newsTitle.setText(searchNewsItem.getTitle());
            // The read or unread colour is chosen only for ARTICLE, LIVE_BLOG and BREAKING types,
            // compared ignoring case. For any other type, this method leaves the colour unchanged.
            if (!TextUtils.isEmpty(searchNewsItem.getType()) && (searchNewsItem.getType().equalsIgnoreCase
                    (HomeNewsViewType.ARTICLE.getType()) || searchNewsItem.getType().equalsIgnoreCase
                    (HomeNewsViewType.LIVE_BLOG.getType()) || searchNewsItem.getType().equalsIgnoreCase
                    (HomeNewsViewType.BREAKING.getType()))) {
                if (UserReadArticleUtils.getInstance().isArticleRead(searchNewsItem.getNid())) {
                    holder.newsTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));

                } else {
                    holder.newsTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                }
            }
        }
        // The time is written only when authoredOn is non-empty.
        if (!TextUtils.isEmpty(searchNewsItem.getAuthoredOn())) {
            holder.newsTime.setText(searchNewsItem.getAuthoredOn());
        }
        // The icon reflects bookmark state from BookmarkUtils at bind time. After a tap,
        // BaseActivity switches it using the view and drawable passed in below.
        if (BookmarkUtils.getInstance().isBookmarked(searchNewsItem.getNid())) {
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
        } else {
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_button_news_list_swipe);
        }
        holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException on tap if the adapter was built with a context that is
                // not a BaseActivity.
                BaseActivity baseActivity = (BaseActivity) mContext;
                // Live blog items are bookmarked as LIVE and all other types as NEWS.
                BookmarkArticleType articleType = BookmarkArticleType.NEWS;
                if (!TextUtils.isEmpty(searchNewsItem.getType()) &&
                        searchNewsItem.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    articleType = BookmarkArticleType.LIVE;
                }
                // The action toggles on the state read at tap time, not the state at bind time. A
                // bookmarked item is removed, and any other item is added.
                if (!BookmarkUtils.getInstance().isBookmarked(searchNewsItem.getNid())) {
                    baseActivity.addToBookmark(searchNewsItem.getNid(), holder.bookmarkButton,
                            R.drawable.bookmark_button_news_list_swipe_fiiled, articleType);
                } else {
                    baseActivity.removeBookmark(searchNewsItem.getNid(), articleType,
                            searchNewsItem.getFieldCategories(), holder.bookmarkButton, R.drawable.bookmark_button_news_list_swipe);
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is compared ignoring case with the literals "ARTICLE" and "LIVEBLOG",
                // not with HomeNewsViewType. Breaking and other types do nothing on tap. For
                // example, type "liveblog" with a listener set calls onCardClicked with the bound
                // position.
                String type = searchNewsItem.getType();
                if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase("LIVEBLOG"))
                        && mOnListingCardClickedListener != null) {
                    mOnListingCardClickedListener.onCardClicked(position);
                }
            }
        });
        // This fires whenever the last row is bound, including rebinds after scrolling, so the
        // listener can be called more than once for the same list. For example, with 20 items,
        // binding position 19 fires it.
        if (position + 1 == mContentDataList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }

        // A live blog shows the live badge only when its red-dot flag is true. A breaking item
        // always shows the breaking badge. Every other case hides all three views. Each branch
        // sets every view because rows are recycled.
        if (!TextUtils.isEmpty(searchNewsItem.getType()) && searchNewsItem.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            // The flag is a Boolean. The null check avoids an unboxing exception and hides the
            // badge for null.
            if (searchNewsItem.isShowRedDot() != null && searchNewsItem.isShowRedDot()) {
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
        } else if (!TextUtils.isEmpty(searchNewsItem.getType()) && searchNewsItem.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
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


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle(searchNewsItem);
            }
        });
    }

    private List<HomePageNodeData> generateHomePageNodeList() {
        List<HomePageNodeData> nodeId = new ArrayList<>();
        for (int i = 0; i < mContentDataList.size(); i++) {
            HomePageNodeData nodeIdObj = new HomePageNodeData();
            nodeIdObj.setNid(mContentDataList.get(i).getNid());
            nodeIdObj.setType(mContentDataList.get(i).getType());
            nodeId.add(nodeIdObj);
        }
        return nodeId;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Holds the row's child views, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView newsImage;
        private TextView newsTitle;
        private TextView newsTime;
        private ImageView bookmarkButton;
        private ImageView shareButton;

        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            newsImage = itemView.findViewById(R.id.searchNewsImage);
            newsTitle = itemView.findViewById(R.id.searchPodcastTitle);
            newsTime = itemView.findViewById(R.id.searchPodcastTime);
            bookmarkButton = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButton = itemView.findViewById(R.id.share_button_news_list_swipe);
            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            topStoryType = itemView.findViewById(R.id.topStoryType);
        }
    }

    /**
     * Sharing needs a non-null item with a non-empty path. Otherwise a retry toast is shown.
     * getTagsList must return an ArrayList or null for the cast to succeed. The article type is
     * set to ARTICLE whatever the item's own type.
     */
    private void shareArticle(SearchNewsItem item) {
        if (item != null && !TextUtils.isEmpty(item.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                            .setArticleId(item.getNid())
                            .setArticleCategory(item.getFieldCategories())
                            .setTitle(item.getTitle())
                            .setTagList((ArrayList<String>) item.getTagsList())
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(item.getAuthoredOnStamp()).build(),
                    item.getPath(), mTitle);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
