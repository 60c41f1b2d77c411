/*
 * Handles a notification that points to an article. If the article_id extra is already bookmarked,
 * it relaunches the splash screen and closes. Otherwise it takes an id from the "path" extra,
 * fills it into the deep-link details URL from the cached config, and requests the details. When
 * the response arrives, it bookmarks the first returned item with the bookmark type that matches
 * the item's type string. A path with no usable id, a request error or a bad response shows a
 * retry toast and calls finishAffinity, which closes this activity together with the activities
 * below it in the task.
 */
package com.norrovia.dhdev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.VideosListingViewType;

import java.util.List;

public class BookmarkNotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_notification);
        mProgressBar = findViewById(R.id.progress);

        // This id is used only for the already-bookmarked check. The id that gets bookmarked comes
        // from the network response.
        String bookmarkedId = getIntent().getStringExtra("article_id");
        if (BookmarkUtils.getInstance().isBookmarked(bookmarkedId)) {
            Intent splashIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            // CLEAR_TOP brings an existing SplashScreenActivity to the front and clears the
            // activities above it.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
            finish();
        } else {
            String name = getIntent().getStringExtra("path");
            String oldNid = extractOldNidFromUrl(name);
            // A null path ends up here: split throws, extractOldNidFromUrl returns the null input,
            // and TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(oldNid)) {
                getResponse(oldNid);
            } else {
                showToast(this, getString(R.string.please_retry));
                finishAffinity();

            }
        }
    }

    private void getResponse(String oldNid) {
        // With no network it shows a toast and stays open. No request is made and no progress bar
        // is shown.
        if (NetworkCheck.isNetworkAvailable(this)) {
            String apiUrl = getApiUrl();
            if (!TextUtils.isEmpty(apiUrl)) {
                // Replaces the "@@old_nid@@" placeholder in the configured URL with the extracted
                // id before the request is sent.
                apiUrl = apiUrl.replaceAll("@@old_nid@@", oldNid);
                showProgress();
                getDeepLinkDetails(apiUrl, RequestCode.DEEP_LINK_DETAILS);
            }
        } else {
            showToast(this, getString(R.string.please_check_your_internet_connection));
        }

    }

    /**
     * get DeepLinkDetailsPage url from config
     */
    public String getApiUrl() {
        // Returns an empty string unless the cached config has both a base URL and a deep-link
        // page. When both are present it joins them with no separator.
        String response = "";
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response",
                        ConfigModel.class);

        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl())
                && !TextUtils.isEmpty(configModel.getDeepLinkDetailsPage())) {
            //Append DeepLinkDetailsPage to baseurl
            response = configModel.getBaseUrl() + configModel.getDeepLinkDetailsPage();
            return response;
        } else {
            return response;
        }

    }

    /**
     * Takes the text after the last hyphen and drops the ".html" suffix, so
     * "some-story-12345.html" becomes "12345". A path with no hyphen is kept whole apart from that
     * suffix.
     */
    private String extractOldNidFromUrl(String url) {
        try {
            String[] temp = url.split("-");
            String nid = temp[temp.length - 1];
            return nid.replaceAll(".html", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void onResponseListener(int tag, Object object) {
        // Only the deep-link details request is handled, and a null response object leaves the
        // progress bar showing.
        if (tag == RequestCode.DEEP_LINK_DETAILS) {
            if (object != null) {
                try {
                    hideProgress();
                    // A response of another type throws ClassCastException here, which the catch
                    // below turns into the retry toast and finishAffinity.
                    DeepLinkResponseModel responseModel = (DeepLinkResponseModel) object;
                    List<HomePageNodeData> deepLinkList = responseModel.getDataList();
                    if (deepLinkList != null && deepLinkList.size() > 0 && deepLinkList.get(0) != null) {
                        HomePageNodeData data = deepLinkList.get(0);
                        String type = data.getType();
                        if (!TextUtils.isEmpty(type)) {
                            // ARTICLE and BREAKING both become NEWS bookmarks. A non-empty type
                            // that matches no branch bookmarks nothing and leaves the activity
                            // open.
                            if (type.equalsIgnoreCase("ARTICLE")
                                    || type.equalsIgnoreCase("BREAKING")) {
                                String nid = data.getNid();
                                if (!TextUtils.isEmpty(nid)) {
                                    addToBookmark(nid, null, 1, BookmarkArticleType.NEWS);
                                }
                            } else if (type.equalsIgnoreCase("LIVEBLOG")) {
                                String nid = data.getNid();
                                if (!TextUtils.isEmpty(nid)) {
                                    addToBookmark(nid, null, 1, BookmarkArticleType.LIVE);
                                }
                            } else if (type.equalsIgnoreCase("VIDEO")) {
                                String nid = data.getNid();
                                String videoId = data.getVideoId();
                                data.getDuration();
                                // A video is bookmarked only if it has both an nid and a video id
                                // and its video type is Dailymotion or YouTube, and both of those
                                // map to the VIDEO bookmark type.
                                if (!TextUtils.isEmpty(nid) && !TextUtils.isEmpty(videoId)) {
                                    String videoType = data.getVideoType();

                                    if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_DAILYMOTION.getType())) {
                                        addToBookmark(nid, null, 1, BookmarkArticleType.VIDEO);
                                    } else if (videoType.equalsIgnoreCase(VideosListingViewType.VIDEO_TYPE_YOUTUBE.getType())) {
                                        addToBookmark(nid, null, 1, BookmarkArticleType.VIDEO);
                                    }


                                }
                            } else if (type.equalsIgnoreCase("PHOTO")) {
                                String nid = data.getNid();
                                String fieldImage = data.getFieldImage();
                                // The image URL is set on BookmarkFileUtils before addToBookmark,
                                // so it is already in place when the photo bookmark is added.
                                BookmarkFileUtils.getInstance().setImageUrl(fieldImage);
                                if (!TextUtils.isEmpty(nid)) {
                                    addToBookmark(nid, null, 1, BookmarkArticleType.PHOTO);
                                }
                            }
                        } else {
                            showToast(this, getString(R.string.please_retry));
                            finishAffinity();
                        }
                    } else {
                        showToast(this, getString(R.string.please_retry));
                        finishAffinity();
                    }
                } catch (Exception e) {
                    hideProgress();
                    showToast(this, getString(R.string.please_retry));
                    finishAffinity();
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        // Every request error gets the same handling: a retry toast and finishAffinity.
        showToast(this, getString(R.string.please_retry));
        finishAffinity();

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
