/*
 * Lists bookmarked videos in a RecyclerView and lets the user play, share or unbookmark each one.
 * onBindViewHolder fills a recycled row from the BookmarkModel at that position and wires three
 * tap handlers. Tapping the row opens a YouTube or Dailymotion player activity, chosen by the
 * video type. Tapping the bookmark icon asks the hosting BaseActivity to remove the bookmark and
 * then calls the optional BookmarkRefreshListener. Tapping the share icon goes through
 * shareArticle. The caller owns the list and the listener and swaps them in through setters.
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
import com.norrovia.dhdev.bookmark.BookmarkModel;
import com.norrovia.dhdev.bookmark.BookmarkRefreshListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;

import wd.rapr.lib.info.article.ArticleType;

public class BookmarkVideoListAdapter extends RecyclerView.Adapter < BookmarkVideoListAdapter.ViewHolder > {
    private Context mContext;
    /**
     * Backing list. getItemCount and onBindViewHolder read it directly, so it must not be null.
     */
    private ArrayList<BookmarkModel> mContentDataList;
    /**
     * Optional. While it is null, removing a bookmark triggers no refresh callback.
     */
    private BookmarkRefreshListener bookmarkRefreshListener;


    public BookmarkVideoListAdapter(Context mContext, ArrayList < BookmarkModel > mContentDataList) {
        this.mContext = mContext;
        this.mContentDataList = mContentDataList;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards for rows to redraw
     * from the new list.
     */
    public void setContentDataList(ArrayList < BookmarkModel > mContentDataList) {
        this.mContentDataList = mContentDataList;
    }


    public void setBookmarkRefreshListener(BookmarkRefreshListener bookmarkRefreshListener) {
        this.bookmarkRefreshListener = bookmarkRefreshListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_video_search, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BookmarkModel bookmarkModel = mContentDataList.get(position);

        // The play icon shows only when there is a thumbnail. With no image, both the picture and
        // the icon are cleared so a recycled row shows neither.
        if (!TextUtils.isEmpty(bookmarkModel.getImage())) {
            ImageLoaderUtils.getInstance().loadVideoImage(mContext, bookmarkModel.getImage(), holder.newsImage);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.newsImage.setImageDrawable(null);
            holder.playButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bookmarkModel.getTitle())) {
            holder.newsTitle.setText(bookmarkModel.getTitle());
        } else {
            holder.newsTitle.setText("");
        }

        // Time and duration are shown as the model's strings, without formatting. An empty value
        // blanks the field rather than leaving a recycled row's old text.
        if (!TextUtils.isEmpty(bookmarkModel.getDateTime())) {
            holder.newsTime.setText(bookmarkModel.getDateTime());
        } else {
            holder.newsTime.setText("");
        }


        if (!TextUtils.isEmpty(bookmarkModel.getDuration())) {
            holder.videoDuration.setText(bookmarkModel.getDuration());
        } else {
            holder.videoDuration.setText("");
        }


        // Every row here is a saved bookmark, so each bind resets the icon to the filled state.
        // This undoes any unfilled icon left on a recycled row after a removal.
        holder.bookmark_button_news_list_swipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);

        holder.bookmark_button_news_list_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be a BaseActivity, or this cast throws
                // ClassCastException. removeBookmark receives the button and the unfilled drawable
                // so it can change the icon itself.
                BaseActivity baseActivity = (BaseActivity) mContext;
                baseActivity.removeBookmark(bookmarkModel.getId(), BookmarkArticleType.VIDEO, bookmarkModel.getCategory(), holder.bookmark_button_news_list_swipe, R.drawable.bookmark_button_news_list_swipe);
                // Runs straight after removeBookmark returns, so the owner can reload the list and
                // the removed video leaves it.
                if (bookmarkRefreshListener != null) {
                    bookmarkRefreshListener.doRefresh();
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A video type of "YT", in any letter case, opens the YouTube player. Any
                    // other value opens the Dailymotion player. Both players get the same
                    // video_id, nid and duration extras. Any exception here, such as one from a
                    // null video type, is printed, and no screen opens.
                    if (bookmarkModel.getVideoType().equalsIgnoreCase("YT")) {
                        Intent youtubeIntent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                        youtubeIntent.putExtra("video_id", bookmarkModel.getVideoId());
                        youtubeIntent.putExtra("nid", bookmarkModel.getnId());
                        youtubeIntent.putExtra("duration", bookmarkModel.getDuration());
                        mContext.startActivity(youtubeIntent);
                    } else {
                        Intent dailyMotionIntent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                        dailyMotionIntent.putExtra("video_id", bookmarkModel.getVideoId());
                        dailyMotionIntent.putExtra("nid", bookmarkModel.getnId());
                        dailyMotionIntent.putExtra("duration", bookmarkModel.getDuration());
                        mContext.startActivity(dailyMotionIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Holds the views of one inflated row, looked up once and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newsImage;
        private ImageView playButton;
        private TextView newsTitle;
        private TextView newsTime;
        private TextView videoDuration;
        private LinearLayout itemLayout;
        private ImageView bookmark_button_news_list_swipe;
        private ImageView share_button_news_list_swipe;

        public ViewHolder(View itemView) {
            super(itemView);
            newsImage = (ImageView) itemView.findViewById(R.id.searchVideoImage);
            playButton = (ImageView) itemView.findViewById(R.id.play_button);
            newsTitle = (TextView) itemView.findViewById(R.id.searchPodcastTitle);
            newsTime = (TextView) itemView.findViewById(R.id.searchPodcastTime);
            videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            this.bookmark_button_news_list_swipe = (ImageView) itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            this.share_button_news_list_swipe = (ImageView) itemView.findViewById(R.id.share_button_news_list_swipe);
        }
    }



    /**
     * Sharing needs a non-null item with a non-empty path. Otherwise only a please_retry toast is
     * shown. On success, an ArticleBuilder carries the id, category, title, tags, the VIDEO
     * article type and the publish stamp to Utils.openCustomShareIntent, together with the path
     * and the bookmark_video label.
     */
    private void shareArticle(BookmarkModel shareArticleItem) {
        if (shareArticleItem != null && !TextUtils.isEmpty(shareArticleItem.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(shareArticleItem.getId())
                    .setArticleCategory(shareArticleItem.getCategory())
                    .setTitle(shareArticleItem.getTitle())
                    .setTagList((ArrayList) shareArticleItem.getTagsList())
                   .setArticleType(ArticleType.VIDEO.getType())
                    .setPubDate(shareArticleItem.getAuthored_on_stamp())
                    .build(),
                    shareArticleItem.getPath(), "bookmark_video");
        } else {
            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
