/*
 * Lists story highlights in a RecyclerView, one row per HomePageNodeData. The first story item
 * supplies the title and video flag, while the node itself supplies the image and id. Each row
 * also gets a strip of indicators, one per story item, checked when that item was already viewed.
 * Tapping a row, only when a network is available, records an optional analytics event, opens the
 * story highlight screen at that row with the whole list, and writes a JSON list to shared
 * preferences.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionStoryHighlightActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.StoryHighlight.SaveStoryInstance;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.home.allnews.StoryItem;
import com.norrovia.dhdev.storyhighlights.StoryHighlightsUtility;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class HighlightsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows; it is later cast to an ArrayList of Parcelable items, so the list passed to
     * the constructor must be one.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * When false, row taps open the story screen without sending the highlights analytics event.
     */
    private boolean isTrackEvents;
    /**
     * Holds the story_highlight_List JSON string written by saveStory.
     */
    private SharedPreferenceManager mSharedPreferenceManager;

    /* Constructor for HighlightsRecyclerViewAdapter */
    public HighlightsRecyclerViewAdapter(Context context, List<HomePageNodeData> contentdataList, boolean isTrackEvent) {
        this.mContentDataList = contentdataList;
        this.mContext = context;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        this.isTrackEvents = isTrackEvent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_recyclerview_item, parent, false);
        return new HighlightsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HighlightsItemViewHolder itemHolder = (HighlightsItemViewHolder) holder;
        final HomePageNodeData data = mContentDataList.get(position);
        final List<StoryItem> storyItems;
        // A null entry skips all binding for the row, including setting the click listener.
        if (data != null) {
            storyItems = data.getStoryItems();

            // Only the first story item drives the title and video icon, so the item list must
            // hold at least one entry for this lookup.
            if (storyItems.get(0) != null) {
                itemHolder.highlightsItemTitle.setText(storyItems.get(0).getTitle());
                if (!TextUtils.isEmpty(storyItems.get(0).getTitle())) {
                    itemHolder.highlightsItemTitle.setText(storyItems.get(0).getTitle());
                }
                if (storyItems.get(0).getIsVideo()) {
                    itemHolder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.videoIcon.setVisibility(View.GONE);
                }
                // With no image URL, a fixed placeholder drawable is shown instead of loading an
                // image.
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadHighlightsItemImage(mContext,data.getFieldImage(),itemHolder.highlightsItemImage);
                }
                else {
                    itemHolder.highlightsItemImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_highlights));
                }
            }
            // Indicators are keyed by the node id and sized to the number of story items.
            itemHolder.createRadioGroup(data.getNid(),storyItems.size());

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The story screen opens only when a network is available; otherwise a toast
                    // explains why nothing happens.
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        ConfigureStoryHighlight(position);
                        ArrayList<SaveStoryInstance> saveStoryInstanceArrayList = new ArrayList<>();
                        // The list handed to saveStory is created empty just before the call.
                        saveStory(saveStoryInstanceArrayList);
                    } else {
                        /*As internet is not available. we will show relevant message*/
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Caches the row's views so each bind reuses them instead of looking them up again.
     */
    class HighlightsItemViewHolder extends RecyclerView.ViewHolder {
        TextView highlightsItemTitle;
        ImageView highlightsItemImage, videoIcon;
        RadioGroup radioGroup;

        HighlightsItemViewHolder(View highlightsItemView) {
            super(highlightsItemView);
            highlightsItemTitle = (TextView) highlightsItemView.findViewById(R.id.highlightsItemTitle);
            highlightsItemImage = (ImageView) highlightsItemView.findViewById(R.id.highlightsItemImage);
            radioGroup = (RadioGroup) highlightsItemView.findViewById(R.id.radioGroup);
            videoIcon = (ImageView) highlightsItemView.findViewById(R.id.videoIcon);
        }

        private void createRadioGroup(String nodeId,int radioButtonCount) {
            // Recycled holders still carry the previous row's buttons, so they are cleared before
            // rebuilding.
            radioGroup.removeAllViews();
            // Weight sum equals the count, and each button below has weight 1 and zero width, so
            // the buttons share the row equally; three items give each a third.
            radioGroup.setWeightSum(radioButtonCount);
            for (int i=0; i< radioButtonCount; i++){
                RadioButton rdbtn = new RadioButton(mContext);
                RadioGroup.LayoutParams radioGroupParams = new RadioGroup.LayoutParams(0,mContext.getResources().getInteger(R.integer.highlights_indicator_height),1);
                radioGroupParams.setMargins(mContext.getResources().getInteger(R.integer.highlights_indicator_margin_left), mContext.getResources().getInteger(R.integer.highlights_indicator_margin_top), 0, 0);

                rdbtn.setLayoutParams(radioGroupParams);
                rdbtn.setBackgroundResource(R.drawable.highlights_indicator_selector);
                // An empty StateListDrawable hides the radio circle, leaving only the selector
                // background as the visible indicator.
                rdbtn.setButtonDrawable(new StateListDrawable());
                // Ids run from 0 to count minus 1, matching each story item's index.
                rdbtn.setId(i);
                // The viewed key is the node id with the index appended as text; node 42 and index
                // 3 give the key 423.
                if(StoryHighlightsUtility.getInstance().isInstanceViewed(nodeId+i)){
                    rdbtn.setChecked(true);
                    // Setting a solid color replaces the selector background, so viewed indicators
                    // stay white whatever their checked state.
                    rdbtn.setBackgroundColor(mContext.getResources().getColor(R.color.no_change_white));
                }else{
                    rdbtn.setChecked(false);
                }
                radioGroup.addView(rdbtn);
            }
        }
    }

    private void ConfigureStoryHighlight(final int position) {
        // The analytics position is one-based; the first row reports 1.
        if(isTrackEvents){
            ((BaseActivity)mContext).addAnalyticsAllNewsHighlightsViews(position + 1);
        }
        //Opens the story highlight screen at the selected position.
        Intent storyIntent;
        storyIntent = new Intent(mContext, ConsumptionStoryHighlightActivity.class);
        // The whole list is sent so the story screen can page across all highlights, starting at
        // the given position.
        storyIntent.putParcelableArrayListExtra("parentStoryList", (ArrayList<? extends Parcelable>) mContentDataList);
        storyIntent.putExtra("position", position);
        mContext.startActivity(storyIntent);
    }

    private void saveStory(ArrayList<SaveStoryInstance> saveStoryInstances){
        Gson gson = new com.google.gson.Gson();
        // Gson serializes the list into a JSON array string.
        String json = gson.toJson(saveStoryInstances);
        // Overwrites any earlier value stored under this key.
        mSharedPreferenceManager.saveString("story_highlight_List", json);
    }

    @Override
    public int getItemCount() {
        // One row per list entry, null entries included.
        return mContentDataList.size();
    }
}
