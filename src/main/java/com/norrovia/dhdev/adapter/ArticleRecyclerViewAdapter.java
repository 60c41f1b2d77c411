/*
 * Binds a list of home-page news nodes into cards that show an image, a title, an optional live or
 * breaking badge, and share and bookmark buttons. onCreateViewHolder inflates a single row layout
 * into an ArticleItemViewHolder. onBindViewHolder reads the node at the given position and sets
 * every view state again, because holders are recycled. Tapping an article or live blog opens
 * ConsumptionControllerActivity with the whole list and the tapped position. Share goes through
 * shareArticle, and the bookmark button calls into the hosting activity. The Context must be a
 * BaseActivity, since the click handlers cast it to one.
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
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class ArticleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference from the constructor, so the caller and this adapter share one list; the
     * whole list is also what gets passed to the detail screen on click.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    /**
     * Passed unchanged to the share intent as the screen label for shares made from this list.
     */
    private String mViewname = "";

    public ArticleRecyclerViewAdapter(Context mContext, List<HomePageNodeData> mContentDataList, String mViewname) {
        this.mContentDataList = mContentDataList;
        this.mContext = mContext;
        this.mViewname = mViewname;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_recylerview_item, parent, false);
        return new ArticleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before anything is set, so the holder keeps whatever its previous
        // binding showed.
        HomePageNodeData homePageNode = mContentDataList.get(position);
        if (homePageNode == null) {
            return;
        }
        // This cast holds because onCreateViewHolder returns an ArticleItemViewHolder for every
        // viewType.
        ArticleRecyclerViewAdapter.ArticleItemViewHolder articleViewHolder = (ArticleRecyclerViewAdapter.ArticleItemViewHolder) holder;
        // Only the last row hides its divider, e.g. position 4 in a list of 5; INVISIBLE keeps the
        // divider's space so row heights stay equal.
        if (position == mContentDataList.size() - 1) {
            articleViewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            articleViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Lite mode hides the whole image card and skips loading. Otherwise the placeholder is set
        // when there is no image URL, so a recycled card never keeps another article's picture.
        if (SingleTonClass.getInstance().isLiteModeStatus()) {
            articleViewHolder.articleCardView.setVisibility(View.GONE);
        } else {
            articleViewHolder.articleCardView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(homePageNode.getFieldImage())) {
                ImageLoaderUtils.getInstance().loadTopStoryFieldImage(mContext, homePageNode.getFieldImage(), articleViewHolder.articleImage);
            } else {
                articleViewHolder.articleImage.setImageDrawable(mContext.getDrawable(R.drawable.placeholder_small_horizontal));
            }
        }
        if (!TextUtils.isEmpty(homePageNode.getTitle())) {
            articleViewHolder.articleTitle.setText(homePageNode.getTitle());
            // The read or unread title colour applies only to article, live blog and breaking
            // types; every other type gets the normal colour. An empty title clears the text and
            // leaves the colour from the last binding.
            if (!TextUtils.isEmpty(homePageNode.getType()) && (homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType()) || homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {
                if (UserReadArticleUtils.getInstance().isArticleRead(homePageNode.getNid())) {
                    articleViewHolder.articleTitle.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                } else {
                    articleViewHolder.articleTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                }
            } else {
                articleViewHolder.articleTitle.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
            }
        } else {
            articleViewHolder.articleTitle.setText("");
        }

        // Each branch sets all three badge views. A live blog shows the live label with a red dot
        // only when isShowRedDot is Boolean TRUE; the null check avoids unboxing a null. Breaking
        // always shows its badge, and every other type hides it.
        if (!TextUtils.isEmpty(homePageNode.getType()) && homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
            if (homePageNode.isShowRedDot() != null && homePageNode.isShowRedDot()) {
                articleViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
                articleViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
                articleViewHolder.topStoryType.setVisibility(View.VISIBLE);
                articleViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_live));
                articleViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_red_dot));
            } else {
                articleViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
                articleViewHolder.ivTypeImage.setVisibility(View.GONE);
                articleViewHolder.topStoryType.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(homePageNode.getType()) && homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
            articleViewHolder.tvTopStoryTypeTitle.setVisibility(View.VISIBLE);
            articleViewHolder.ivTypeImage.setVisibility(View.VISIBLE);
            articleViewHolder.topStoryType.setVisibility(View.VISIBLE);
            articleViewHolder.tvTopStoryTypeTitle.setText(mContext.getString(R.string.type_breaking));
            articleViewHolder.ivTypeImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_breaking));
        } else {
            articleViewHolder.topStoryType.setVisibility(View.GONE);
            articleViewHolder.tvTopStoryTypeTitle.setVisibility(View.GONE);
            articleViewHolder.ivTypeImage.setVisibility(View.GONE);
        }

        // The analytics event needs both a title and a category. Navigation happens only for the
        // literal type "ARTICLE" or for live blog, both compared case-insensitively, so a breaking
        // item's tap logs analytics and nothing more.
        articleViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Add article view event in analytics
                if (!TextUtils.isEmpty(homePageNode.getTitle()) && !TextUtils.isEmpty(homePageNode.getCategory())) {
                    ((BaseActivity)mContext).addAnalyticsMyNewsArticleViews(homePageNode.getTitle(), homePageNode.getCategory());
                }
                String type = homePageNode.getType();
                if(!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("ARTICLE") || type.equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()))) {
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    // The position is the one captured when the row was bound. The list is cast to
                    // an ArrayList of Parcelable, so it must really be an ArrayList, or the click
                    // throws ClassCastException.
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
                    intent.putExtra("content_id", mContentDataList.get(position).getNid());
                    mContext.startActivity(intent);
                }
            }
        });

        articleViewHolder.share_button_news_list_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(homePageNode);
            }
        });

        // The icon reflects the bookmark state at bind time; the click handler below checks that
        // state again when tapped.
        if (BookmarkUtils.getInstance().isBookmarked(homePageNode.getNid())) {
            articleViewHolder.bookmark_button_news_list_swipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
        } else {
            articleViewHolder.bookmark_button_news_list_swipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
        }

        articleViewHolder.bookmark_button_news_list_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = ((BaseActivity) mContext);
                // Adding a bookmark needs a network connection; offline, a toast appears and
                // nothing else changes. A live blog is saved as LIVE and anything else as NEWS.
                // Removal passes NEWS and the node's category, along with the button and the
                // outline drawable for the activity to use.
                if (!BookmarkUtils.getInstance().isBookmarked(homePageNode.getNid())) {
                    if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                        if(!TextUtils.isEmpty(homePageNode.getType()) && homePageNode.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                            activity.addToBookmark(homePageNode.getNid(), articleViewHolder.bookmark_button_news_list_swipe, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.LIVE);
                        } else {
                            activity.addToBookmark(homePageNode.getNid(), articleViewHolder.bookmark_button_news_list_swipe, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.NEWS);
                        }
                    } else {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.please_check_your_internet_connection),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.removeBookmark(homePageNode.getNid(), BookmarkArticleType.NEWS, homePageNode.getCategory(), articleViewHolder.bookmark_button_news_list_swipe, R.drawable.bookmark_button_news_list_swipe);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    /**
     * Looks up each child view once per inflated row so that binding only sets values.
     */
    class ArticleItemViewHolder extends RecyclerView.ViewHolder {
        ImageView articleImage;
        TextView articleTitle;
        LinearLayout itemLayout;
        View divider;
        CardView articleCardView;
        ImageView bookmark_button_news_list_swipe, share_button_news_list_swipe;
        TextView tvTopStoryTypeTitle;
        ImageView ivTypeImage;
        RelativeLayout topStoryType;

        ArticleItemViewHolder(@NonNull View itemView) {
            super(itemView);
            articleImage = itemView.findViewById(R.id.articleImage);
            articleTitle = itemView.findViewById(R.id.articleTitle);
            itemLayout = itemView.findViewById(R.id.item_layout);
            divider = itemView.findViewById(R.id.articleSeparator);
            articleCardView = itemView.findViewById(R.id.articleCardView);
            bookmark_button_news_list_swipe = itemView.findViewById(R.id.bookmark_button_news_list_swipe);
            share_button_news_list_swipe = itemView.findViewById(R.id.share_button_news_list_swipe);
            tvTopStoryTypeTitle = itemView.findViewById(R.id.tvTopStoryTypeTitle);
            ivTypeImage = itemView.findViewById(R.id.ivTypeImage);
            topStoryType = itemView.findViewById(R.id.topStoryType);
        }
    }


    /**
     * Sharing requires a non-null node with a non-empty path; otherwise a retry toast is shown.
     * The descriptor is always typed ARTICLE whatever the node's type, and getTagsList must return
     * an ArrayList for the cast to hold.
     */
    private void shareArticle(HomePageNodeData homePageNodeData) {
        if (homePageNodeData != null && !TextUtils.isEmpty(homePageNodeData.getPath())) {
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder()
                    .setArticleId(homePageNodeData.getNid())
                    .setArticleCategory(homePageNodeData.getCategory())
                    .setTitle(homePageNodeData.getTitle())
                    .setTagList((ArrayList<String>) homePageNodeData.getTagsList())
                    .setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(homePageNodeData.getAuthoredOnStamp())
                    .build(), homePageNodeData.getPath(), mViewname);
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        }
    }

}
