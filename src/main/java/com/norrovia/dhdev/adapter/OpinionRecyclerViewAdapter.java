/*
 * Shows a list of HomePageNodeData items as opinion rows, each with a title, a share button, a
 * bookmark button and a tappable body. Every bind reads shared singletons to style the row: the
 * read-state store colours article-like titles, and the bookmark store picks the filled or empty
 * bookmark icon. Taps go to the hosting BaseActivity for bookmarking and analytics, to the share
 * helper through shareArticle, or to ConsumptionControllerActivity with the whole list and the
 * tapped position. The constructor's context must be a BaseActivity, because the click handlers
 * cast it.
 */
package com.norrovia.dhdev.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class OpinionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Stored as the reference the caller passed in. The row-tap handler also casts it to
     * ArrayList, so the caller must pass an ArrayList or the tap throws ClassCastException.
     */
    private List<HomePageNodeData> mContentDataList;
    /**
     * Passed unchanged to the share helper on every share from this list.
     */
    private String mViewName;

    public OpinionRecyclerViewAdapter(Context mContext, List<HomePageNodeData> mContentDataList, String viewName) {
        this.mContentDataList = mContentDataList;
        this.mContext = mContext;
        this.mViewName = viewName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Every row uses this one layout, so viewType is ignored.
        View view = layoutInflater.inflate(R.layout.opinion_recyclerview_item, viewGroup, false);
        return new OpinionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            final OpinionItemViewHolder opinionItemViewHolder = (OpinionItemViewHolder) viewHolder;

            if (!TextUtils.isEmpty(data.getTitle())) {

                opinionItemViewHolder.title.setText(data.getTitle());
                // Only the three article-like types get read or unread colouring. For example, a
                // LIVE_BLOG row whose nid is in the read store shows the read colour. Any other
                // type falls back to the layout's default colours.
                if (!TextUtils.isEmpty(data.getType()) && (data.getType().equalsIgnoreCase(HomeNewsViewType.ARTICLE.getType())
                        || data.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType()) || data.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType()))) {
                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid())) {
                        opinionItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        opinionItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                } else {
                    // Holders are recycled, so the default must be restored here. Without it, a
                    // non-article row could keep the read or unread colour of the row it showed
                    // last.
                    opinionItemViewHolder.title.setTextColor(opinionItemViewHolder.defaultTitleColors);
                }
            }

            //SHARE
            opinionItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareArticle(data);
                }
            });

            // The icon is set on every bind from the bookmark store, so a recycled holder never
            // keeps another item's bookmark state.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                opinionItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                opinionItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }

            //BOOKMARK
            opinionItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    BaseActivity activity = (BaseActivity) mContext;
                    // The bookmark state is checked again at tap time rather than reused from
                    // bind, so a change made since binding takes the right branch.
                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {

                        // Adding needs a network connection. Removing checks none and goes
                        // straight to the activity.
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            activity.addToBookmark(data.getNid(), opinionItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.NEWS);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        activity.removeBookmark(data.getNid(), BookmarkArticleType.NEWS, data.getCategory(), opinionItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            opinionItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) mContext).addAnalyticsAllNewsArticleViews(data.getTitle(), data.getCategory());
                    Intent intent = new Intent(mContext, ConsumptionControllerActivity.class);
                    // The position is the one captured at bind time, so it can differ from the
                    // row's current place if the list shifts without a rebind.
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<HomePageNodeData>) mContentDataList);
                    intent.putExtra("content_id", mContentDataList.get(position).getNid());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Null entries still get a holder. Clearing the text and all three click listeners
            // stops a recycled holder from acting on the item it showed before.
            OpinionItemViewHolder emptyHolder = (OpinionItemViewHolder) viewHolder;
            emptyHolder.title.setText(null);
            emptyHolder.shareButtonSwipe.setOnClickListener(null);
            emptyHolder.bookmarkButtonSwipe.setOnClickListener(null);
            emptyHolder.itemLayout.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        return mContentDataList.size();
    }

    class OpinionItemViewHolder extends RecyclerView.ViewHolder {
        ImageView bookmarkButtonSwipe, shareButtonSwipe;
        TextView title;
        RelativeLayout itemLayout;
        View divider;
        ColorStateList defaultTitleColors;

        OpinionItemViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            // Captured before any bind changes the colour, so it holds the layout's own title
            // colours for later restores.
            this.defaultTitleColors = this.title.getTextColors();
            this.itemLayout = view.findViewById(R.id.item_layout);
            this.divider = view.findViewById(R.id.divider);
            this.bookmarkButtonSwipe = view.findViewById(R.id.bookmark_button_news_list_swipe);
            this.shareButtonSwipe = view.findViewById(R.id.share_button_news_list_swipe);
        }
    }


    private void shareArticle(HomePageNodeData mPopularContentListData) {

        // A null item or missing path leaves nothing to share, so the user is asked to retry
        // instead.
        if (mPopularContentListData == null || TextUtils.isEmpty(mPopularContentListData.getPath())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
            return;
        }

        // The article type is always ARTICLE here, whatever the item's own type. The tag-list cast
        // needs getTagsList to return an ArrayList.
        ArticleBuilder articleBuilder = new ArticleBuilder.Builder()
                .setArticleId(mPopularContentListData.getNid())
                .setArticleCategory(mPopularContentListData.getCategory())
                .setTitle(mPopularContentListData.getTitle())
                .setTagList((ArrayList<String>) mPopularContentListData.getTagsList())
                .setArticleType(ArticleType.ARTICLE.getType())
                .setPubDate(mPopularContentListData.getAuthoredOnStamp())
                .build();


        Utils.openCustomShareIntent(mContext, articleBuilder, mPopularContentListData.getPath(), mViewName);
    }
}
