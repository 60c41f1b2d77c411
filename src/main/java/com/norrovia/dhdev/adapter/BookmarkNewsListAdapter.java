/*
 * Shows saved bookmarks in a RecyclerView using the search-news row layout, each with an image,
 * title, time, a filled bookmark icon and a share button. A card tap reports its position to an
 * OnListingCardClickedListener. A bookmark tap asks the hosting BaseActivity to remove the
 * bookmark, then calls a BookmarkRefreshListener so the owner can reload. setList replaces the
 * backing list without notifying, so the caller must call a notify method for the rows to change.
 * The Context must be a BaseActivity because of the cast in the bookmark handler.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.Html;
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
import com.norrovia.dhdev.bookmark.BookmarkModel;
import com.norrovia.dhdev.bookmark.BookmarkRefreshListener;
import com.norrovia.dhdev.listener.OnListingCardClickedListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;

import wd.rapr.lib.info.article.ArticleType;

public class BookmarkNewsListAdapter extends RecyclerView.Adapter<BookmarkNewsListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<BookmarkModel> mContentDataList;
    /**
     * Both listeners are optional; when they are null, the matching taps do nothing beyond the
     * bookmark removal itself.
     */
    private BookmarkRefreshListener bookmarkRefreshListener;
    private OnListingCardClickedListener onListingCardClickedListener;

    public BookmarkNewsListAdapter(Context mContext, ArrayList<BookmarkModel> mContentDataList) {
        this.mContext = mContext;
        this.mContentDataList = mContentDataList;
    }

    public void setBookmarkRefreshListener(BookmarkRefreshListener bookmarkRefreshListener) {
        this.bookmarkRefreshListener = bookmarkRefreshListener;
    }

    public void setOnListingCardClickedListener(OnListingCardClickedListener onListingCardClickedListener) {
        this.onListingCardClickedListener = onListingCardClickedListener;
    }

    @NonNull
    @Override
    public BookmarkNewsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_search_news, parent, false);
        return new BookmarkNewsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BookmarkNewsListAdapter.ViewHolder holder, final int position) {

        final BookmarkModel bookmarkModel = mContentDataList.get(position);

        // Image, title and time are set only when non-empty. Empty values clear what a recycled
        // holder already shows.
        if (!TextUtils.isEmpty(bookmarkModel.getImage())) {
            ImageLoaderUtils.getInstance().loadNewsImage(mContext, bookmarkModel.getImage(), holder.newsImage);
        } else {
            holder.newsImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bookmarkModel.getTitle())) {
            // Html.fromHtml turns markup and entities in the stored title into styled text instead
            // of showing the raw tags.
            holder.newsTitle.setText(Html.fromHtml(bookmarkModel.getTitle()));
            if (UserReadArticleUtils.getInstance().isArticleRead(bookmarkModel.getnId())) {
                holder.newsTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
            } else {
                holder.newsTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
            }
        } else {
            holder.newsTitle.setText("");
        }
        if (!TextUtils.isEmpty(bookmarkModel.getDateTime())) {
            holder.newsTime.setText(bookmarkModel.getDateTime());
        } else {
            holder.newsTime.setText("");
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListingCardClickedListener != null) {
                    // Only the position captured at bind time is reported; the listener must look
                    // up the item itself.
                    onListingCardClickedListener.onCardClicked(position);
                }
            }
        });

        // Every row here is already bookmarked, so the type badge is always hidden and the icon is
        // always the filled one.
        holder.topStoryType.setVisibility(View.GONE);
        holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
        holder.ivTypeImage.setVisibility(View.GONE);
        holder.bookmarkImage.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);

        holder.bookmarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).removeBookmark(bookmarkModel.getId(), BookmarkArticleType.NEWS, bookmarkModel.getCategory(), holder.bookmarkImage, R.drawable.bookmark_button_news_list_swipe);
                // doRefresh runs right after removeBookmark returns; this adapter does not remove
                // the row itself, so the list only changes if the owner reloads it.
                if(bookmarkRefreshListener != null) {
                    bookmarkRefreshListener.doRefresh();
                }
            }
        });

        holder.share_button_news_list_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(bookmarkModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Caches the row's child views once per inflation; the badge views are kept only so binding
     * can hide them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView newsImage, bookmarkImage;
        private TextView newsTitle;
        private TextView newsTime;
        private ImageView share_button_news_list_swipe;

        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            newsImage = itemView.findViewById(R.id.searchNewsImage);
            bookmarkImage = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            newsTitle = itemView.findViewById(R.id.searchPodcastTitle);
            newsTime = itemView.findViewById(R.id.searchPodcastTime);
            bookmarkImage = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            share_button_news_list_swipe = itemView.findViewById(R.id.share_button_news_list_swipe);

            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            topStoryType = itemView.findViewById(R.id.topStoryType);
        }
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setList(ArrayList<BookmarkModel> mContentDataList) {
        this.mContentDataList = mContentDataList;
    }

    /**
     * Requires a non-null model with a non-empty path, otherwise a retry toast is shown. The share
     * is always typed ARTICLE and labelled "bookmark_news", and getTagsList must return an
     * ArrayList for the cast to hold.
     */
    private void shareArticle(BookmarkModel homePageNodeData) {
        if (homePageNodeData != null && !TextUtils.isEmpty(homePageNodeData.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(homePageNodeData.getId())
                    .setArticleCategory(homePageNodeData.getCategory())
                    .setTitle(homePageNodeData.getTitle())
                    .setTagList((ArrayList<String>) homePageNodeData.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(homePageNodeData.getAuthored_on_stamp())
                    .build(), homePageNodeData.getPath(), "bookmark_news");
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

}
