/*
 * Binds a list of home-page nodes into top-stories rows of a RecyclerView, using the item layout
 * and view holder of TopStoriesRecyclerViewAdapter. Each bind fills the category, the title and
 * its read or unread colour, the image (unless lite mode is on) and a live or breaking badge. It
 * then sets three click handlers: open the item, share it, and toggle its bookmark. The open
 * handler starts ConsumptionControllerActivity for article and live blog items, passing the whole
 * list. The click handlers and the analytics call cast the context to BaseActivity, so the adapter
 * must be built with a BaseActivity as its context.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class SubCategoryAdapter  extends RecyclerView.Adapter<TopStoriesRecyclerViewAdapter.TopStoriesItemViewHolder> {
    // Data source for the recycler.
    private ArrayList<HomePageNodeData> dataList;

    /**
     * Used for colours, drawables, strings and starting activities. It is also cast to
     * BaseActivity for bookmarks and analytics.
     */
    private Context mContext;

    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    /**
     * Sent as the section in click analytics and passed to the share intent.
     */
    private String viewName = null;

    public SubCategoryAdapter(Context mContext, ArrayList<HomePageNodeData> dataList, String viewName) {
        this.mContext = mContext;
        this.viewName = viewName;
        this.dataList = dataList;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter so the RecyclerView redraws.
     */
    public void setDataList(ArrayList<HomePageNodeData> dataList) {
        this.dataList = dataList;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

    @Override
    public TopStoriesRecyclerViewAdapter.TopStoriesItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.top_stories_recyclerview_item, viewGroup, false);
        return new TopStoriesRecyclerViewAdapter.TopStoriesItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final TopStoriesRecyclerViewAdapter.TopStoriesItemViewHolder topStoriesItemViewHolder, final int position) {
        // A null entry skips all binding for this position.
        final HomePageNodeData data = dataList.get(position);
        if (data != null) {
            // Category and title are written when non-empty. Otherwise they are cleared so a
            // recycled holder does not keep the earlier item's text.
            if (!TextUtils.isEmpty(data.getCategory())) {
                topStoriesItemViewHolder.topStoriesCategory.setText(data.getCategory());
            } else {
                topStoriesItemViewHolder.topStoriesCategory.setText("");
            }
            if (!TextUtils.isEmpty(data.getTitle())) {
                topStoriesItemViewHolder.topStoriesTitle.setText(data.getTitle());

                // Read/unread colouring applies only to article, live blog and breaking types.
                // Other types get the unread colour.
                if (!TextUtils.isEmpty(data.getType()) &&
                        (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())
                                || data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())
                                || data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))
                ) {

                    // Read state is looked up by the node's nid.
                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid())) {
                        topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                } else {
                    topStoriesItemViewHolder.topStoriesTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                }
            } else {
                topStoriesItemViewHolder.topStoriesTitle.setText("");
            }
            // In lite mode the whole image card is hidden and no image is loaded.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                topStoriesItemViewHolder.topStoriesCardView.setVisibility(View.GONE);
            } else {
                topStoriesItemViewHolder.topStoriesCardView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance()
                            .loadTopStoryFieldImage(mContext,
                                    data.getFieldImage(),
                                    topStoriesItemViewHolder.topStoriesImage);
                } else {
                    // Items with no image URL show the small placeholder, which also replaces any
                    // image left on a recycled holder.
                    topStoriesItemViewHolder.topStoriesImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            }

            // A live blog shows the live badge only when isShowRedDot is Boolean true; a null
            // value hides the badge. A breaking item always shows its badge. Any other type hides
            // all three badge views.
            if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (data.isShowRedDot() != null && data.isShowRedDot()) {
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    topStoriesItemViewHolder.topStoryType.setVisibility(View.GONE);
                    topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    topStoriesItemViewHolder.ivTypeImage.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                topStoriesItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
            } else {
                topStoriesItemViewHolder.topStoryType.setVisibility(View.GONE);
                topStoriesItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                topStoriesItemViewHolder.ivTypeImage.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so it captures this bind's data and
            // position.
            topStoriesItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The card position reported is the item's adapter position.
                    addAnalyticsViewAllConsumption(data.getNid(), position, data.getCategory(),
                            data.getTitle(), viewName);
                    final String type = data.getType();
                    // Only article and live blog types open the detail screen, matched ignoring
                    // case. A breaking item is logged to analytics but does not open anything.
                    if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("ARTICLE")
                            || type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()))) {
                        Intent articleDetailsIntent = new Intent(mContext, ConsumptionControllerActivity.class);
                        articleDetailsIntent.putExtra("position", position);
                        // The full list and the tapped index let the consumption screen start at
                        // this item among all items in the list.
                        articleDetailsIntent.putParcelableArrayListExtra("contentType", dataList);
                        articleDetailsIntent.putExtra("content_id", dataList.get(position).getNid());
                        mContext.startActivity(articleDetailsIntent);
                    }
                }
            });

            topStoriesItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareArticle(data);
                }
            });

            // The icon shows the bookmark state as it is at bind time. addToBookmark and
            // removeBookmark receive the button and the drawable to show after the change.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                topStoriesItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                topStoriesItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            topStoriesItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) mContext;
                    // Live blog items are bookmarked as LIVE and every other type as NEWS.
                    BookmarkArticleType type = (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) ? BookmarkArticleType.LIVE : BookmarkArticleType.NEWS);
                    // Adding a bookmark needs a network connection, otherwise a toast is shown.
                    // Removing one is not gated on the network.
                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            activity.addToBookmark(data.getNid(), topStoriesItemViewHolder.bookmarkButtonSwipe,
                                    R.drawable.bookmark_button_news_list_swipe_fiiled, type);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        activity.removeBookmark(data.getNid(),
                                type, data.getCategory(), topStoriesItemViewHolder.bookmarkButtonSwipe,
                                R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

        }
    }

    /**
     * Logs a "cl_view_content" click through the activity. The position and section are joined to
     * "" to make strings, so card 3 becomes "3" and a null section becomes "null".
     */
    private void addAnalyticsViewAllConsumption(String articleId, int cardPosition, String itemCategory, String storyTitle, String itemSection) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                .setItemName("cl_view_content")
                .setItemCategory(itemCategory)
                .setArticleId(articleId)
                .setStoryTitle(storyTitle)
                .setCardPosition("" + cardPosition)
                .setSection("" + itemSection)
                .build());
    }

    /**
     * Sharing needs a non-empty path; otherwise a retry toast is shown. The article type is always
     * sent as ARTICLE, whatever the item's own type.
     */
    private void shareArticle(HomePageNodeData data) {

        if (data != null && !TextUtils.isEmpty(data.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder().
                            setArticleId(data.getNid())
                            .setArticleCategory(data.getCategory())
                            .setTitle(data.getTitle())
                            .setTagList((ArrayList<String>) data.getTagsList())
                            .setArticleType(ArticleType.ARTICLE.getType())
                            .setPubDate(data.getAuthoredOnStamp())
                            .build(),
                    data.getPath(), viewName);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
