/*
 * Renders the sections below an article (top trending, related, personalize or recommended, and
 * native ad) from a list of ConsumptionRelatedData. getItemViewType maps each item's string view
 * type to an int, onCreateViewHolder inflates a matching holder, and onBindViewHolder sends each
 * holder to its configure method. Login and saved-preference flags are read once from
 * SharedPreferenceManager in the constructor. They decide whether a personalize item shows a
 * sign-in prompt or stored recommendations, and lite mode picks the top trending holder and inner
 * adapter. Native ad requests are tracked by ad id plus row position, both in loadedItems and in a
 * tag on each row view.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.SignInSignupOptionActivity;
import com.norrovia.dhdev.customview.UnknownViewHolder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.consumption.ConsumptionRelatedData;
import com.norrovia.dhdev.model.consumption.Item;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.utils.ConsumptionViewType;
import com.norrovia.dhdev.utils.TaboolaNavigationFrom;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.viewholder.NativeAdViewHolder;
import com.norrovia.dhdev.viewholder.PersonalizeViewHolder;
import com.norrovia.dhdev.viewholder.RecommendedNewsViewHolder;
import com.norrovia.dhdev.viewholder.TaboolaAdViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class ConsumptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ConsumptionRelatedData> mConsumptionRelatedDataList;
    /**
     * This flag is set only in the constructor. onCreateViewHolder and onBindViewHolder both
     * branch on it, and the cast in onBindViewHolder depends on both picking the same top trending
     * holder class.
     */
    private boolean mLiteModeStatus;
    /**
     * Keys are the ad id followed by the row position. For example, id "abc" at position 4 gives
     * "abc4". Every key that has been loaded is recorded here.
     */
    private Set<String> loadedItems = new HashSet<>();
    /**
     * Both flags are read once at construction. A later login or a later save of preferences
     * changes the rows only when a new adapter is built.
     */
    private boolean isUserLoggedIn, isUserPreferencesSaved;

    public ConsumptionAdapter(Context context, List<ConsumptionRelatedData> mConsumpList, boolean liteModeStatus) {
        mContext = context;
        mConsumptionRelatedDataList = mConsumpList;
        mLiteModeStatus = liteModeStatus;
        isUserLoggedIn = SharedPreferenceManager.getInstance(mContext).getBoolean("is_user_logged_in", false);
        isUserPreferencesSaved = SharedPreferenceManager.getInstance(mContext).getBoolean("is_user_preferences_saved", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // The values compared here must match those returned by getItemViewType. Its -1, like any
        // other unmatched value, falls through to UnknownViewHolder.
        if (viewType == ConsumptionViewType.TOP_TRENDING.getValue()) {
            // Both branches inflate the same layout and differ only in the holder class created.
            if (mLiteModeStatus) {
                view = inflater.inflate(R.layout.viewtype_toptrending_news, parent, false);
                return new ConsumptionAdapter.TopTrendingViewHolderLiteMode(view);
            } else {
                view = inflater.inflate(R.layout.viewtype_toptrending_news, parent, false);
                return new ConsumptionAdapter.TopTrendingViewHolder(view);
            }
        } else if (viewType == ConsumptionViewType.RELATED.getValue()) {
            view = inflater.inflate(R.layout.viewtype_related_news, parent, false);
            return new ConsumptionAdapter.RelatedNewsViewHolder(view);
        } else if (viewType == ConsumptionViewType.RECOMMENDED.getValue()) {
            view = inflater.inflate(R.layout.child_type_recommended_news, parent, false);
            return new RecommendedNewsViewHolder(view);
        } else if (viewType == ConsumptionViewType.AD_NATIVE.getValue()) {
            view = inflater.inflate(R.layout.holder_native_ad, parent, false);
            return new NativeAdViewHolder(view);
        } else if (viewType == ConsumptionViewType.PERSONALIZE.getValue()) {
            view = inflater.inflate(R.layout.child_type_personalize, parent, false);
            return new PersonalizeViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.unknown_view_type, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is used instead of recomputing it, so each cast below matches
        // the class that onCreateViewHolder created. Rows of unknown type (-1) are left unbound.
        int viewType = holder.getItemViewType();
        ConsumptionRelatedData currentItem = mConsumptionRelatedDataList.get(position);
        if (viewType == ConsumptionViewType.TOP_TRENDING.getValue()) {

            if (mLiteModeStatus)
                configureTopTrendingNewsLiteMode((ConsumptionAdapter.TopTrendingViewHolderLiteMode) holder, position);
            else configureTopTrendingNews((ConsumptionAdapter.TopTrendingViewHolder) holder, position, currentItem);

        } else if (viewType == ConsumptionViewType.RELATED.getValue()) {
            configureRelatedNews((ConsumptionAdapter.RelatedNewsViewHolder) holder, position, currentItem);
        } else if (viewType == ConsumptionViewType.RECOMMENDED.getValue()) {
            // RECOMMENDED never comes straight from item data. A personalize item becomes
            // RECOMMENDED when the user is logged in and has saved preferences, and its content
            // then comes from stored preferences rather than from currentItem.
            configureRecommendedNews(holder, position);
        } else if (viewType == ConsumptionViewType.PERSONALIZE.getValue()) {
            configurePersonalize((PersonalizeViewHolder) holder, position);
        } else if (viewType == ConsumptionViewType.AD_NATIVE.getValue()) {
            configureNativeAd(holder, currentItem, position);
        }
    }

    private void configureTaboolaAd(RecyclerView.ViewHolder holder) {
        TaboolaAdViewHolder taboolaAdViewHolder=(TaboolaAdViewHolder) holder;
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
        // Taboola is set up only when a stored config and its Taboola section both exist.
        // Otherwise the holder is left untouched.
        ConfigModel configModel = sharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && configModel.getTaboolaConfiguration() != null) {
        // The dark-mode flag is the stored "switch_mode" value, falling back to the OS theme when
        // that value was never stored.
        taboolaAdViewHolder.initTaboola(configModel.getTaboolaConfiguration(), TaboolaNavigationFrom.ARTICLE.getType(), sharedPreferenceManager.getBoolean("switch_mode", Utils.isOSThemeDark(mContext)));
        }
    }

    private void configureRecommendedNews(RecyclerView.ViewHolder holder, int position) {
        RecommendedNewsViewHolder recommendedNewsViewHolder = (RecommendedNewsViewHolder) holder;
        // Every recommended row shows the same node, read from the "user_recommendations_object"
        // preference.
        HomePageNode homePageNode = SharedPreferenceManager.getInstance(mContext).getObject("user_recommendations_object", HomePageNode.class);
        if (homePageNode != null && homePageNode.getHomePageNodeDataList() != null && homePageNode.getHomePageNodeDataList().size() > 0) {
            recommendedNewsViewHolder.rootView.setVisibility(View.VISIBLE);
            recommendedNewsViewHolder.tvNewsTypeRecommended.setText(homePageNode.getViewName());
            recommendedNewsViewHolder.setAdapter(mContext, homePageNode.getHomePageNodeDataList(), position, homePageNode.getViewName(), false);
        } else {
            // Hiding rootView keeps the row in the item count. Only its visible content is gone.
            recommendedNewsViewHolder.rootView.setVisibility(View.GONE);
        }
    }

    private void configureNativeAd(RecyclerView.ViewHolder holder, ConsumptionRelatedData currentItem, int position) {
        NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
        List<Item> itemList = currentItem.getItems();

        // Only the first item's ad id is used. Null or empty items and ids are skipped. A holder
        // that already shows this key is skipped, so rebinding that same holder does not request
        // the ad again.
        if (itemList != null && itemList.size() > 0 && itemList.get(0) != null && !TextUtils.isEmpty(itemList.get(0).getAdsId()) && !(itemList.get(0).getAdsId() + position).equals(holder.itemView.getTag(R.id.rootLayout))) {
            // Example: ad id "abc" at position 4 tags the view "abc4". Rebinding that holder at
            // position 4 skips loadAd. If the holder is recycled to position 7, "abc7" does not
            // match, so the ad loads again and the tag becomes "abc7".
            String adId = itemList.get(0).getAdsId();
            nativeAdViewHolder.loadAd(mContext, adId);
            loadedItems.add(itemList.get(0).getAdsId() + position);
            holder.itemView.setTag(R.id.rootLayout, itemList.get(0).getAdsId() + position);
        }
    }

    private void configureTopTrendingNews(TopTrendingViewHolder holder, int position, ConsumptionRelatedData currentItem) {
        if (currentItem.getItems() != null && currentItem.getItems().size() > 0) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.tvNewsTypeTopTrending.setText(currentItem.getViewName());
            // Each bind builds a new inner adapter and layout manager. Replacing the layout
            // manager drops the horizontal list's saved scroll state.
            holder.topTrendingNewsAdapter = new TopTrendingNewsAdapter(currentItem.getItems(), mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.topTrendingNewsRecyclerView.setLayoutManager(layoutManager);
            holder.topTrendingNewsRecyclerView.setAdapter(holder.topTrendingNewsAdapter);
        } else {
            // An item with a null or empty list keeps its row in the count but hides rootLayout.
            holder.rootLayout.setVisibility(View.GONE);
        }
    }

    private void configureTopTrendingNewsLiteMode(ConsumptionAdapter.TopTrendingViewHolderLiteMode holder, int position) {
        // The item is read from the list by position. This is the same object onBindViewHolder
        // gets as currentItem.
        if (mConsumptionRelatedDataList.get(position).getItems() != null && mConsumptionRelatedDataList.get(position).getItems().size() > 0) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.tvNewsTypeTopTrending.setText(mConsumptionRelatedDataList.get(position).getViewName());
            holder.topTrendingNewsAdapterLiteMode = new TopTrendingNewsAdapterLiteMode(mConsumptionRelatedDataList.get(position).getItems(), mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.topTrendingNewsRecyclerView.setLayoutManager(layoutManager);
            holder.topTrendingNewsRecyclerView.setAdapter(holder.topTrendingNewsAdapterLiteMode);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
    }

    private void configureRelatedNews(ConsumptionAdapter.RelatedNewsViewHolder holder, int position, ConsumptionRelatedData currentItem) {
        if (currentItem.getItems() != null && currentItem.getItems().size() > 0) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.tvNewsTypeRelated.setText(currentItem.getViewName());
            // Unlike top trending, related news always uses one adapter class and passes the lite
            // mode flag into it. Its list is vertical, since LinearLayoutManager defaults to that
            // orientation.
            holder.relatedNewsAdapter = new RelatedNewsAdapter(currentItem.getItems(), mContext, mLiteModeStatus, "sc_article_consumption");
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder.relatedNewsRecyclerView.setLayoutManager(layoutManager);
            holder.relatedNewsRecyclerView.setAdapter(holder.relatedNewsAdapter);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
    }

    private void configurePersonalize(PersonalizeViewHolder holder, int position) {

        if (mConsumptionRelatedDataList.get(position).getItems() != null && mConsumptionRelatedDataList.get(position).getItems().size() > 0) {
            // Each text is set only when the value is non-empty. Otherwise a recycled holder keeps
            // the text from its earlier bind or from the layout.
            if (!TextUtils.isEmpty(mConsumptionRelatedDataList.get(position).getViewName()))
                holder.personalizeTitle.setText(mConsumptionRelatedDataList.get(position).getViewName());
            // Only the first item supplies the message and button text.
            Item item = mConsumptionRelatedDataList.get(position).getItems().get(0);
            if (!TextUtils.isEmpty(item.getCustom_text()))
                holder.personalizeMessage.setText(item.getCustom_text());
            if (!TextUtils.isEmpty(item.getButton_text()))
                holder.personalizeButton.setText(item.getButton_text());
        }

        // The listener is set even when the item has no entries. A click opens the sign-in options
        // screen only when the network is available and shows a toast otherwise.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                    mContext.startActivity(new Intent(mContext, SignInSignupOptionActivity.class));
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        ConsumptionRelatedData currentItem = mConsumptionRelatedDataList.get(position);
        // Matching ignores case. A null or empty view type skips every branch and yields -1.
        if (!TextUtils.isEmpty(currentItem.getViewType()) && currentItem.getViewType().equalsIgnoreCase(ConsumptionViewType.TOP_TRENDING.getType())) {
            return ConsumptionViewType.TOP_TRENDING.getValue();
        } else if (!TextUtils.isEmpty(currentItem.getViewType()) && currentItem.getViewType().equalsIgnoreCase(ConsumptionViewType.RELATED.getType())) {
            return ConsumptionViewType.RELATED.getValue();
        } else if (!TextUtils.isEmpty(currentItem.getViewType()) && currentItem.getViewType().equalsIgnoreCase(ConsumptionViewType.PERSONALIZE.getType())) {
            // Example: logged in but no saved preferences gives PERSONALIZE, the sign-in prompt.
            // Logged in with saved preferences gives RECOMMENDED.
            return (isUserLoggedIn && isUserPreferencesSaved) ? ConsumptionViewType.RECOMMENDED.getValue() : ConsumptionViewType.PERSONALIZE.getValue();
        } else if (!TextUtils.isEmpty(currentItem.getViewType()) && currentItem.getViewType().equalsIgnoreCase(ConsumptionViewType.AD_NATIVE.getType())) {
            return ConsumptionViewType.AD_NATIVE.getValue();
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return mConsumptionRelatedDataList.size();
    }

    /**
     * All three holders look up the same ids (category_recyclerview, tv_news_type, rootLayout) in
     * their own layouts.
     */
    private class RelatedNewsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView relatedNewsRecyclerView;
        private TextView tvNewsTypeRelated;
        private RelativeLayout rootLayout;
        private RelatedNewsAdapter relatedNewsAdapter;


        public RelatedNewsViewHolder(@NonNull View itemView) {
            super(itemView);

            relatedNewsRecyclerView = itemView.findViewById(R.id.category_recyclerview);
            tvNewsTypeRelated = itemView.findViewById(R.id.tv_news_type);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    private class TopTrendingViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView topTrendingNewsRecyclerView;
        private TextView tvNewsTypeTopTrending;
        private TopTrendingNewsAdapter topTrendingNewsAdapter;
        private RelativeLayout rootLayout;

        public TopTrendingViewHolder(@NonNull View itemView) {
            super(itemView);

            topTrendingNewsRecyclerView = itemView.findViewById(R.id.category_recyclerview);
            tvNewsTypeTopTrending = itemView.findViewById(R.id.tv_news_type);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * This holder matches TopTrendingViewHolder except for the lite mode inner adapter it holds.
     */
    private class TopTrendingViewHolderLiteMode extends RecyclerView.ViewHolder {

        private RecyclerView topTrendingNewsRecyclerView;
        private TextView tvNewsTypeTopTrending;
        private TopTrendingNewsAdapterLiteMode topTrendingNewsAdapterLiteMode;
        private RelativeLayout rootLayout;

        public TopTrendingViewHolderLiteMode(@NonNull View itemView) {
            super(itemView);

            topTrendingNewsRecyclerView = itemView.findViewById(R.id.category_recyclerview);
            tvNewsTypeTopTrending = itemView.findViewById(R.id.tv_news_type);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }
}
