/*
 * Shows one news shot card built from a serialized HomePageNodeData in the fragment arguments and
 * handles taps on it. When the view is created, the fragment reads its arguments, binds its views
 * and fills them, in that order. The summary is trimmed to its laid-out height after layout.
 * Bookmark state lives in isBookmarked: each resume re-reads it from BookmarkUtils, and the
 * bookmark button flips it, adding or removing the bookmark through the host activity. Pausing
 * reports a view event with the time since resume, and a tap on the card passes its position to
 * the shared listener held by AppObjects.
 */
package com.norrovia.dhdev.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.basecontrols.BaseFragment;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.OnListingCardClickedListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.AppObjects;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.Utils;

import java.util.ArrayList;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

public class NewsShotsDataFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mNewsShotImage, mNewsShotBookmark;
    private TextView mNewsShotTitle;
    private TextView mNewsShotCategory;
    private TextView mNewsShotSummary;
    private TextView mNewsShotDateTime;
    private CardView mNewsShotCard;
    /**
     * Card content read from the "data" argument; stays null if there are no arguments, and every
     * method that reads it checks for null first.
     */
    private HomePageNodeData mNewsShotsData;
    /**
     * Mirrors whether the article id is bookmarked; it decides whether the bookmark button adds or
     * removes the bookmark and is sent with the pause analytics.
     */
    private boolean isBookmarked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_news_shots, container, false);
    }

    @Override
    public void updateFragment() {

    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns early when the fragment is detached, so no views are bound and no data is read.
        if(!isAdded()){
            return;
        }
        // Arguments must be read first and views bound next, because setDataOnLayout reads
        // mNewsShotsData and writes into the bound views.
        getBundle();
        initView(view);
        setDataOnLayout();
    }


    /**
     * Re-reads the bookmark state by article id and swaps the icon to match, so a bookmark changed
     * elsewhere shows correctly after the next resume.
     */
    private void checkBookmark() {
        if (mNewsShotsData != null) {
            isBookmarked = BookmarkUtils.getInstance().isBookmarked(mNewsShotsData.getNid());
            if (isBookmarked) {
                mNewsShotBookmark.setImageResource(R.drawable.news_shots_bookmark_filled);
            } else {
                mNewsShotBookmark.setImageResource(R.drawable.news_shots_card_bookmark);
            }
        }
    }

    private void setDataOnLayout() {
        if (mNewsShotsData != null) {
            // Images are loaded only when lite mode is off and an image URL is present; otherwise
            // the image view keeps its layout default.
            if(!SingleTonClass.getInstance().isLiteModeStatus() && !TextUtils.isEmpty(mNewsShotsData.getFieldImage())) {
                ImageLoaderUtils.getInstance().consumptionImage(mContext,mNewsShotsData.getFieldImage(), mNewsShotImage);
            }
            // Each text field is set only when its value is non-empty, so a missing value leaves
            // the layout's text in place.
            if (!TextUtils.isEmpty(mNewsShotsData.getCategory()))
                mNewsShotCategory.setText(mNewsShotsData.getCategory());
            if (!TextUtils.isEmpty(mNewsShotsData.getTitle())) {
                mNewsShotTitle.setText(mNewsShotsData.getTitle());
            }
            if (!TextUtils.isEmpty(mNewsShotsData.getSummary())) {
                mNewsShotSummary.setText(mNewsShotsData.getSummary());

                // Limit the summary to the lines that fit in its laid-out height
                mNewsShotSummary.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = mNewsShotSummary.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        // Both specs are UNSPECIFIED, so measure() lets the text size itself
                        // freely; the line count below uses getHeight(), the height from the
                        // finished layout, which is known because this runs in a posted Runnable.
                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(mNewsShotSummary.getWidth(), View.MeasureSpec.UNSPECIFIED);
                        final int heightSpec = View.MeasureSpec.makeMeasureSpec(mNewsShotSummary.getHeight(), View.MeasureSpec.UNSPECIFIED);
                        mNewsShotSummary.measure(widthSpec, heightSpec);
                        int ht = mNewsShotSummary.getHeight();
                        // Integer division rounds down, so a 300 px view with 48 px lines gives 6
                        // lines and the seventh is cut off with an ellipsis; a view shorter than
                        // one line gives 0.
                        int lines = ht / mNewsShotSummary.getLineHeight();
                        mNewsShotSummary.setMaxLines(lines);
                        mNewsShotSummary.setEllipsize(TextUtils.TruncateAt.END);
                    }
                });
            }
            if (!TextUtils.isEmpty(mNewsShotsData.getAuthoredOn()))
                mNewsShotDateTime.setText(mNewsShotsData.getAuthoredOn());
        }
    }

    /**
     * Zero-based position of this shot among its siblings, taken from the "position" argument.
     */
    private int mPosition;
    /**
     * Set from the "is_last_news_shot" argument; when true, onResume makes sure the card is
     * visible.
     */
    private boolean isLastNewsShot = false;

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null if the bundle has no "data" entry; the cast fails if that entry is a
            // different Serializable type.
            mNewsShotsData = (HomePageNodeData) bundle.getSerializable("data");
            bundle.getInt("dataSize");
            mPosition = bundle.getInt("position");
            isLastNewsShot = bundle.getBoolean("is_last_news_shot");
        }
    }


    @Override
    public void refreshFragment() {

    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void setScrollToZero() {

    }

    private ImageView newsShotShare;
    private TextView mFullStory;

    /**
     * Four views get this fragment as click listener: the card, bookmark, share and full story
     * views. The full story text is also underlined.
     */
    private void initView(View view) {

        mNewsShotImage = view.findViewById(R.id.newsShotImage);
        mNewsShotCard = view.findViewById(R.id.newsShotCard);
        mNewsShotCategory = view.findViewById(R.id.newsShotCategory);
        mNewsShotTitle = view.findViewById(R.id.newsShotTitle);
        mNewsShotSummary = view.findViewById(R.id.newsShotSummary);
        view.findViewById(R.id.newsShotSummarySeparator);
        mNewsShotDateTime = view.findViewById(R.id.newsShotDateTime);
        mNewsShotBookmark = view.findViewById(R.id.newsShotBookmark);
        newsShotShare = view.findViewById(R.id.newsShotShare);
        mNewsShotCard.setOnClickListener(this);
        mNewsShotBookmark.setOnClickListener(this);
        newsShotShare.setOnClickListener(this);
        mFullStory = view.findViewById(R.id.fullStory);
        // ORs in the underline flag so the paint flags already set on the view are kept.
        mFullStory.setPaintFlags(mFullStory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mFullStory.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no data there is no article to report, so only the superclass pause runs.
        if (mNewsShotsData == null) {
            return;
        }
        // Elapsed milliseconds since mResumeTime divided by 1000; for example, 90,000 ms gives 90,
        // which is sent as the string "90".
        long timeSpentInMins = (System.currentTimeMillis() - mResumeTime) / 1000;
        addAnalyticsViewItem(new ArticleBuilder.Builder()
                .setArticleId(mNewsShotsData.getNid())
                .setArticleCategory(mNewsShotsData.getCategory())
                .setTitle(mNewsShotsData.getTitle())
                .setIsBookmarked(isBookmarked + "")
                .setTimeSpent(timeSpentInMins + "")
                .build(),
                "sct_news_shots");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The last shot's card is made visible here if the layout hid it.
        if (isLastNewsShot && mNewsShotCard.getVisibility() != View.VISIBLE) {
            mNewsShotCard.setVisibility(View.VISIBLE);
        }
        // Runs on every resume, so the icon and isBookmarked follow bookmark changes made while
        // this fragment was paused.
        checkBookmark();
    }

    @Override
    public void startStory() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All tap targets on the card's content share one branch: log the 1-based position,
            // then ask the listener to open the card.
            case R.id.newsShotCard:
            case R.id.newsShotImage:
            case R.id.newsShotCategory:
            case R.id.newsShotTitle:
            case R.id.newsShotSummary:
            case R.id.fullStory:
                // The analytics position is 1-based, so the first shot (mPosition 0) is reported
                // as 1.
                addAnalyticsNewsShotViews(mPosition + 1);
                OnListingCardClickedListener onListingCardClickedListener = AppObjects.getInstance().getOnListingCardClickedListener();
                // The listener is held globally and may not be set, in which case the tap is only
                // logged.
                if (onListingCardClickedListener != null) {
                    onListingCardClickedListener.onCardClicked(mPosition);
                }
                break;
            case R.id.newsShotBookmark:
                // Acts as a toggle: an unbookmarked shot is bookmarked, and a bookmarked one is
                // removed and its icon reset to the outline drawable.
                if (!isBookmarked && mNewsShotsData != null) {
                    bookmarkAction();
                } else if (mNewsShotsData != null) {
                    // The flag is cleared before removeBookmark runs, so the state is reset
                    // whatever that call does.
                    isBookmarked = false;
                    removeBookmark(mNewsShotsData.getNid(), BookmarkArticleType.NEWS, mNewsShotsData.getCategory(), mNewsShotBookmark, R.drawable.news_shots_card_bookmark);
                }

                break;
            case R.id.newsShotShare:
                shareArticle(mNewsShotsData);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void bookmarkAction() {
        if (mNewsShotsData != null) {

            // Logging to RAPRTracker is wrapped so that an exception there is printed and the
            // bookmark is still saved below.
            try {
                ArticleInfo articleInfo = new ArticleInfo.Builder()
                        .setEvent(Event.BOOKMARK)
                        .setId(mNewsShotsData.getNid())
                        .setPubDate(mNewsShotsData.getAuthoredOnStamp())
                        .setArticleType(ArticleType.ARTICLE)
                        .setCategory(mNewsShotsData.getCategory())
                        .setTags((ArrayList) mNewsShotsData.getTagsList())
                        .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                        .build();
                RAPRTracker.instance().logArticle(articleInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((BaseActivity) mContext).addToBookmark(mNewsShotsData.getNid(), mNewsShotBookmark, R.drawable.news_shots_bookmark_filled, BookmarkArticleType.NEWS);
            isBookmarked = true;
            // Same seconds-since-resume value as in onPause, with scroll depth fixed at 0 and not
            // recommended.
            long timeSpentInMins = (System.currentTimeMillis() - mResumeTime) / 1000;
            ((BaseActivity) mContext).addAnalyticsBookmark(new ArticleBuilder.Builder().setArticleId(mNewsShotsData.getNid())
                    .setArticleCategory(mNewsShotsData.getCategory())
                    .setTitle(mNewsShotsData.getTitle())
                    .setTimeSpent(timeSpentInMins + "")
                    .setIsRecommended(false + "")
                    .setScrollDepth(0)
                    .build(), "sc_article_consumption");
        }
    }

    private void shareArticle(HomePageNodeData homePageNodeData) {
        // Sharing needs a path for the link, so null data or an empty path only shows a retry
        // toast.
        if (homePageNodeData == null || TextUtils.isEmpty(homePageNodeData.getPath())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
        } else {
            // The share sheet gets the article's id, category, title, tags, type and publish date,
            // and the path is passed as a separate argument.
            Utils.openCustomShareIntent(mContext, new ArticleBuilder.Builder().setArticleId(homePageNodeData.getNid()).setArticleCategory(homePageNodeData.getCategory())
                    .setTitle(homePageNodeData.getTitle()).setTagList((ArrayList) homePageNodeData.getTagsList()).setArticleType(ArticleType.ARTICLE.getType())
                    .setPubDate(homePageNodeData.getAuthoredOnStamp()).build(), homePageNodeData.getPath(), "sc_article_consumption");
        }

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String error) {

    }
}
