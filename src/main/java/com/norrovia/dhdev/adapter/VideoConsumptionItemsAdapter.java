/*
 * Shows a list of VideoItem rows, each with a title, a thumbnail, a duration and a divider, and
 * handles the row's three tap targets. A tap on the row picks a player activity by the item's
 * video type and passes it the video id, nid and duration. It also carries over the deep-link flag
 * when the current context is already that activity. The share button builds an ArticleBuilder
 * from the item for a custom share intent. The bookmark button adds or removes the bookmark
 * through the hosting BaseActivity, which updates the same icon.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.video.VideoItem;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

/**
 * Keeps the caller's list by reference, so changes the caller makes to it show up here once the
 * caller notifies the adapter.
 */
public class VideoConsumptionItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for image loading, toasts and starting activities, and cast to activity types on taps,
     * so it must be an Activity context.
     */
    Context mContext;
    List<VideoItem> mVideoItemList;

    public VideoConsumptionItemsAdapter(Context context, List<VideoItem> videoList) {
        mContext = context;
        mVideoItemList = videoList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is passed, because this adapter never
        // overrides getItemViewType.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_adapter_item, parent, false);
        return new VideoItemViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null list binds nothing, so the holder keeps whatever it showed before.
        if (mVideoItemList != null) {

            VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) holder;

            // The last row hides its divider with INVISIBLE, which keeps the row's height
            // unchanged. With 5 items, only position 4 hides it, and positions 0 to 3 show it.
            if (position == mVideoItemList.size() - 1) {
                videoItemViewHolder.divider.setVisibility(View.INVISIBLE);

            } else {
                videoItemViewHolder.divider.setVisibility(View.VISIBLE);
            }

            final VideoItem videoItem = mVideoItemList.get(position);

            // The empty branch clears the text because holders are recycled and would otherwise
            // keep the previous item's title.
            if (!TextUtils.isEmpty(videoItem.getTitle())) {
                videoItemViewHolder.videoTitle.setText(videoItem.getTitle());
            } else {
                videoItemViewHolder.videoTitle.setText("");
            }

            if (!TextUtils.isEmpty(videoItem.getFieldImage())) {
                ImageLoaderUtils.getInstance().loadVideoRelatedThumbnail(mContext, videoItem.getFieldImage(), videoItemViewHolder.videoThumbnail);
            } else {
                // A null drawable stops a recycled holder from showing an earlier item's
                // thumbnail.
                videoItemViewHolder.videoThumbnail.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(videoItem.getDuration())) {
                videoItemViewHolder.videoTime.setVisibility(View.VISIBLE);
                videoItemViewHolder.videoTime.setText(videoItem.getDuration());
            } else {
                // GONE collapses the duration label so that no empty space is left when the item
                // has no duration.
                videoItemViewHolder.videoTime.setVisibility(View.GONE);
                videoItemViewHolder.videoTime.setText("");
            }

            // A new listener is set on each bind and captures the final videoItem, so a tap always
            // acts on the item now bound to this holder.
            videoItemViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String videoType = videoItem.getVideoType();
                    if (!TextUtils.isEmpty(videoType)) {
                        // The type string is compared case-insensitively with each enum's type
                        // string. A match on neither, or a null or empty type, ends in the retry
                        // toast.
                        if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {

                            Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
                            // Rows opened from this list always send is_recommended as false.
                            intent.putExtra("is_recommended", false);
                            intent.putExtra("video_id",videoItem.getVideoId());
                            intent.putExtra("nid",videoItem.getNid());
                            intent.putExtra("duration",videoItem.getDuration());
                            // The deep-link flag is added only when the current screen is the same
                            // player class. Otherwise the extra is absent and the receiving
                            // activity falls back to its own default.
                            if(mContext instanceof VideoConsumptionTypeDailymotionActivity){
                                intent.putExtra("is_deep_link",((VideoConsumptionTypeDailymotionActivity) mContext).isDeepLink());
                            }
                            mContext.startActivity(intent);
                        } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {

                            Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
                            intent.putExtra("is_recommended", false);
                            intent.putExtra("video_id",videoItem.getVideoId());
                            intent.putExtra("nid",videoItem.getNid());
                            intent.putExtra("duration",videoItem.getDuration());
                            if(mContext instanceof VideoConsumptionTypeYoutubeActivity){
                                intent.putExtra("is_deep_link",((VideoConsumptionTypeYoutubeActivity)mContext).isDeepLink());
                            }
                            mContext.startActivity(intent);

                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            videoItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    shareArticle(videoItem);
                }
            });

            // The icon shows the bookmark state at bind time; later changes show up through the
            // icon passed to addToBookmark or removeBookmark.
            if (BookmarkUtils.getInstance().isBookmarked(videoItem.getNid())) {
                videoItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                videoItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }


            videoItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The context must be a BaseActivity, or this cast throws on the first
                    // bookmark tap.
                    BaseActivity activity = (BaseActivity) mContext;

                    // The state is checked again at tap time rather than reused from bind time, so
                    // repeated taps toggle correctly.
                    if (!BookmarkUtils.getInstance().isBookmarked(videoItem.getNid())) {
                        // Only adding a bookmark needs the network; removal goes ahead without
                        // this check.
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            activity.addToBookmark(videoItem.getNid(), videoItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.VIDEO);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        activity.removeBookmark(videoItem.getNid(), BookmarkArticleType.VIDEO, "", videoItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mVideoItemList.size();
    }

    /**
     * Looks up every child view once per inflated row, so that binding only sets values.
     */
    class VideoItemViewHolder extends RecyclerView.ViewHolder {

        TextView videoTitle;

        RelativeLayout rootLayout;

        TextView videoTime;

        ImageView videoThumbnail;

        View divider;

        ImageView bookmarkButtonSwipe;

        ImageView shareButtonSwipe;

        public VideoItemViewHolder(@NonNull View itemView) {
            super(itemView);

            videoTitle = itemView.findViewById(R.id.videoTitle);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            videoTime = itemView.findViewById(R.id.video_time);
            divider = itemView.findViewById(R.id.divider);
            videoThumbnail = itemView.findViewById(R.id.videoThumbnail);
            bookmarkButtonSwipe = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = itemView.findViewById(R.id.share_button_news_list_swipe);
        }
    }

    /**
     * Needs a non-null item with a non-empty path, which is passed as the link to share; otherwise
     * it shows the retry toast. The ArticleBuilder is filled with the id, category, title, tags,
     * VIDEO type and publish stamp.
     */
    private void shareArticle(VideoItem article) {

        if (article != null && !TextUtils.isEmpty(article.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                            .setArticleId(article.getNid())
                            .setArticleCategory(article.getFieldCategories())
                            .setTitle(article.getTitle())
                            .setTagList((ArrayList) article
                                    .getTagsList())
                            .setArticleType(ArticleType.VIDEO.getType()).setPubDate(article.getAuthoredOnStamp())
                            .build(),
                    article.getPath(), "sc_video_consumption");
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

}
