/*
 * Lists notification-hub entries with a thumbnail, title, time, a badge for live-blog and breaking
 * items and a type icon, and sends a tap to a screen chosen by the entry's type. Articles,
 * breaking items and live blogs open the consumption controller with a one-element node list,
 * videos open a Dailymotion or YouTube player according to their video type, and photos open the
 * photo list screen. Each bound index is recorded for getMaxScrolled, and binding the final row
 * calls an optional listener to report that the last item is visible.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.PhotoListConsumptionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeDailymotionActivity;
import com.norrovia.dhdev.activity.VideoConsumptionTypeYoutubeActivity;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.notificationhub.NotificationData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationHubAdapter extends RecyclerView.Adapter<NotificationHubAdapter.NotificationHubViewHolder> {
    private List<NotificationData> mNotificationDataList;
    private Context mContext;
    /**
     * Indices of every row bound so far; it only grows and is not cleared when
     * setNotificationDataList swaps the list.
     */
    private Set<Integer> positionSet = new HashSet<>();
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public NotificationHubAdapter(Context mContext, List<NotificationData> mNotificationDataList) {
        this.mContext = mContext;
        this.mNotificationDataList = mNotificationDataList;
    }

    /**
     * Replaces only the list reference; RecyclerView is not notified here, so rows do not change
     * until the caller invokes a notify method.
     */
    public void setNotificationDataList(List<NotificationData> mNotificationDataList) {
        this.mNotificationDataList = mNotificationDataList;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    @Override
    public NotificationHubAdapter.NotificationHubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_notification_hub, parent, false);
        return new NotificationHubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationHubAdapter.NotificationHubViewHolder holder, int position) {
        // Added on every bind, including rebinds when scrolling back, but as a set it holds each
        // distinct index once.
        positionSet.add(position);
        NotificationData notificationData = mNotificationDataList.get(position);
        // Keeps the loaded image inside the view's outline.
        holder.thumbnail.setClipToOutline(true);
        // An empty image URL falls back to the placeholder, which also replaces any image left on
        // a recycled holder.
        if (!TextUtils.isEmpty(notificationData.getFieldImage())) {
            ImageLoaderUtils.getInstance().loadNewsImage(mContext, notificationData.getFieldImage(), holder.thumbnail);
        } else {
            holder.thumbnail.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_large_horizontal));
        }
        if (!TextUtils.isEmpty(notificationData.getTitle())) {
            holder.notification_title.setText(Html.fromHtml(notificationData.getTitle()));
        } else {
            holder.notification_title.setText("");
        }
        if (!TextUtils.isEmpty(notificationData.getNotificationTime())) {
            holder.notification_time.setText(notificationData.getNotificationTime());
        } else {
            holder.notification_time.setText("");
        }

        String type = notificationData.getType();

        // Type checks ignore case; the badge container and both its children are shown or hidden
        // together, so a recycled holder never keeps a stale badge.
        if (!TextUtils.isEmpty(type)
                && type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            holder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
            holder.ivTypeImage.setVisibility(View.VISIBLE);
            holder.topStoryType.setVisibility(View.VISIBLE);
            holder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
            holder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
        } else if (!TextUtils.isEmpty(type)
                && type.equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            holder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
            holder.ivTypeImage.setVisibility(View.VISIBLE);
            holder.topStoryType.setVisibility(View.VISIBLE);
            holder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking_for_hub));
            holder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            holder.topStoryType.setVisibility(View.GONE);
            holder.tvTopStoryTypeTitle.setVisibility(View.GONE);
            holder.ivTypeImage.setVisibility(View.GONE);
        }

        // Fires each time the last index is bound, not once: with 10 entries it fires whenever
        // position 9 binds, including after scrolling away and back.
        if (position + 1 == mNotificationDataList.size()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }

        // VIDEO and PHOTO get a type icon. Other or empty types clear it.
        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("VIDEO")){
                holder.notificationType.setImageDrawable(mContext.getDrawable(R.drawable.hub_item_video));
            } else if(type.equalsIgnoreCase("PHOTO")) {
                holder.notificationType.setImageDrawable(mContext.getDrawable(R.drawable.hub_item_gallery));
            } else{
                holder.notificationType.setImageDrawable(null);
            }
        } else {
            holder.notificationType.setImageDrawable(null);
        }

        // Captures this bind's type and data; a null or empty type, or any type not matched below,
        // makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(type)) {
                    // Live blogs, "ARTICLE" and "BREAKING" all open the consumption controller the
                    // same way, at index 0 of a one-element list.
                    if (type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        String nid = notificationData.getNid();
                        if (!TextUtils.isEmpty(nid)) {
                            sendToConsumption(0, generateHomePageNodeList(nid, type));
                        }
                    } else if (type.equalsIgnoreCase("ARTICLE")
                        || type.equalsIgnoreCase("BREAKING")) {
                        String nid = notificationData.getNid();
                        if (!TextUtils.isEmpty(nid)) {
                            sendToConsumption(0, generateHomePageNodeList(nid, type));
                        }

                    } else if (type.equalsIgnoreCase("VIDEO")) {

                        String nid = notificationData.getNid();
                        String videoId = notificationData.getVideoId();
                        String duration = notificationData.getDuration();
                        String videoType = notificationData.getVideoType();

                        // Nid, video id and video type are required, duration may be empty, and a
                        // video type that matches neither Dailymotion nor YouTube is ignored.
                        if (!TextUtils.isEmpty(nid) && !TextUtils.isEmpty(videoId)
                            && !TextUtils.isEmpty(videoType)) {

                            if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                launchVideoDailymotionConsumptionActivity(videoId, nid, duration);
                            } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                launchVideoYoutubeConsumptionActivity(videoId, nid, duration);
                            }
                        }

                    } else if (type.equalsIgnoreCase("PHOTO")) {
                        String nid = notificationData.getNid();
                        String fieldImage = notificationData.getFieldImage();

                        // Only nid is required; the image URL is passed on even when empty.
                        if (!TextUtils.isEmpty(nid)) {
                            launchPhotoConsumptionActivity(nid, fieldImage);
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds a list with a single node holding just the id and type, so the consumption screen
     * gets no neighbouring items to page through.
     */
    private List<HomePageNodeData> generateHomePageNodeList(String nid, String type) {
        List<HomePageNodeData> homePageNodeList = new ArrayList<>();
        HomePageNodeData homePageNodeData = new HomePageNodeData();
        homePageNodeData.setNid(nid);
        homePageNodeData.setType(type);
        homePageNodeList.add(homePageNodeData);
        return homePageNodeList;
    }

    /**
     * The cast succeeds for lists from generateHomePageNodeList, which are ArrayLists; passing any
     * other List implementation throws ClassCastException.
     */
    public void sendToConsumption(int position, List<HomePageNodeData> homePageNodeList) {
        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) homePageNodeList);
        mContext.startActivity(intent);
    }

    /**
     * Sends is_recommended as false, like both video launchers.
     */
    private void launchPhotoConsumptionActivity(String articleId, String imgUrl) {
        Intent intent = new Intent(mContext, PhotoListConsumptionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("article_id", articleId);
        intent.putExtra("img_url", imgUrl);
        mContext.startActivity(intent);
    }

    /**
     * The Dailymotion and YouTube launchers send identical extras and differ only in the target
     * activity.
     */
    private void launchVideoDailymotionConsumptionActivity(String videoId, String nid, String duration) {
        Intent intent = new Intent(mContext, VideoConsumptionTypeDailymotionActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nid);
        intent.putExtra("duration", duration);
        mContext.startActivity(intent);
    }

    private void launchVideoYoutubeConsumptionActivity(String videoId, String nid, String duration) {
        Intent intent = new Intent(mContext, VideoConsumptionTypeYoutubeActivity.class);
        intent.putExtra("is_recommended", false);
        intent.putExtra("video_id", videoId);
        intent.putExtra("nid", nid);
        intent.putExtra("duration", duration);
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        return mNotificationDataList.size();
    }

    /**
     * Fields are package-visible and filled directly by onBindViewHolder.
     */
    public class NotificationHubViewHolder extends RecyclerView.ViewHolder {
        TextView notification_title, notification_time, tvTopStoryTypeTitle;
        ImageView notificationType, thumbnail, ivTypeImage;
        RelativeLayout topStoryType;

        public NotificationHubViewHolder(View itemView) {
            super(itemView);
            notification_title = itemView.findViewById(R.id.notification_title);
            notification_time = itemView.findViewById(R.id.notification_time);
            notificationType = itemView.findViewById(R.id.notificationType);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            topStoryType = itemView.findViewById(R.id.topStoryType);
        }
    }

    /**
     * Highest bound index, or 0 when nothing has been bound; because the set survives list
     * replacement, the value can exceed the current list size.
     */
    public int getMaxScrolled() {
        if (positionSet != null && positionSet.size() > 0) {
            return Collections.max(positionSet);
        }
        return 0;
    }
}
