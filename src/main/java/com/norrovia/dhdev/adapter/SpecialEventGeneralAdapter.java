/*
 * Shows a list of HomePageNodeData items as rows of the category_recyclerview_item layout, using
 * one holder type for every position. Each bind does four things: it sets the bookmark icon from
 * BookmarkUtils, shows a LIVE or BREAKING badge based on the item's type, colours the title by
 * read state, and shows the thumbnail card unless lite mode is on. A row tap logs a click-item
 * event, optionally logs an article view, and then opens ConsumptionControllerActivity with the
 * whole list and the tapped index. Share and bookmark taps go to Utils and the hosting activity.
 * The click handlers cast the context to BaseActivity, so the adapter must be built with one.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.CategoryNewsViewType;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class SpecialEventGeneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is handed as-is to ConsumptionControllerActivity, and sendToConsumption casts it to
     * an ArrayList of Parcelable. The list passed in must therefore be an ArrayList whose items
     * are Parcelable.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * This offset is added to the row index to give the analytics card position; for example,
     * parent 3 and row 2 are reported as "5".
     */
    private int mParentPosition;
    /**
     * The section name sent with click analytics and share intents.
     */
    private String mViewName;
    /**
     * When false, row taps skip the article-view analytics but still send the click-item event.
     */
    private boolean isTrackAnalytics;
    /**
     * This flag chooses between the MyNews and AllNews article-view analytics calls on
     * BaseActivity.
     */
    private boolean isMyNews;

    public SpecialEventGeneralAdapter(Context context, List<HomePageNodeData> contentDataList,
                               int parentPosition, String viewName, boolean isTrackAnalytics,
                               boolean isMyNews) {
        mContentDataList = contentDataList;
        mContext = context;
        mParentPosition = parentPosition;
        mViewName = viewName;
        this.isTrackAnalytics = isTrackAnalytics;
        this.isMyNews = isMyNews;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same layout and holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_recyclerview_item, parent, false);
        return new CategoryItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry is not bound, so its row keeps whatever views and listeners the reused
        // holder last had.
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            final CategoryItemViewHolder categoryItemViewHolder = (CategoryItemViewHolder) holder;

            // The icon reflects the bookmark state at bind time only.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                categoryItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                categoryItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            // The click re-checks isBookmarked instead of trusting the bound icon, so a bookmark
            // change made elsewhere since the bind decides whether to add or remove.
            categoryItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    // Live blogs are bookmarked as LIVE; every other type, including an empty one,
                    // is bookmarked as NEWS. The type match ignores case.
                    BookmarkArticleType type = BookmarkArticleType.NEWS;
                    if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        type = BookmarkArticleType.LIVE;
                    }
                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        // Only adding needs a network check; removal goes ahead offline.
                        // BaseActivity receives the button and the drawable for the new state.
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            baseActivity.addToBookmark(data.getNid(), categoryItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, type);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        baseActivity.removeBookmark(data.getNid(), type, data.getCategory(), categoryItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            // A LIVE_BLOG item shows the "live" badge with a red dot only when isShowRedDot is
            // true, and a null value counts as false. A BREAKING item always shows its badge. Any
            // other type hides all three badge views. Every branch sets the visibility explicitly
            // because holders are reused across items.
            if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                if (data.isShowRedDot() != null && data.isShowRedDot()) {
                    categoryItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                    categoryItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                    categoryItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                    categoryItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                    categoryItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
                } else {
                    categoryItemViewHolder.topStoryType.setVisibility(View.GONE);
                    categoryItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                    categoryItemViewHolder.ivTypeImage.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                categoryItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                categoryItemViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                categoryItemViewHolder.topStoryType.setVisibility(View.VISIBLE);
                categoryItemViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
                categoryItemViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
            } else {
                categoryItemViewHolder.topStoryType.setVisibility(View.GONE);
                categoryItemViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                categoryItemViewHolder.ivTypeImage.setVisibility(View.GONE);
            }

            categoryItemViewHolder.categoryItemTitle.setText(data.getTitle());
            // The default colour is set before the type check so that a reused holder does not
            // carry the read colour onto an item that does not qualify.
            categoryItemViewHolder.categoryItemTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
            if (!TextUtils.isEmpty(data.getTitle())) {
                // The read title colour is applied only for article, live blog and breaking
                // items, and only when the title is non-empty.
                if (!TextUtils.isEmpty(data.getType()) && (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())
                        || data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())
                        || data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {

                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid())) {
                        categoryItemViewHolder.categoryItemTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        categoryItemViewHolder.categoryItemTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                }
            }

            // The date/time view is set to GONE on every bind, whatever authoredOn holds.
            categoryItemViewHolder.categoryItemDateTime.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(data.getAuthoredOn())) {
                categoryItemViewHolder.categoryItemDateTime.setText(data.getAuthoredOn());
            }

            // In lite mode the whole image card is hidden and no image is loaded. Otherwise an
            // empty image URL gets the small horizontal placeholder.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                categoryItemViewHolder.categoryItemCard.setVisibility(View.GONE);
            } else {
                categoryItemViewHolder.categoryItemCard.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadCategoriesImage(mContext, data.getFieldImage(), categoryItemViewHolder.categoryItemImage);
                } else {
                    categoryItemViewHolder.categoryItemImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            }

            // Each bind creates new listeners that capture this item and position, replacing the
            // holder's previous ones.
            categoryItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(data);
                }
            });


            categoryItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click-item event is logged before the type check, so taps on unsupported
                    // types are still recorded. The card position is the parent offset plus this
                    // row's index.
                    addAnalyticsViewAllConsumption(data.getNid(), (mParentPosition + position), data.getCategory(), data.getTitle(), mViewName);
                    if (isTrackAnalytics) {
                        BaseActivity baseActivity = (BaseActivity) mContext;
                        if (isMyNews) {
                            baseActivity.addAnalyticsMyNewsArticleViews(data.getTitle(), data.getCategory());
                        } else {
                            baseActivity.addAnalyticsAllNewsArticleViews(data.getTitle(), data.getCategory());
                        }
                    }
                    String contentType = data.getType();
                    // Only LIVE_BLOG (taken from CategoryNewsViewType) and the literals "ARTICLE"
                    // and "BREAKING" open the consumption screen, matched without regard to case.
                    // Any other or empty type shows a retry toast.
                    if (!TextUtils.isEmpty(contentType) && (contentType.equalsIgnoreCase(CategoryNewsViewType.LIVE_BLOG.getType()) || contentType.equalsIgnoreCase("ARTICLE") || contentType.equalsIgnoreCase("BREAKING"))) {
                        sendToConsumption(position);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The intent carries the full list under "contentType", the tapped index under "position", and
     * that item's nid under "content_id". position must be a valid index into the list.
     */
    public void sendToConsumption(int position) {
        Intent consumptionIntent = new Intent(mContext, ConsumptionControllerActivity.class);
        consumptionIntent.putExtra("position", position);
        consumptionIntent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
        consumptionIntent.putExtra("content_id", mContentDataList.get(position).getNid());
        mContext.startActivity(consumptionIntent);
    }

    @Override
    public int getItemCount() {
        // mContentDataList must not be null, or this throws when RecyclerView asks for the count.
        return mContentDataList.size();
    }


    /**
     * Caches the row's views once per inflated layout. findViewById returns null for any id that
     * the layout lacks.
     */
    class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        TextView categoryItemTitle, categoryItemDateTime, tvTopStoryTypeTitle;
        ImageView categoryItemImage, shareButtonSwipe, bookmarkButtonSwipe, ivTypeImage;
        LinearLayout itemLayout;
        View divider;
        CardView categoryItemCard;
        RelativeLayout topStoryType;

        CategoryItemViewHolder(View view) {
            super(view);
            categoryItemDateTime = view.findViewById(R.id.categoryItemDateTime);
            categoryItemTitle = view.findViewById(R.id.categoryItemTitle);
            categoryItemImage = view.findViewById(R.id.categoryItemImage);
            bookmarkButtonSwipe = view.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = view.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = view.findViewById(R.id.item_layout);
            divider = view.findViewById(R.id.divider);
            categoryItemCard = view.findViewById(R.id.categoryItemCard);
            tvTopStoryTypeTitle = view.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = view.findViewById(R.id.ivTypeImage);
            topStoryType = view.findViewById(R.id.topStoryType);
        }
    }

    /**
     * Sends a "cl_view_content" click item through BaseActivity. The card position and section are
     * turned into strings by concatenation, so a null sectionName is sent as "null".
     */
    private void addAnalyticsViewAllConsumption(String articleId, int cardPosition, String storyCategory, String storyTitle, String sectionName) {
        ((BaseActivity) mContext).addAnalyticsClickItem(
                new ClickItemBuilder.Builder()
                        .setItemName("cl_view_content")
                        .setItemCategory(storyCategory)
                        .setArticleId(articleId)
                        .setStoryTitle(storyTitle)
                        .setCardPosition("" + cardPosition)
                        .setSection("" + sectionName)
                        .build()
        );
    }

    /**
     * A null item or empty path shows a retry toast instead of sharing. Otherwise the share always
     * uses ArticleType.ARTICLE, whatever the item's own type, takes the publish date from
     * authoredOnStamp, and passes the path and view name to Utils.openCustomShareIntent. The tag
     * list is cast to ArrayList, so getTagsList must return one.
     */
    private void shareArticle(HomePageNodeData data) {
        if (data == null || TextUtils.isEmpty(data.getPath())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        } else {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(data.getNid())
                    .setArticleCategory(data.getCategory())
                    .setTitle(data.getTitle())
                    .setTagList(((ArrayList) data.getTagsList()))
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(data.getAuthoredOnStamp())
                    .build(), data.getPath(), mViewName);
        }
    }
}
