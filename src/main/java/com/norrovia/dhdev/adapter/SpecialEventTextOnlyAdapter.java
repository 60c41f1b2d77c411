/*
 * Shows HomePageNodeData items as text-only opinion_recyclerview_item rows with a title, a share
 * button and a bookmark button. The title colour follows read state from UserReadArticleUtils, and
 * the bookmark icon follows BookmarkUtils. Bookmarking, analytics and navigation go through the
 * hosting context cast to BaseActivity, so it must be one. A row tap opens
 * ConsumptionControllerActivity for any item type, with no type check and no click-item event.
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
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.UserReadArticleUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.network.NetworkUtility;

import wd.rapr.lib.info.article.ArticleType;

public class SpecialEventTextOnlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The click handler casts this list to an ArrayList of Parcelable for the intent, so the list
     * supplied must be one.
     */
    private List<HomePageNodeData> mContentDataList;
    private Context mContext;
    private String mViewName;
    private boolean isTrackAnalytics;
    private boolean isMyNews;

    public SpecialEventTextOnlyAdapter(Context context, List<HomePageNodeData> contentDataList,
                                       String viewName, boolean isTrackAnalytics, boolean isMyNews) {
        mContentDataList = contentDataList;
        mContext = context;
        mViewName = viewName;
        this.isTrackAnalytics = isTrackAnalytics;
        this.isMyNews = isMyNews;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the same layout and holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opinion_recyclerview_item, parent, false);
        return new OpinionItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry is not bound, so its row keeps whatever the reused holder last showed.
        final HomePageNodeData data = mContentDataList.get(position);
        if (data != null) {
            final OpinionItemViewHolder opinionItemViewHolder = (OpinionItemViewHolder) holder;
            // The title is set only when it is non-empty, and its colour only when the type is
            // also non-empty. In other cases the holder keeps its previous text and colour.
            if (!TextUtils.isEmpty(data.getTitle())) {
                opinionItemViewHolder.title.setText(data.getTitle());
                if (!TextUtils.isEmpty(data.getType())) {
                    if (UserReadArticleUtils.getInstance().isArticleRead(data.getNid())) {
                        opinionItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesReadTitleColor));
                    } else {
                        opinionItemViewHolder.title.setTextColor(mContext.getColor(R.color.topStoriesTitleColor));
                    }
                }
            }

            opinionItemViewHolder.shareButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(data);
                }
            });

            // The icon reflects the bookmark state at bind time; the click handler below checks it
            // again.
            if (BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                opinionItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe_fiiled);
            } else {
                opinionItemViewHolder.bookmarkButtonSwipe.setImageResource(R.drawable.bookmark_button_news_list_swipe);
            }
            opinionItemViewHolder.bookmarkButtonSwipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    // The state is re-read at click time to decide between adding and removing.
                    // Only adding needs a network connection. Both paths always use the NEWS
                    // bookmark type, even for live blogs.
                    if (!BookmarkUtils.getInstance().isBookmarked(data.getNid())) {
                        if (NetworkUtility.getInstance().isNetworkAvailable(mContext)) {
                            baseActivity.addToBookmark(data.getNid(), opinionItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe_fiiled, BookmarkArticleType.NEWS);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        baseActivity.removeBookmark(data.getNid(), BookmarkArticleType.NEWS, data.getCategory(), opinionItemViewHolder.bookmarkButtonSwipe, R.drawable.bookmark_button_news_list_swipe);
                    }
                }
            });

            opinionItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article-view analytics run only when tracking is on, and isMyNews
                    // chooses which BaseActivity call handles them.
                    if (isTrackAnalytics) {
                        BaseActivity baseActivity = (BaseActivity) mContext;
                        if (isMyNews) {
                            baseActivity.addAnalyticsMyNewsArticleViews(data.getTitle(), data.getCategory());
                        } else {
                            baseActivity.addAnalyticsAllNewsArticleViews(data.getTitle(), data.getCategory());
                        }
                    }
                    Intent intent = new Intent(mContext,
                            ConsumptionControllerActivity.class);
                    // The extra keys match those read for the consumption screen in the general
                    // adapter: the tapped index, the whole list, and that item's nid.
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("contentType", (ArrayList<? extends Parcelable>) mContentDataList);
                    intent.putExtra("content_id", mContentDataList.get(position).getNid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // mContentDataList must not be null, or this throws.
        return mContentDataList.size();
    }


    /**
     * Caches the row's views once per inflated layout. findViewById returns null for any id that
     * the layout lacks.
     */
    class OpinionItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout itemLayout;
        View divider;
        ImageView bookmarkButtonSwipe, shareButtonSwipe;

        OpinionItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            itemLayout = view.findViewById(R.id.item_layout);
            divider = view.findViewById(R.id.divider);
            bookmarkButtonSwipe = view.findViewById(R.id.bookmark_button_news_list_swipe);
            shareButtonSwipe = view.findViewById(R.id.share_button_news_list_swipe);
        }
    }

    /**
     * A null item or empty path shows a retry toast. Otherwise the share always uses
     * ArticleType.ARTICLE and requires getTagsList to return an ArrayList.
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
