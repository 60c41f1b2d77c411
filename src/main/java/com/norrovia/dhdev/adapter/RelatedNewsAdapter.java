/*
 * Shows related story items as RecyclerView rows, each with a title, an optional image, bookmark
 * and share buttons, and a live or breaking badge. In lite mode every row hides its image card and
 * loads no image. A bookmark tap casts the context to BaseActivity and hands the add or remove to
 * it, so the adapter must be built with a BaseActivity context. A row tap rebuilds a list of id
 * and type pairs from the whole item list and opens ConsumptionControllerActivity at the tapped
 * index.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.consumption.Item;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class RelatedNewsAdapter extends RecyclerView.Adapter<RelatedNewsAdapter.ViewHolder> {
    /**
     * Only the reference is stored. The list is read at bind time and again on each row tap, so
     * both use its contents at that moment.
     */
    List<Item> storyItemsList;
    Context mContext;
    /**
     * When true, rows hide the image card and skip image loading.
     */
    boolean mLiteModeStatus;
    /**
     * Passed as the last argument of Utils.openCustomShareIntent when a row is shared.
     */
    private String mViewName = "";

    public RelatedNewsAdapter(List<Item> storyItemsList, Context mContext, boolean liteModeStatus, String viewName) {
        this.storyItemsList = storyItemsList;
        this.mContext = mContext;
        mLiteModeStatus = liteModeStatus;
        mViewName = viewName;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View newsItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_related_news_consumption, parent, false);
        return new ViewHolder(newsItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final Item item = storyItemsList.get(position);

        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so the last
        // row keeps the same height. Both branches are needed because a recycled last row can be
        // reused at another position.
        if (position == storyItemsList.size() - 1) {
            holder.viewDeviderRelatedNews.setVisibility(View.INVISIBLE);
        } else {
            holder.viewDeviderRelatedNews.setVisibility(View.VISIBLE);
        }
        if (storyItemsList != null) {


            // An empty or null title clears the text view, so a recycled row keeps no old title.
            if (!TextUtils.isEmpty(item.getTitle())) {

                holder.tvRelatedNewsTitle.setText(item.getTitle());
            } else {
                holder.tvRelatedNewsTitle.setText("");
            }


            // Visibility is set in both branches so a recycled row does not keep the previous
            // mode's state.
            if (mLiteModeStatus) {
                holder.cardViewImageLayout.setVisibility(View.GONE);
            } else {
                holder.cardViewImageLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getFieldImage())) {
                    ImageLoaderUtils.getInstance().relatedImage(mContext, item.getFieldImage(), holder.ivRelatedNews);
                } else {
                    // The placeholder also replaces any image left over from a recycled row.
                    holder.ivRelatedNews.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));

                }
            }
            //setting bookmark icon
            if (BookmarkUtils.getInstance().isBookmarked(item.getNid())) {
                holder.ivBookmark.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                holder.ivBookmark.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throws ClassCastException on tap if the adapter was built with a context
                    // that is not a BaseActivity.
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    // Live blog items are bookmarked as LIVE and every other type as NEWS. The
                    // type string is compared to HomeNewsViewType.LIVE_BLOG ignoring case.
                    BookmarkArticleType articleType = BookmarkArticleType.NEWS;
                    if (!TextUtils.isEmpty(item.getType()) && item.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        articleType = BookmarkArticleType.LIVE;
                    }
                    // Adding a bookmark needs a network connection and shows a toast without one.
                    // Removing one skips that check.
                    if (!BookmarkUtils.getInstance().isBookmarked(item.getNid())) {
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            // The icon view and the filled drawable are passed so BaseActivity can
                            // switch the icon once the add completes.
                            baseActivity.addToBookmark(item.getNid(), holder.ivBookmark, R.drawable.bookmark_button_news_list_swipe_fiiled, articleType);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        baseActivity.removeBookmark(item.getNid(), articleType, item.getFieldCategories(), holder.ivBookmark, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            holder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareArticle(item);
                }
            });

            // A live blog shows the live badge only when its red-dot flag is true. A breaking item
            // always shows the breaking badge. Every other case hides all three badge views. Each
            // branch sets every view because rows are recycled.
            if (!TextUtils.isEmpty(item.getType()) && item.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                // isShowRedDot returns a Boolean, so the null check avoids an unboxing
                // NullPointerException. A null flag hides the badge.
                if (item.isShowRedDot() != null && item.isShowRedDot()) {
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
            } else if (!TextUtils.isEmpty(item.getType()) && item.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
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
            holder.relatedNewsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position was captured when the row was bound. The node list is built
                    // fresh on each tap, so its indexes match storyItemsList at tap time.
                    sendToConsumption(position, generateHomePageNodeList());
                }
            });
        }
    }

    /**
     * The activity receives the whole node list plus the start index, and content_id is the nid at
     * that index. The position must therefore be within the list, and the list must be an
     * ArrayList for the cast to succeed. generateHomePageNodeList returns one.
     */
    public void sendToConsumption(int position, List<HomePageNodeData> contentType) {
        Intent consumptionIntent = new Intent(mContext, ConsumptionControllerActivity.class);
        consumptionIntent.putExtra("position", position);
        consumptionIntent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) contentType);
        consumptionIntent.putExtra("content_id", contentType.get(position).getNid());
        // When the list is shown inside a ConsumptionControllerActivity, that screen's deep-link
        // flag is forwarded to the new one.
        if (mContext instanceof ConsumptionControllerActivity) {
            consumptionIntent.putExtra("is_deep_link", ((ConsumptionControllerActivity) mContext).isDeepLink());

        }
        mContext.startActivity(consumptionIntent);
    }

    /**
     * Builds one HomePageNodeData per item, in the same order, carrying only nid and type. Index i
     * here therefore refers to the same story as index i in storyItemsList.
     */
    private List<HomePageNodeData> generateHomePageNodeList() {
        List<HomePageNodeData> nodeId = new ArrayList<>();
        for (int i = 0; i < storyItemsList.size(); i++) {
            HomePageNodeData nodeIdObj = new HomePageNodeData();
            nodeIdObj.setNid(storyItemsList.get(i).getNid());
            nodeIdObj.setType(storyItemsList.get(i).getType());
            nodeId.add(nodeIdObj);
        }
        return nodeId;
    }

    @Override
    public int getItemCount() {
        return storyItemsList.size();
    }


    /**
     * Looks up the row's child views once per inflated row so binding does not repeat the
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relatedNewsLayout;
        TextView tvRelatedNewsTitle;
        TextView tvNewsTime;
        ImageView ivRelatedNews;
        ImageView ivBookmark;
        View viewDeviderRelatedNews;
        CardView cardViewImageLayout;
        ImageView shareButtonSwipe;

        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relatedNewsLayout = itemView.findViewById(R.id.related_news_layout);
            tvRelatedNewsTitle = itemView.findViewById(R.id.tv_news_title);
            ivRelatedNews = itemView.findViewById(R.id.iv_related_news);
            ivBookmark = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            viewDeviderRelatedNews = itemView.findViewById(R.id.border_line);
            cardViewImageLayout = itemView.findViewById(R.id.image_layout);
            shareButtonSwipe = itemView.findViewById(R.id.share_button_news_list_swipe);

            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            topStoryType = itemView.findViewById(R.id.topStoryType);

        }
    }

    /**
     * Sharing needs a non-null item with a non-empty path. Otherwise a retry toast is shown. The
     * tag list is cast to ArrayList, so getTagsList must return an ArrayList or null. The article
     * type is set to ARTICLE whatever the item's own type.
     */
    private void shareArticle(Item item) {
        if (item != null && !TextUtils.isEmpty(item.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                            .setArticleId(item.getNid())
                            .setArticleCategory(item.getFieldCategories())
                            .setTitle(item.getTitle())
                            .setTagList((ArrayList<String>) item.getTagsList())
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(item.getAuthored_on_stamp()).build(),
                    item.getPath(), mViewName);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
