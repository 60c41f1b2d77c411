/*
 * Shows video search results with thumbnail, title, created time, duration, and bookmark and share
 * buttons. Tapping a row opens the Dailymotion or YouTube player activity chosen by the item's
 * video type, passing video id, nid and duration. The bookmark button adds or removes a VIDEO
 * bookmark through the hosting BaseActivity, and share builds an article through ArticleBuilder
 * and hands it to Utils.openCustomShareIntent with the item's path and the adapter title. As in
 * the podcast list, the optional last-item listener fires when the final row binds.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsItem;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.List;

import wd.rapr.lib.info.article.ArticleType;

public class SearchVideoListAdapter extends RecyclerView.Adapter<SearchVideoListAdapter.ViewHolder> {
    private List<SearchNewsItem> mContentDataList;
    /**
     * Cast to BaseActivity in the bookmark handler, so it has to be a BaseActivity instance.
     */
    private Context mContext;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * Set once in the constructor and used only as the last argument of the share call.
     */
    private String mTitle;

    public SearchVideoListAdapter(Context mContext, List<SearchNewsItem> mContentDataList, String title) {
        this.mContext = mContext;
        this.mContentDataList = mContentDataList;
        this.mTitle = title;
    }

    public void setContentDataList(List<SearchNewsItem> mContentDataList) {
        this.mContentDataList = mContentDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchNewsItem searchNewsItem = mContentDataList.get(position);

        // The play button is shown only with a thumbnail; without one the placeholder replaces any
        // image left from a recycled row and the play button is hidden.
        if (!TextUtils.isEmpty(searchNewsItem.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadVideoImage(mContext, searchNewsItem.getFieldImage(), holder.newsImage);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.newsImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_large_vertical));
            holder.playButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(searchNewsItem.getTitle())) {
            holder.newsTitle.setText(searchNewsItem.getTitle());
        } else {
            holder.newsTitle.setText("");
        }

        if (!TextUtils.isEmpty(searchNewsItem.getField_created())) {
            holder.newsTime.setText(searchNewsItem.getField_created());
        } else {
            holder.newsTime.setText("");
        }
        if (!TextUtils.isEmpty(searchNewsItem.getField_duration())) {
            holder.videoDuration.setText(searchNewsItem.getField_duration());
        } else {
            holder.videoDuration.setText("");
        }

        // The icon shows the state at bind time, but the click handler asks BookmarkUtils again,
        // so a bookmark changed elsewhere after binding still takes the right branch.
        if (BookmarkUtils.getInstance().isBookmarked(searchNewsItem.getNid())) {
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
        } else {
            holder.bookmarkButton.setImageResource(R.drawable.bookmark_button_news_list_swipe);
        }
        holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity baseActivity = (BaseActivity) mContext;
                if (!BookmarkUtils.getInstance().isBookmarked(searchNewsItem.getNid())) {
                    // Each branch passes the button and the drawable for the state it switches to:
                    // filled when adding, outline when removing.
                    baseActivity.addToBookmark(searchNewsItem.getNid(), holder.bookmarkButton, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.VIDEO);
                } else {
                    baseActivity.removeBookmark(searchNewsItem.getNid(), BookmarkArticleType.VIDEO, "", holder.bookmarkButton, R.drawable.bookmark_button_news_list_swipe);
                }
            }
        });
        // action onNewsList click
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoType = searchNewsItem.getVideoType();

                // A null or empty video type makes the tap do nothing; a non-empty one is matched
                // ignoring case.
                if (!TextUtils.isEmpty(videoType)) {
                    {
                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                            Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                            // Both player intents carry the same four extras and differ only in
                            // the target activity.
                            intent.putExtra("is_recommended", false);
                            intent.putExtra("video_id", searchNewsItem.getVideo_id());
                            intent.putExtra("nid", searchNewsItem.getNid());
                            intent.putExtra("duration", searchNewsItem.getDuration());
                            mContext.startActivity(intent);
                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                            Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                            intent.putExtra("is_recommended", false);
                            intent.putExtra("video_id", searchNewsItem.getVideo_id());
                            intent.putExtra("nid", searchNewsItem.getNid());
                            intent.putExtra("duration", searchNewsItem.getDuration());
                            mContext.startActivity(intent);
                        } else {
                            // Any non-empty type other than Dailymotion or YouTube only shows a
                            // retry toast.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Example: with 20 results the listener fires when position 19 binds, and again each time
        // that row is rebound.
        if (position + 1 == mContentDataList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle(searchNewsItem);
            }
        });
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newsImage;
        private ImageView playButton;
        private TextView newsTitle;
        private TextView newsTime;
        private TextView videoDuration;
        private LinearLayout itemLayout;
        private ImageView bookmarkButton;
        private ImageView shareButton;

        public ViewHolder(View itemView) {
            super(itemView);
            newsImage = itemView.findViewById(R.id.searchVideoImage);
            playButton = itemView.findViewById(R.id.play_button);
            // The title and time views use the searchPodcastTitle and searchPodcastTime ids inside
            // the video row layout.
            newsTitle = itemView.findViewById(R.id.searchPodcastTitle);
            newsTime = itemView.findViewById(R.id.searchPodcastTime);
            videoDuration = itemView.findViewById(R.id.video_duration);
            itemLayout = itemView.findViewById(R.id.item_layout);
            bookmarkButton = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButton = itemView.findViewById(R.id.share_button_news_list_swipe);
        }
    }

    /**
     * Sharing needs a non-null item with a non-empty path; otherwise a retry toast is shown.
     */
    private void shareArticle(SearchNewsItem homePageNodeData) {
        if (homePageNodeData != null && !TextUtils.isEmpty(homePageNodeData.getPath())) {
            // The article type is fixed to VIDEO and the publish date comes from
            // getAuthoredOnStamp; the tag list is cast to a raw ArrayList, so a getTagsList result
            // of any other List class would throw ClassCastException.
            Utils.openCustomShareIntent(mContext,
                    new ArticleBuilder.Builder()
                            .setArticleId(homePageNodeData.getNid())
                            .setArticleCategory(homePageNodeData.getFieldCategories())
                            .setTitle(homePageNodeData.getTitle())
                            .setTagList((ArrayList) homePageNodeData.getTagsList())
                            .setArticleType(ArticleType.VIDEO.getType())
                            .setPubDate(homePageNodeData.getAuthoredOnStamp()).build(),
                    homePageNodeData.getPath(), mTitle);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
