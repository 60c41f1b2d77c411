/*
 * Shows a list of upcoming story entries, each with a title row and a bell icon for subscribing to
 * that story's node id. On bind, the bell's drawable reflects whether WhatsBrewingUtility already
 * holds the nid. A bell tap saves the nid, swaps the icon, and reports the subscription to both
 * analytics trackers. A title tap on an article or live-blog entry opens
 * ConsumptionControllerActivity with a list to page through, built from the entry's similar items
 * when it has any, and otherwise the adapter's whole list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.WhatsBrewingUtility;
import com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.toast.ToastUtility;

public class WhatsBrewingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomePageNodeData> dataList;

    public WhatsBrewingItemAdapter(List<HomePageNodeData> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    /**
     * Only the reference is replaced and no notify method is called, so rows already on screen
     * keep their old contents until they are rebound.
     */
    public void setDataList(List<HomePageNodeData> list) {
        dataList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.whats_brewing_item_layout, parent, false);
        return new WhatsBrewingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HomePageNodeData data = dataList.get(position);

        final WhatsBrewingViewHolder whatsBrewingViewHolder = (WhatsBrewingViewHolder) holder;
        if (data != null) {

            // The last row hides its divider with INVISIBLE rather than GONE, so the row keeps the
            // same height as the others.
            if (position == dataList.size() - 1)
                whatsBrewingViewHolder.divider.setVisibility(View.INVISIBLE);
            else
                whatsBrewingViewHolder.divider.setVisibility(View.VISIBLE);

            // With no title the whole title layout is GONE, which also removes the area that opens
            // the story.
            if (!TextUtils.isEmpty(data.getTitle())) {
                whatsBrewingViewHolder.titleLayout.setVisibility(View.VISIBLE);
                whatsBrewingViewHolder.title.setText(data.getTitle());
            } else {
                whatsBrewingViewHolder.titleLayout.setVisibility(View.GONE);
            }

            // Subscription state is looked up by nid on every bind, so a recycled holder always
            // shows the current state for its own entry.
            if (WhatsBrewingUtility.getInstance().isExists(data.getNid())) {
                whatsBrewingViewHolder.bellIcon.setImageDrawable(mContext.getDrawable(R.drawable.subscribed_successfully));
            } else {
                whatsBrewingViewHolder.bellIcon.setImageDrawable(mContext.getDrawable(R.drawable.whats_brewing_listing_notification_icon));
            }


            whatsBrewingViewHolder.bellIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A second tap on a subscribed entry only shows a message; the nid is saved
                    // once and analytics fire only on the first subscription.
                    if (WhatsBrewingUtility.getInstance().isExists(data.getNid())) {
                        ToastUtility.showToast(mContext, mContext.getString(R.string.already_subscribed_message_for_user));
                    } else {
                        WhatsBrewingUtility.getInstance().save(data.getNid());
                        whatsBrewingViewHolder.bellIcon.setImageDrawable(mContext.getDrawable(R.drawable.subscribed_successfully));
                        addAnalyticsSubscribeArticle(data.getTitle());
                    }

                }
            });

            whatsBrewingViewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String articleType = data.getType();
                    // "ARTICLE" is compared case-insensitively, as is the live-blog type; taps on
                    // any other type do nothing.
                    if (!TextUtils.isEmpty(articleType) && (articleType.equalsIgnoreCase("ARTICLE") ||
                            articleType.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()))) {

                        List<HomePageNodeData> list = data.getSimilarData();
                        // With similar items the opened list is the tapped entry followed by its
                        // similar items, so position 0 points at the tapped entry. For example,
                        // two similar items give a three-entry list.
                        if (list != null && list.size() > 0) {
                            Intent i = new Intent(mContext, ConsumptionControllerActivity.class);
                            i.putExtra("position", 0);
                            i.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) generateDataList(data));
                            // content_id comes from the adapter list at the bound position, which
                            // is the tapped entry as long as the list has not been replaced since
                            // binding.
                            i.putExtra("content_id", dataList.get(position).getNid());
                            mContext.startActivity(i);
                        } else {
                            // Without similar items the adapter's own list is passed, and the
                            // bound position selects the tapped entry within it.
                            Intent i = new Intent(mContext, ConsumptionControllerActivity.class);
                            i.putExtra("position", position);
                            i.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) dataList);
                            i.putExtra("content_id", dataList.get(position).getNid());
                            mContext.startActivity(i);
                        }
                    }

                }
            });
        }


    }

    /**
     * Needs getSimilarData to be non-null, since addAll throws on null; the only caller checks
     * this first.
     */
    private List<HomePageNodeData> generateDataList(HomePageNodeData data) {
        List<HomePageNodeData> list = new ArrayList<>();
        list.add(data);
        List<HomePageNodeData> similarList = data.getSimilarData();
        list.addAll(similarList);
        return list;
    }

    /**
     * Sends the article name to the Firebase and WebEngage trackers in that order, then shows the
     * success toast.
     */
    public void addAnalyticsSubscribeArticle(String articleName) {
        FirebaseAnalyticsTracker.getInstance(mContext).subscribeArticle(articleName);
        WebEngageAnalyticsTracker.getInstance(mContext).subscribeArticle(articleName);
        ToastUtility.showToast(mContext, mContext.getString(R.string.successfully_subscribed_message_for_user));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class WhatsBrewingViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        View divider;
        ImageView bellIcon;
        RelativeLayout titleLayout;

        public WhatsBrewingViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            bellIcon = itemView.findViewById(R.id.bellIcon);
            titleLayout = itemView.findViewById(R.id.titleLayout);
        }
    }
}
