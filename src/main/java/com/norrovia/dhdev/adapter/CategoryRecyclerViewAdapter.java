/*
 * Renders news items as rows with a title, a date, a thumbnail card, a LIVE or BREAKING badge, and
 * swipe bookmark and share buttons. onBindViewHolder sets each view again on every bind because
 * holders are recycled. While binding it reads shared state from BookmarkUtils (bookmark icon),
 * UserReadArticleUtils (read title color) and SingleTonClass (lite mode hides images). The
 * bookmark button adds or removes the bookmark through BaseActivity, depending on the current
 * bookmark state. The share button builds an article for Utils.openCustomShareIntent. Tapping the
 * row logs analytics and passes the whole list and the tapped position to
 * ConsumptionControllerActivity. The context must be a BaseActivity for the bookmark and analytics
 * paths.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<HomePageNodeData> mContentDataList;
    /**
     * Offset added to the row position for the analytics card position, e.g. parent 10 plus row 2
     * reports 12.
     */
    private int mParentPosition;
    private String mViewName;
    /**
     * When true, a row tap also sends the all-news article view event.
     */
    private boolean isTrackAnalytics;

    public CategoryRecyclerViewAdapter(Context context, ArrayList<HomePageNodeData> arraylist, int pos,String viewName, boolean trackAnalytics) {
        this.mContentDataList = arraylist;
        this.mContext = context;
        this.mParentPosition = pos;
        this.mViewName = viewName;
        this.isTrackAnalytics = trackAnalytics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_recyclerview_item, parent, false);
        return new CategoryItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            final CategoryItemViewHolder categoryItemViewHolder = (CategoryItemViewHolder) holder;

            // Sets the icon from the bookmark state at bind time, so the row shows the right icon
            // after it is recycled.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                categoryItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                categoryItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            categoryItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Throws if the adapter was built with a context that is not a BaseActivity.
                    BaseActivity activity = (BaseActivity) mContext;

                    BookmarkArticleType articleType;
                    // Live blogs are bookmarked as LIVE; every other type, including a missing
                    // type, is bookmarked as NEWS.
                    if (!TextUtils.isEmpty(data.getType()) && data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                        articleType = BookmarkArticleType.LIVE;
                    } else {
                        articleType = BookmarkArticleType.NEWS;
                    }

                    // The state is read again at click time, so a bookmark changed after binding
                    // still toggles the right way. Adding needs a network connection, but removing
                    // is attempted without checking one.
                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        // item is not bookmarked yet, bookmark it now
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            // The button and the filled drawable are handed over so the activity
                            // can update the icon itself.
                            activity.addToBookmark(data.getNid(), categoryItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, articleType);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        activity.removeBookmark(data.getNid(), articleType, data.getCategory(), categoryItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            // A live blog shows the LIVE badge only when isShowRedDot is TRUE. A null value counts
            // as false and is checked before unboxing. Breaking items always show their badge, and
            // every other type hides all three badge views.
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

            // Resets to the layout's default colors first, so a recycled row does not keep a read
            // or unread color from an earlier item. Only ARTICLE, LIVE_BLOG and BREAKING items
            // then get a read-state color.
            categoryItemViewHolder.categoryItemTitle.setTextColor(categoryItemViewHolder.defaultTitleColors);
            if (!TextUtils.isEmpty(data.getTitle())) {
                categoryItemViewHolder.categoryItemTitle.setText(data.getTitle());

                if (!TextUtils.isEmpty(data.getType()) &&
                        (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) ||
                                data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) ||
                                data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {

                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid())) {
                        categoryItemViewHolder.categoryItemTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        categoryItemViewHolder.categoryItemTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                }
            } else {
                categoryItemViewHolder.categoryItemTitle.setText("");
            }

            // The date view is made GONE for every row; when a date is present its text is set,
            // but nothing here makes the view visible again.
            categoryItemViewHolder.categoryItemDateTime.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getAuthoredOn())) {
                categoryItemViewHolder.categoryItemDateTime.setText(data.getAuthoredOn());
            }

            // Lite mode hides the whole image card and skips loading the image.
            if (SingleTonClass.getInstance().isLiteModeStatus()) {
                categoryItemViewHolder.categoryItemCard.setVisibility(View.GONE);
            } else {
                categoryItemViewHolder.categoryItemCard.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.getFieldImage())) {
                    ImageLoaderUtils.getInstance().loadCategoriesImage(mContext, data.getFieldImage(), categoryItemViewHolder.categoryItemImage);
                } else {
                    // A missing image URL shows a placeholder instead of leaving a picture from an
                    // earlier item.
                    categoryItemViewHolder.categoryItemImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
                }
            }

            categoryItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareArticle(data);
                }
            });

            categoryItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the card position offset by mParentPosition, under section
                    // mViewName.
                    addAnalyticsViewAllConsumption(data.getNid(), mParentPosition+position, data.getCategory(),data.getTitle(),mViewName);

                    if (isTrackAnalytics) {
                        ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(data.getTitle(), data.getCategory());
                    }

                    String type = data.getType();
                    // Live blogs are matched through CategoryNewsViewType, while ARTICLE and
                    // BREAKING are matched as literals, all ignoring case. Any other or missing
                    // type shows a retry toast and opens nothing.
                    if (!TextUtils.isEmpty(type)
                            && (type.equalsIgnoreCase(CategoryNewsViewType.LIVE_BLOG.getType())
                            || type.equalsIgnoreCase("ARTICLE")
                            || type.equalsIgnoreCase("BREAKING"))) {
                        sendToConsumption(position);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Sends the full list as a parcelable list along with the tapped index and that item's id. The
     * position must be a valid index into mContentDataList, or get throws.
     */
    public void sendToConsumption(int position) {

        Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("contentType", mContentDataList);
        intent.putExtra("content_id", mContentDataList.get(position).getNid());
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * -------------------------------******* Category Item View Holder Class *******-------------------------------
     */
    class CategoryItemViewHolder extends RecyclerView.ViewHolder {

        TextView categoryItemDateTime;
        TextView categoryItemTitle;
        ImageView categoryItemImage;
        ImageView bookmarkButtonSwipe;
        ImageView shareButtonSwipe;
        LinearLayout itemLayout;
        View divider;
        CardView categoryItemCard;
        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;
        /**
         * The title's colors taken from the layout, used to undo read or unread coloring when the
         * holder is rebound.
         */
        ColorStateList defaultTitleColors;

        /**
         * -------------------------------******* Category Item View Holder Constructor *******-------------------------------
         */

        CategoryItemViewHolder(View view) {
            super(view);

            categoryItemDateTime = view.findViewById(R.id.categoryItemDateTime);
            categoryItemTitle = view.findViewById(R.id.categoryItemTitle);
            // Read right after the lookup, before any binding has changed the title color.
            defaultTitleColors = categoryItemTitle.getTextColors();
            categoryItemImage = view.findViewById(R.id.categoryItemImage);
            bookmarkButtonSwipe = view.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = view.findViewById(R.id.share_button_news_list_swipe);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            divider = view.findViewById(R.id.divider);
            categoryItemCard = view.findViewById(R.id.categoryItemCard);
            tvTopStoryTypeTitle = view.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = view.findViewById(R.id.ivTypeImage);
            topStoryType = view.findViewById(R.id.topStoryType);
        }
    }

    /**
     * The event is named "cl_view_content". Appending "" turns a null section into the text "null"
     * rather than passing null.
     */
    private void addAnalyticsViewAllConsumption(String articleId, int position, String itemCategory, String storyTitle, String sectionName) {
        ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder
                .Builder()
                .setItemName("cl_view_content")
                .setItemCategory(itemCategory)
                .setArticleId(articleId)
                .setStoryTitle(storyTitle)
                .setCardPosition(position+ "")
                .setSection(sectionName + "")
                .build());
    }

    /**
     * Sharing needs a non-empty path, otherwise a retry toast is shown. The article is always
     * shared with type ARTICLE, whatever the item's own type is.
     */
    private void shareArticle(HomePageNodeData data) {
        if (data != null && !TextUtils.isEmpty(data.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(data.getNid())
                    .setArticleCategory(data.getCategory())
                    .setTitle(data.getTitle())
                    .setTagList((ArrayList) data.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(data.getAuthoredOnStamp())
                    .build(), data.getPath(), mViewName);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }
}
