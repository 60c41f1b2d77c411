/*
 * Shows the photo album for the article id passed in the intent, as a vertical list.
 * getPhotoConsumptionUrl fills the config's page template with that id, then either requests the
 * album from the network or, for a bookmarked article, reads it back from the saved JSON file.
 * Both sources go through the same handling: a NEXT_ALBUM node is taken out and its path becomes
 * the pagination URL, and the other nodes are appended to mPhotoList, the one list the adapter
 * shows. The first node of photoConsumptionResponse feeds the bookmark record and the analytics
 * sent on bookmark and on every onStop. A pause longer than ten minutes sends the user to
 * HomeActivity when the screen resumes.
 */
package com.norrovia.dhdev.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.PhotoConsumptionAdapter;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.listener.OnLastItemVisibleListener;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.photoconsumption.PhotoConsumptionResponse;
import com.norrovia.dhdev.model.photoconsumption.PhotoListNode;
import com.norrovia.dhdev.utils.RequestCode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.ValidationUtility;

import wd.rapr.lib.base.RAPRTracker;
import wd.rapr.lib.info.article.ArticleInfo;
import wd.rapr.lib.info.article.ArticleType;
import wd.rapr.lib.info.article.Event;

public class PhotoListConsumptionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The single list handed to the adapter; the first page and every later page are appended to
     * it, and it is never cleared.
     */
    private List<PhotoListNode> mPhotoList = new ArrayList<>();
    private RecyclerView mRecyclerviewPhotoList;
    /**
     * Starts true, so the screen does not page until a NEXT_ALBUM node or a NEXT_ALBUM_LIST
     * response sets it false.
     */
    private boolean noMoreNewsAvailable = true;
    private PhotoConsumptionAdapter mPhotoConsumptionAdapter;
    private TextView mErrorMessage;
    private int mPage = 0;
    private String mPaginationUrl;
    private String mBaseUrl;
    private String mArticleId,mImgUrl;
    private String mCategory;
    private ImageView imgBookmark;
    /**
     * Size of mPhotoList after the last setAdapter call, used as the divisor for scroll depth.
     */
    private int mTotalItems;
    /**
     * Counts only nodes that arrived in NEXT_ALBUM_LIST responses; the first page is not included
     * when this is compared with the server total.
     */
    private int listSize = 0;
    private boolean isRecommended;
    private boolean isBookmarked;
    public boolean isDeepLink = false;
    /**
     * Set in onPause and read in onResume to measure how long the screen was in the background.
     */
    private long articleGoesIntoBackgroundTime;
    private boolean isAppGoesIntoBackground = false;
    /**
     * Holds the first-page or bookmarked response, and later pages do not replace it. It stays
     * null until a load succeeds, and its first node supplies the category, title, tags and date
     * for the bookmark and the analytics.
     */
    private PhotoConsumptionResponse photoConsumptionResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_consumption);
        // Reset so that onResume does not finish this screen straight away; onBackPressed sets the
        // shared flag to true.
        DHApplication.saveState = false;
        setScreenName("sc_photo_consumption");
        // initView has to run first, because getPhotoConsumptionUrl calls checkBookmark, which
        // sets the image on imgBookmark.
        initView();
        getPhotoConsumptionUrl();
        askForNotificationPermission();
    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    public void setDeepLink(boolean deepLink) {
        isDeepLink = deepLink;
    }

    private void initView() {
        mProgressBar = findViewById(R.id.progressBar);
        mErrorMessage = findViewById(R.id.errorMessage);
        ImageView mIcBack = findViewById(R.id.ic_back);
        mIcBack.setOnClickListener(this);
        mRecyclerviewPhotoList = findViewById(R.id.rv_photos_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerviewPhotoList.setLayoutManager(linearLayoutManager);
        imgBookmark = findViewById(R.id.img_bookmark);
        imgBookmark.setOnClickListener(this);
    }

    private void getPhotoConsumptionUrl() {
        // Without an article_id extra nothing is loaded, and neither the progress bar nor an error
        // message is shown.
        if (getIntent() != null && getIntent().getStringExtra("article_id") != null) {
            isDeepLink = getIntent().getBooleanExtra("is_deep_link", false);
            mArticleId = getIntent().getStringExtra("article_id");
            mImgUrl = getIntent().getStringExtra("img_url");
            // getExtras() cannot be null here, because a string extra was just read from it.
            if (getIntent().getExtras().containsKey("Category")) {
                mCategory = getIntent().getStringExtra("Category");
            }
            // Runs before the load, because isBookmarked decides whether the data comes from the
            // saved file or from the network.
            checkBookmark();
            ConfigModel mConfig = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            // If the stored config is missing, or its base URL, page template or the article id is
            // empty, nothing loads and no message is shown.
            if (mConfig != null) {
                if (!TextUtils.isEmpty(mConfig.getBaseUrl()) && !TextUtils.isEmpty(mConfig.getPhotoConsumptionpage())&& !TextUtils.isEmpty(mArticleId)) {
                    // Kept in a field so that the NEXT_ALBUM api path found in either load path
                    // can be prefixed with it.
                    mBaseUrl = mConfig.getBaseUrl();
                    String mPhotoConsumptionUrl = mBaseUrl + mConfig.getPhotoConsumptionpage();
                    mPhotoConsumptionUrl = mPhotoConsumptionUrl.replaceAll("@@node_id@@", mArticleId);
                    if (isBookmarked) {
                        // Bookmarked albums are read from local storage, with no network check and
                        // no progress indicator.
                        loadBookmarkedData(mArticleId);
                    } else {
                        showProgress();
                        // When there is no connection the error text replaces the progress
                        // indicator and no request is made.
                        if (NetworkUtility.getInstance().isNetworkAvailable(this))
                            getPhotoConsumptionList(mPhotoConsumptionUrl, RequestCode.PHOTO_CONSUMPTION_LIST);
                        else
                            showErrorMessage(getResources().getString(R.string.please_check_your_internet_connection));
                    }
                }
            }

        }
    }

    /**
     * Any failure ends in the catch, which shows the retry message. This covers an id with no
     * saved path (new File(null) throws), an unreadable file and bad JSON.
     */
    private void loadBookmarkedData(String articleId) {
        try {
            BookmarkFileUtils fileUtils = BookmarkFileUtils.getInstance();
            // Looks up the saved file path stored for this article id.
            String fileNamePath = fileUtils.getAllBookmarkIds().get(articleId);
            File mFile = new File(fileNamePath);
            String bookmarkData = fileUtils.getStringFromFile(mFile);
            photoConsumptionResponse = new Gson().fromJson(bookmarkData, PhotoConsumptionResponse.class);
            List<PhotoListNode> mPhotoListNodeList = photoConsumptionResponse.getNode();
            if (mPhotoListNodeList != null&&mPhotoListNodeList.size() > 0) {
                for (int k = 0; k < mPhotoListNodeList.size(); k++) {
                    PhotoListNode photoListNode = mPhotoListNodeList.get(k);
                    // A NEXT_ALBUM node with an api path means more pages exist. Its path,
                    // prefixed with mBaseUrl, becomes mPaginationUrl, and the node is removed so
                    // it is not shown as a photo.
                    if (!TextUtils.isEmpty(photoListNode.getViewType()) && photoListNode.getViewType().equalsIgnoreCase("NEXT_ALBUM") && !TextUtils.isEmpty(photoListNode.getApiUrl())) {
                        mPaginationUrl = mBaseUrl + photoListNode.getApiUrl();
                        noMoreNewsAvailable = false;
                        mPhotoListNodeList.remove(photoListNode);
                    }
                }
                // Appends to the shared list, and setAdapter then creates or refreshes the
                // adapter.
                mPhotoList.addAll(mPhotoListNodeList);
                setAdapter();
            } else {
                showErrorMessage(getResources().getString(R.string.result_not_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    private void checkBookmark() {
        // The toolbar icon is set to match the bookmark state read for this article.
        isBookmarked = BookmarkUtils.getInstance().isBookmarked(mArticleId);
        if (isBookmarked) {
            imgBookmark.setImageResource(R.drawable.video_bookmark_filled);
        } else {
            imgBookmark.setImageResource(R.drawable.video_toolbar_bookmark);
        }
    }


    @Override
    public void onResponseListener(int reqId, Object response) {
        try {
            if (reqId == RequestCode.PHOTO_CONSUMPTION_LIST) {
                // Hides both the progress bar and any earlier error text before the result is
                // handled.
                hideProgressIndicators();
                if (response != null) {
                    // Stored in the field so that bookmarking and onStop analytics can read its
                    // first node.
                    photoConsumptionResponse = (PhotoConsumptionResponse) response;
                    List<PhotoListNode> mPhotoListNodeList = photoConsumptionResponse.getNode();
                    if (mPhotoListNodeList != null&&mPhotoListNodeList.size() > 0) {
                        for (int k = 0; k < mPhotoListNodeList.size(); k++) {
                            PhotoListNode photoListNode = mPhotoListNodeList.get(k);
                            if (!TextUtils.isEmpty(photoListNode.getViewType()) && photoListNode.getViewType().equalsIgnoreCase("NEXT_ALBUM") && !TextUtils.isEmpty(photoListNode.getApiUrl())) {
                                mPaginationUrl = mBaseUrl + photoListNode.getApiUrl();
                                noMoreNewsAvailable = false;
                                mPhotoListNodeList.remove(photoListNode);
                            }
                        }
                        mPhotoList.addAll(mPhotoListNodeList);
                        setAdapter();
                    } else {
                        // A response with a null or empty node list shows the no-results message.
                        showErrorMessage(getResources().getString(R.string.result_not_found));
                    }

                } else
                    showErrorMessage(getResources().getString(R.string.please_retry));
            }
            // Paging stops when the running count reaches or passes the server total, or when a
            // page comes back empty. For example, a total of 25 with pages of 10, 10 and 5 gives
            // counts 10, 20 and 25, so paging stops after the third page.
            if (reqId == RequestCode.NEXT_ALBUM_LIST) {
                if (response != null) {
                    PhotoConsumptionResponse data = (PhotoConsumptionResponse) response;
                    List<PhotoListNode> photoList = data.getNode();
                    if (photoList != null && photoList.size() > 0) {
                        listSize = listSize + photoList.size();
                        mPhotoList.addAll(data.getNode());
                        // getTotal() is unboxed here, so a missing total throws and is swallowed
                        // by the catch below.
                        if (listSize >= data.getTotal().intValue()) {
                            noMoreNewsAvailable = true;
                        } else {
                            noMoreNewsAvailable = false;
                        }
                        setAdapter();
                    } else {
                        // An empty page ends paging even when the server total has not been
                        // reached.
                        noMoreNewsAvailable = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while handling a response only hides the progress indicator and error
            // text; no message is shown.
            hideProgressIndicators();
            e.printStackTrace();
        }

    }

    /**
     * The first call creates the adapter on mPhotoList and registers the last-item listener that
     * drives paging. Later calls pass the same list again and refresh the whole data set.
     */
    private void setAdapter() {
        if (mPhotoConsumptionAdapter == null) {
            mPhotoConsumptionAdapter = new PhotoConsumptionAdapter(PhotoListConsumptionActivity.this, mPhotoList);
            mRecyclerviewPhotoList.setAdapter(mPhotoConsumptionAdapter);

            mPhotoConsumptionAdapter.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    addDataToList();
                }
            });
        } else {
            mPhotoConsumptionAdapter.setContentDataList(mPhotoList);
            mPhotoConsumptionAdapter.notifyDataSetChanged();
        }
        // Updated after every page, so scroll depth is measured against all items loaded so far.
        mTotalItems = mPhotoList.size();

    }

    private void addDataToList() {
        if (NetworkUtility.getInstance().isNetworkAvailable(PhotoListConsumptionActivity.this)&&!noMoreNewsAvailable) {
            String urlToHit = "";
            if (ValidationUtility.isEmptyOrNull(mPaginationUrl)) {
                urlToHit = createDynamicUrl(mPage);
                mPage = mPage + 1;
            }
            if (ValidationUtility.isEmptyOrNull(urlToHit)) {
                getPhotoConsumptionList(urlToHit, RequestCode.NEXT_ALBUM_LIST);
            }

        }
    }

    private String createDynamicUrl(int page) {
        String apiUrl = mPaginationUrl;
        if (ValidationUtility.isEmptyOrNull(apiUrl)) {
            apiUrl = apiUrl.replaceAll("@@page@@", String.valueOf(page)).replaceAll("@@items_per_page@@", String.valueOf(10));
        }
        return apiUrl;
    }


    @Override
    public void onErrorListener(int reqId, String message) {
        // Only a failed first-page request shows a message; errors on later pages are ignored.
        if (reqId == RequestCode.PHOTO_CONSUMPTION_LIST) {
            showErrorMessage(getString(R.string.please_retry));
        }
    }

    @Override
    public void onBackPressed() {
        // The static flag is shared with other screens and is also read in onResume.
        DHApplication.saveState = true;
        // A screen opened from a deep link goes to HomeActivity and finishes this one, instead of
        // simply closing.
        if (isDeepLink) {
            launchActivityWithFinish(this, HomeActivity.class);
        } else {
            if (DHApplication.saveState) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isAppGoesIntoBackground = true;
        // The timestamp that checkTimeSpentByArticleInBackgroundState subtracts from the return
        // time.
        articleGoesIntoBackgroundTime = System.currentTimeMillis();
    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    public void checkTimeSpentByArticleInBackgroundState(long articleCameBackTime) {
        // Whole seconds by integer division: a gap of 599,999 ms gives 599 and the user stays,
        // while 650,000 ms gives 650, which is at least 600, so HomeActivity is launched.
        long gapOfBackgroundStateTime = articleCameBackTime - articleGoesIntoBackgroundTime;
        long gapTimeInSeconds = gapOfBackgroundStateTime / 1000;
        CustomLogUtility.logD("total_time_spent_by_article_in_background", String.valueOf(gapTimeInSeconds));
        //If  total time spent by article in background is >= 10 mins
        if (gapTimeInSeconds >= 600L) {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Redirect to Home");
            launchActivityWithFinish(this, HomeActivity.class);
        } else {
            CustomLogUtility.logD("total_time_spent_by_article_in_background", "Stay Here Only");
        }
        // Both values are cleared so that a resume without a new pause does not run the check
        // again.
        articleGoesIntoBackgroundTime = 0L;
        isAppGoesIntoBackground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAppGoesIntoBackground) {
            checkTimeSpentByArticleInBackgroundState(System.currentTimeMillis());
        }
        // The flag is static, so a true value left by another screen also closes this one when it
        // comes back to the front.
        if (DHApplication.saveState) {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                onBackPressed();
                break;
            case R.id.img_bookmark:
                // The icon acts as a toggle: it adds the bookmark when the article is not
                // bookmarked and removes it when it is.
                if (!isBookmarked) {
                    bookmarkAction();
                } else {
                    isBookmarked = false;
                    // The category comes from the first node of a loaded response, or from the
                    // intent when no response has loaded.
                    String category = photoConsumptionResponse != null ? photoConsumptionResponse.getNode().get(0).getCategory() : mCategory;
                    removeBookmark(mArticleId, BookmarkArticleType.PHOTO, category, imgBookmark, R.drawable.video_toolbar_bookmark);
                }
                break;
        }
    }

    /**
     * Does nothing until a response with at least one node has loaded. A tracker failure is
     * caught, so it never stops the bookmark from being saved.
     */
    private void bookmarkAction() {
        if (photoConsumptionResponse == null || photoConsumptionResponse.getNode() == null || photoConsumptionResponse.getNode().isEmpty()) {
            return;
        }
        try {

            RAPRTracker.instance().logArticle
                    (new ArticleInfo.Builder()
                            .setEvent(Event.BOOKMARK)
                            .setId(mArticleId)
                            .setPubDate(photoConsumptionResponse.getNode().get(0).getAuthored_on_stamp())
                            .setArticleType(ArticleType.PHOTO)
                            .setCategory(photoConsumptionResponse.getNode().get(0).getCategory())
                            .setTags((ArrayList<String>) photoConsumptionResponse.getNode().get(0).getTags())
                            .setWeight(getWeight(Event.BOOKMARK.getEvent()))
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image URL from the intent is stored on the response before it is saved, so the saved
        // copy carries it.
        photoConsumptionResponse.setImageUrl(mImgUrl);
        addToBookmark(mArticleId, photoConsumptionResponse, imgBookmark, R.drawable.video_bookmark_filled);
        isBookmarked = true;
        int scrollPercentage = 0;
        // Seconds since mResumeTime, which is read here and not set in this class.
        long time_spent = (System.currentTimeMillis() - mResumeTime) / 1000;
        int maxScrolled = mPhotoConsumptionAdapter != null ? mPhotoConsumptionAdapter.getMaxScrolled() : 0;
        if (mPhotoConsumptionAdapter != null && maxScrolled != 0) {
            // For example, maxScrolled 7 of 20 items gives 35 percent, and 13 of 10 gives 130,
            // which is capped at 100.
            scrollPercentage = (maxScrolled * 100) / mTotalItems;
            if (scrollPercentage > 100) {
                scrollPercentage = 100;
            }
        }
        if (scrollPercentage != 0) {
            // Rounds to the nearest ten: 35 becomes 3.5, Math.round gives 4, and the result is 40.
            scrollPercentage = (int) (Math.round(scrollPercentage / 10.0) * 10);
        }
        addAnalyticsBookmark(new ArticleBuilder.Builder().setArticleId(mArticleId)
                .setArticleCategory(photoConsumptionResponse.getNode().get(0).getCategory())
                .setTitle(photoConsumptionResponse.getNode().get(0).getTitle())
                .setTimeSpent(time_spent + "")
                .setIsRecommended(isRecommended+"")
                .setScrollDepth(scrollPercentage)
                .build(), "sc_photo_consumption");
    }

    private void hideProgressIndicators() {
        // Also hides the error text, so a later successful load clears an earlier message.
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String errorMsg) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(errorMsg);
        hideProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so read analytics are sent each time the screen leaves the
        // foreground.
        addAnalytics();
    }

    private void addAnalytics() {
        // If nothing has loaded, the null response or an empty node list throws inside this try,
        // and nothing is logged.
        try {
        List<PhotoListNode> analyticsList = photoConsumptionResponse.getNode();
        int scrollPercentage = 0;
        PhotoListNode photoListNode = analyticsList.get(0);

        try {
            RAPRTracker.instance().logArticle
                    (new ArticleInfo.Builder()
                            .setEvent(Event.READ)
                            .setId(mArticleId)
                            .setPubDate(photoListNode.getAuthored_on_stamp())
                            .setArticleType(ArticleType.PHOTO)
                            .setCategory(photoListNode.getCategory())
                            .setTags((ArrayList<String>) photoListNode.getTags())
                            .setWeight(getWeight(Event.READ.getEvent()))
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same scroll-depth calculation and ten-percent rounding as bookmarkAction.
        int maxScrolled = mPhotoConsumptionAdapter != null ? mPhotoConsumptionAdapter.getMaxScrolled() : 0;
        if (mPhotoConsumptionAdapter != null && maxScrolled != 0) {
            scrollPercentage = (maxScrolled * 100) / mTotalItems;
            if (scrollPercentage > 100) {
                scrollPercentage = 100;
            }
        }
        if (scrollPercentage != 0) {
            scrollPercentage = (int) (Math.round(scrollPercentage / 10.0) * 10);
        }
        long time_spent = (System.currentTimeMillis() - mResumeTime) / 1000;

        addAnalyticsViewItem(new ArticleBuilder.Builder().setArticleId(mArticleId)
                .setArticleCategory(photoListNode.getCategory())
                .setTitle(photoListNode.getTitle())
                .setIsBookmarked(isBookmarked + "")
                .setTimeSpent(time_spent + "")
                .setScrollDepth(scrollPercentage)
                .build(), "sct_photo_consumption");
        // The read event uses the first node's nid as its article id, while the view event above
        // uses mArticleId.
        addAnalyticsReadArticle(new ArticleBuilder.Builder().setArticleId(photoListNode.getNid())
                .setArticleCategory(photoListNode.getCategory())
                .setTitle(photoListNode.getTitle())
                .setIsBookmarked(isBookmarked + "")
                .setTimeSpent(String.valueOf(time_spent))
                .setIsRecommended(isRecommended + "")
                .setScrollDepth(scrollPercentage)
                .setArticleType("PHOTO")
                .setUtmSource(mSharedPreferenceManager.getString("deep_link_utm_source","not_set"))
                .setUtmMedium(mSharedPreferenceManager.getString("deep_link_utm_medium","not_set"))
                .setUtmCampaign(mSharedPreferenceManager.getString("deep_link_utm_campaign_name","not_set"))
                .build());
        clearStoredCampaignData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
