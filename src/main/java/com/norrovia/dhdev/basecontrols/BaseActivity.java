/*
 * Serves as the shared parent of the app's screens. onCreate builds the Retrofit service and
 * preference store, and the many fetch methods then each enqueue one request, with most of them
 * handing the parsed body or an error message back through the abstract onResponseListener and
 * onErrorListener. Endpoint URLs are built from the ConfigModel cached under "config_response":
 * the base URL goes in front of a page template, and an @@...@@ marker in the template is replaced
 * with an id or name. Bookmarking and image sharing need storage permission. When it is missing,
 * the pending work is parked in tempBookmark or the temp bitmap fields and replayed from
 * onRequestPermissionsResult. onResume stamps the time so onStop can report seconds on screen, and
 * the analytics helpers forward every event to two tracker singletons, one after the other.
 */
package com.norrovia.dhdev.basecontrols;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.ConsumptionControllerActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.adapter.FilterListAdapter;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker;
import com.norrovia.dhdev.application.DHApplication;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.bookmark.BookmarkFileUtils;
import com.norrovia.dhdev.bookmark.BookmarkUtils;
import com.norrovia.dhdev.bookmark.OnBookmarkListener;
import com.norrovia.dhdev.listener.CityDataListener;
import com.norrovia.dhdev.listener.FilterSelectedListener;
import com.norrovia.dhdev.listener.TextSizeSelectionListener;
import com.norrovia.dhdev.listener.TextSizeType;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.adoption.MyNewsAdoptionModel;
import com.norrovia.dhdev.model.allcategories.AllCategoriesResponseModel;
import com.norrovia.dhdev.model.appsettings.AppSettingsResponseModel;
import com.norrovia.dhdev.model.category.CategoryResponseModel;
import com.norrovia.dhdev.model.config.BottomNavigation;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.config.PersonalizationWeightType;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.feedback.FeedbackResponseModel;
import com.norrovia.dhdev.model.filter.CategoryFilterData;
import com.norrovia.dhdev.model.filter.FilterResponse;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.model.liveblog.LiveBlogPostResponse;
import com.norrovia.dhdev.model.managehomepage.CategoryItem;
import com.norrovia.dhdev.model.managehomepage.ManageHomepageResponse;
import com.norrovia.dhdev.model.newsletter.NewsletterModel;
import com.norrovia.dhdev.model.notification.NotificationBadgeCountResponseModel;
import com.norrovia.dhdev.model.notification.NotificationSettingPostModel;
import com.norrovia.dhdev.model.notificationhub.NotificationHubModel;
import com.norrovia.dhdev.model.photoconsumption.PhotoConsumptionResponse;
import com.norrovia.dhdev.model.searchpage.SearchPageResponse;
import com.norrovia.dhdev.model.sortby.SortByResponse;
import com.norrovia.dhdev.model.state.StateResponse;
import com.norrovia.dhdev.model.subcategory.SubCategoryRsponse;
import com.norrovia.dhdev.model.tts.TtsAudioModel;
import com.norrovia.dhdev.model.user.EditProfileResponseModel;
import com.norrovia.dhdev.model.user.GetUserDetailsResponseModel;
import com.norrovia.dhdev.model.user.SignInResponseModel;
import com.norrovia.dhdev.model.user.User;
import com.norrovia.dhdev.model.user.UserRegistrationResponseModel;
import com.norrovia.dhdev.model.user.UserStatusResponseModel;
import com.norrovia.dhdev.model.video.VideoConsumptionResponseModel;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.network.NetworkInterface;
import com.norrovia.dhdev.utils.BottomNavigationViewType;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.OfflineCacheArticleType;
import com.norrovia.dhdev.utils.OfflineConsumptionUtils;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkListener;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

import wd.rapr.lib.base.RAPRTracker;

/**
 * NetworkListener's two callbacks are routed straight to onInternetAvailable and
 * onInternetDisabled. Request codes passed to the fetchers are only echoed back to
 * onResponseListener and onErrorListener. A subclass that runs several requests must therefore
 * give each one a distinct code, or its handlers cannot tell the replies apart. The codes 1, 5 and
 * REQUEST_CODE_SHARE used below belong to the separate permission-result space and do not clash
 * with fetch codes.
 */
public abstract class BaseActivity extends AppCompatActivity implements NetworkListener {
    /**
     * Log tag used by the permission-check helpers below.
     */
    public static final String TAG = "BaseActivity";
    /**
     * Permission request code for the storage prompt raised while sharing an image. It lets
     * onRequestPermissionsResult tell this prompt apart from the bookmark storage prompt (code 1)
     * and the notification prompt (code 5).
     */
    private static final int REQUEST_CODE_SHARE = 2000;
    /**
     * Assigned in createNecessaryInstances during onCreate and null before that. Every
     * config-driven URL builder, getPosition, onStop's analytics and the permission flags all read
     * through it.
     */
    public SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Null unless a subclass assigns its own bar; showProgress and hideProgress do nothing while
     * it is null.
     */
    public ProgressBar mProgressBar = null;
    public TextView mErrorMessage = null;
    public NetworkUtility mNetworkUtility;
    /**
     * Set through setScreenName. onStop reports time on screen only when this is non-empty.
     */
    public String mScreenName;
    /**
     * Wall-clock milliseconds stamped in onResume; onStop subtracts it to get the visit length.
     */
    public long mResumeTime;
    public String mScrollDepth;
    /**
     * Created by showSearchFilterBottomDialog only when the filter list has items. The Clear all
     * handler notifies it, and if it was never created, the resulting exception is caught and
     * printed there.
     */
    FilterListAdapter finalFilterListAdapter;
    /**
     * Holds the most recent lite-mode dialog built by showNetworkDialog. The network receiver
     * checks whether it is still showing before acting.
     */
    private AlertDialog alertDialogNetwork;
    /**
     * Retrofit service created from NetworkClient in onCreate. Every fetch, bookmark and
     * offline-cache request goes through this single instance.
     */
    private NetworkInterface mNetworkInterface;
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers the case
     * where registration threw and was caught.
     */
    private BroadcastReceiver broadcastReceiverNetwork;
    /**
     * Bookmark request parked while storage permission is asked for. It holds either a fetched
     * consumption model or just an article type, and that choice decides which addToBookmark
     * overload the permission result replays.
     */
    private TempBookmark tempBookmark;
    /**
     * Progress dialog created lazily on the first bookmark fetch and then reused for every later
     * one.
     */
    private ProgressDialog mDialog;
    /**
     * Bitmap stored by saveBitmapAndShare before the permission check, so a later grant under
     * REQUEST_CODE_SHARE can replay the share. It is set back to null once a share intent has been
     * started.
     */
    private Bitmap mTempBitmap = null;
    /**
     * Share text kept alongside mTempBitmap for the replay; unlike the bitmap, it is not cleared
     * after sharing.
     */
    private String mTempMessage = null;

    /**
     * Order matters here: the Retrofit service and preference manager must exist before a
     * subclass's onCreate continues past super.onCreate and starts any fetch. The receiver is
     * registered here so that onDestroy can pair the unregister with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createNecessaryInstances();
        registerUpdateReceiver();
    }

    /**
     * Gets the preference manager through its getInstance accessor with this activity as context.
     * It also creates a fresh Retrofit service proxy from NetworkClient's client for each
     * activity.
     */
    private void createNecessaryInstances() {
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
    }

    /**
     * Implemented method decides action when internet is available.
     */
    @Override
    public void onInternetReceive() {
        onInternetAvailable();
    }

    /**
     * Implemented method decides action when internet gone.
     */
    @Override
    public void onInternetGone() {
        onInternetDisabled();
    }

    /**
     * Called from onInternetGone; each subclass decides how its own screen reacts to losing
     * connectivity.
     */
    public abstract void onInternetDisabled();

    /**
     * Called from onInternetReceive when connectivity returns; a subclass typically reloads
     * whatever failed while offline.
     */
    public abstract void onInternetAvailable();

    /**
     * Receives the caller's request code. The message is "" when the server answered with a
     * non-success status (or, for some fetchers, an unsuccessful payload) and is the Throwable's
     * toString when the request failed in transport.
     */
    public abstract void onErrorListener(int requestCode, String errorMessage);

    /**
     * Receives the caller's request code and the typed response body as Object. The subclass casts
     * it according to the code, for example to a ConfigModel for the code it passed to getConfig.
     */
    public abstract void onResponseListener(int requestCode, Object responseModel);

    /**
     * from only supplies the Intent's context; startActivity is always invoked on this activity,
     * whatever from is.
     */
    public void launchActivity(Activity from, Class to) {
        Intent intent = new Intent(from, to);
        startActivity(intent);
    }

    /**
     * Same as launchActivity but finishes this activity, so Back from the new screen will not
     * return here.
     */
    public void launchActivityWithFinish(Activity from, Class to) {
        Intent intent = new Intent(from, to);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the subclass's bar if one was assigned, and otherwise does nothing.
     */
    public void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the short toast duration; the context argument need not be this activity.
     */
    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatch pattern shared by most fetchers: a success status with a body goes to
     * onResponseListener, a non-success status to onErrorListener with "", and a transport failure
     * to onErrorListener with the Throwable text. A success status with an empty body reaches
     * neither listener.
     */
    public void getNewsShotsList(String apiUrl, final int requestCode) {

        mNetworkInterface.newsShotsModelCall(apiUrl).enqueue(new Callback<HomePageNode>() {
            @Override
            public void onResponse(Call<HomePageNode> call, Response<HomePageNode> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        onResponseListener(requestCode, response.body());
                    }
                } else {
                    onErrorListener(requestCode, "");
                }
            }

            @Override
            public void onFailure(Call<HomePageNode> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Adds a payload check on top of the HTTP status: the body reaches onResponseListener only
     * when its getSuccess flag is true. A success status whose body reports false, or has no body,
     * produces no callback at all.
     */
    public void getMyNewsData(final int requestCode, String url) {

        mNetworkInterface.myNewsDataCall(url).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(Call<HomePageModel> call, Response<HomePageModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getSuccess()) {
                            onResponseListener(requestCode, response.body());
                        }
                    }
                } else {
                    onErrorListener(requestCode, "");
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Only a success status with a body reaches onResponseListener, and only a transport failure
     * reaches onErrorListener. A non-success HTTP status reaches neither listener, so a caller
     * waiting on the config must not rely on an error callback for that case.
     */
    public void getConfig(final int requestCode) {

        mNetworkInterface.configModelCall().enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onResponseListener(requestCode, response.body());
                }
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Records a completed login and then leaves this screen. It saves the user id, the optional
     * state and two login flags, dismisses the caller's progress dialog, and then opens either the
     * pending redirect article or Home on the My News tab. The mDialog parameter shadows the field
     * of the same name; only the passed-in dialog is dismissed.
     */
    protected void launchHomeActivityWithMyNewsSelected(int userId, String currentState, ProgressDialog mDialog) {
        // The tracker's unique id is the decimal string of userId, e.g. 1234 becomes "1234".
        RAPRTracker.instance().setUniqueId(String.valueOf(userId));
        mSharedPreferenceManager.saveInt("user_id", userId);
        // An empty or null state leaves any previously saved "selected_state" untouched rather
        // than clearing it.
        if (!TextUtils.isEmpty(currentState)) {
            mSharedPreferenceManager.saveString("selected_state", currentState);
        }

        mSharedPreferenceManager.saveBoolean("is_user_logged_in", true);
        // Saved together with the login flag, so the next My News load can tell that it is the
        // first call after signing in.
        mSharedPreferenceManager.saveBoolean("first_my_news_api_call", true);

        // The dialog is dismissed before this activity is finished or replaced, so its window is
        // not left attached to a finishing activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // A redirect is taken only when both static HomeActivity fields are non-empty; with either
        // one missing, the user goes to Home instead.
        if (!TextUtils.isEmpty(HomeActivity.redirectionArticleIdAvailable) && !TextUtils.isEmpty(HomeActivity.redirectionArticleTypeAvailable)) {
            sendToArticleConsumption(HomeActivity.redirectionArticleIdAvailable, HomeActivity.redirectionArticleTypeAvailable);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("home_view_pager_current_item", getPosition(BottomNavigationViewType.MY_NEWS.getType()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Wraps one article id and type in a single-item list, because the consumption screen is
     * handed a list of nodes even for one article.
     */
    private List<HomePageNodeData> generateHomePageNodeList(String articleId, String articleType) {
        List<HomePageNodeData> homePageNodeDataList = new ArrayList<>();
        HomePageNodeData homePageNodeData = new HomePageNodeData();
        homePageNodeData.setNid(articleId);
        homePageNodeData.setType(articleType);
        homePageNodeDataList.add(homePageNodeData);
        return homePageNodeDataList;
    }

    /**
     * Opens the consumption screen for one article, as a deep link, and finishes this activity.
     * Position 0 is paired with the one-element list built by generateHomePageNodeList, so it
     * indexes the only entry.
     */
    public void sendToArticleConsumption(String redirectedArticleId, String redirectedArticleResource) {
        Intent consumptionIntent = new Intent(this, ConsumptionControllerActivity.class);
        consumptionIntent.putExtra("position", 0);
        consumptionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        consumptionIntent.putExtra("is_deep_link", true);
        // The cast holds because generateHomePageNodeList always builds an ArrayList, which
        // putParcelableArrayListExtra requires.
        consumptionIntent.putParcelableArrayListExtra("contentType", (ArrayList<HomePageNodeData>) generateHomePageNodeList(redirectedArticleId, redirectedArticleResource));
        startActivity(consumptionIntent);
        finish();
    }

    /**
     * Tab launchers share one shape: they resolve the tab's index from the cached config with
     * getPosition, pass it as "home_view_pager_current_item", start Home and finish this activity.
     * When the config cannot place the tab, the index falls back to 0.
     */
    protected void launchHomeActivityWithMenuSelected() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("home_view_pager_current_item", getPosition(BottomNavigationViewType.MENU.getType()));
        startActivity(intent);
        finish();
    }

    /**
     * Same launcher shape as the Menu variant, for the All News tab.
     */
    protected void launchHomeActivityWithAllNewsSelected() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("home_view_pager_current_item", getPosition(BottomNavigationViewType.ALL_NEWS.getType()));
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the overload taking a user id, this variant saves nothing and ignores any pending
     * redirect; it only opens Home on the My News tab.
     */
    protected void launchHomeActivityWithMyNewsSelected() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("home_view_pager_current_item", getPosition(BottomNavigationViewType.MY_NEWS.getType()));
        startActivity(intent);
        finish();
    }

    /**
     * Same launcher shape, for the News Shots tab.
     */
    protected void launchHomeActivityWithNewsShotsSelected() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("home_view_pager_current_item", getPosition(BottomNavigationViewType.NEWS_SHOTS.getType()));
        startActivity(intent);
        finish();
    }

    /**
     * Finds the index of a bottom-navigation entry in the cached config by comparing each entry's
     * type, ignoring case, with postionItem. The first match wins. For example, if the config
     * lists types A, B and C and postionItem equals "b", the result is 1. The result is 0 when the
     * config is missing, the list is empty, nothing matches or the base URL is empty.
     */
    public int getPosition(String postionItem) {
        if (!(mSharedPreferenceManager.getObject("config_response", ConfigModel.class) == null)) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String baseUrl = configModel.getBaseUrl();

            if (configModel.getBottomNavigation() != null && configModel.getBottomNavigation().size() > 0) {
                List<BottomNavigation> bottomNavigationList = configModel.getBottomNavigation();
                for (int i = 0; i < bottomNavigationList.size(); i++) {
                    String type = bottomNavigationList.get(i).getType();
                    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(postionItem)) {
                        // A match counts only while the config has a base URL; with an empty base
                        // URL every lookup ends at the fallback 0.
                        if (!TextUtils.isEmpty(baseUrl)) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Unregisters the receiver added in onCreate, so the system does not keep this destroyed
     * activity referenced through it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiverNetwork != null) {
            unRegisteredBroadCast();
        }
    }

    /**
     * Stamps the resume time for onStop's visit duration and marks the application as being in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();

        DHApplication.setAppIsInForeground(true);
    }

    /**
     * Clears the foreground flag. The next activity's onResume sets it again, so moving between
     * screens only briefly reads false.
     */
    @Override
    protected void onPause() {
        super.onPause();

        DHApplication.setAppIsInForeground(false);
    }

    public String getArticleDetailUrl(String nid) {
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response", ConfigModel.class);
        if (!(configModel == null) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getArticleDetail()) && !TextUtils.isEmpty(nid)) {
            String url = configModel.getBaseUrl();
            String articleDetailImage = configModel.getArticleDetail();
            return (url + articleDetailImage).replaceAll("@@article_id@@", nid);
        }
        return "";
    }

    /**
     * The try block also wraps the call into the subclass's onResponseListener, so an exception
     * thrown by the subclass's handler is printed here instead of propagating out of the Retrofit
     * callback. The fetchers below that use try/catch follow the same rule.
     */
    public void getConsumptionDetails(String apiUrl, final int requestCode) {

        mNetworkInterface.getConsumptionDetails(apiUrl).enqueue(new Callback<ConsumptionModel>() {
            @Override
            public void onResponse(Call<ConsumptionModel> call, Response<ConsumptionModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConsumptionModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch as getConsumptionDetails, for the user-details endpoint; the body arrives as
     * GetUserDetailsResponseModel.
     */
    public void getUserDetails(String apiUrl, final int requestCode) {

        mNetworkInterface.getUserData(apiUrl).enqueue(new Callback<GetUserDetailsResponseModel>() {
            @Override
            public void onResponse(Call<GetUserDetailsResponseModel> call, Response<GetUserDetailsResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GetUserDetailsResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch; the body is a CategoryResponseModel, the same type that
     * getNotificationCategory delivers, so the two can only be told apart by request code.
     */
    public void getCategoryList(String apiUrl, final int requestCode) {

        mNetworkInterface.getCategory(apiUrl).enqueue(new Callback<CategoryResponseModel>() {
            @Override
            public void onResponse(Call<CategoryResponseModel> call, Response<CategoryResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the state list; the body arrives as StateResponse.
     */
    public void getStateList(String apiUrl, final int requestCode) {

        mNetworkInterface.getState(apiUrl).enqueue(new Callback<StateResponse>() {
            @Override
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StateResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * POST variant: bodyParams is sent as the request body as given, and the reply follows the
     * usual dispatch as a UserStatusResponseModel.
     */
    public void getCheckUserStatusResponse(String apiUrl, final int requestCode, JsonObject bodyParams) {

        mNetworkInterface.getUserStatus(apiUrl, bodyParams).enqueue(new Callback<UserStatusResponseModel>() {
            @Override
            public void onResponse(Call<UserStatusResponseModel> call, Response<UserStatusResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserStatusResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * POST variant for signing in or up. It only delivers the SignInResponseModel; storing the
     * login afterwards is left to the subclass, for example through
     * launchHomeActivityWithMyNewsSelected.
     */
    public void getSignInOrSignUpResponse(String apiUrl, final int requestCode, JsonObject bodyParams) {

        mNetworkInterface.getSignInOrUp(apiUrl, bodyParams).enqueue(new Callback<SignInResponseModel>() {
            @Override
            public void onResponse(Call<SignInResponseModel> call, Response<SignInResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignInResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * POST variant that sends the preference JSON as given and delivers an
     * EditProfileResponseModel.
     */
    public void getSavePreferencesResponse(String apiUrl, final int requestCode, JsonObject bodyParams) {

        mNetworkInterface.getSavePreferences(apiUrl, bodyParams).enqueue(new Callback<EditProfileResponseModel>() {
            @Override
            public void onResponse(Call<EditProfileResponseModel> call, Response<EditProfileResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * POST variant for registration that delivers a UserRegistrationResponseModel through the
     * usual dispatch.
     */
    public void getUserRegistrationResponse(String apiUrl, final int requestCode, JsonObject bodyParams) {

        mNetworkInterface.getUserRegistration(apiUrl, bodyParams).enqueue(new Callback<UserRegistrationResponseModel>() {
            @Override
            public void onResponse(Call<UserRegistrationResponseModel> call, Response<UserRegistrationResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserRegistrationResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the search page's tab list; the body arrives as SearchPageResponse.
     */
    public void getsearchtaplist(String apiUrl, final int requestCode) {

        mNetworkInterface.getSearchTapList(apiUrl).enqueue(new Callback<SearchPageResponse>() {
            @Override
            public void onResponse(Call<SearchPageResponse> call, Response<SearchPageResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SearchPageResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch. The FilterResponse delivered here is the object showSearchFilterBottomDialog
     * later reads and mutates through its items' selected flags.
     */
    public void getFilterList(String apiUrl, final int requestCode) {

        mNetworkInterface.getFilterList(apiUrl).enqueue(new Callback<FilterResponse>() {
            @Override
            public void onResponse(Call<FilterResponse> call, Response<FilterResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FilterResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the sort options shown in a popup; the body arrives as SortByResponse.
     */
    public void getSortByPopup(String apiUrl, final int requestCode) {

        mNetworkInterface.getSortByPopup(apiUrl).enqueue(new Callback<SortByResponse>() {
            @Override
            public void onResponse(Call<SortByResponse> call, Response<SortByResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SortByResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch; the body arrives as ManageHomepageResponse.
     */
    public void getManageHomepageList(String apiUrl, final int requestCode) {

        mNetworkInterface.getManageHomePageList(apiUrl).enqueue(new Callback<ManageHomepageResponse>() {
            @Override
            public void onResponse(Call<ManageHomepageResponse> call, Response<ManageHomepageResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ManageHomepageResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the notification hub list; the body arrives as NotificationHubModel.
     */
    public void getNotificationHubList(String apiUrl, final int requestCode) {

        mNetworkInterface.getHubList(apiUrl).enqueue(new Callback<NotificationHubModel>() {
            @Override
            public void onResponse(Call<NotificationHubModel> call, Response<NotificationHubModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NotificationHubModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the notification badge count.
     */
    public void getNotificationBadgeCount(String apiUrl, final int requestCode) {

        mNetworkInterface.getBadgeCount(apiUrl).enqueue(new Callback<NotificationBadgeCountResponseModel>() {
            @Override
            public void onResponse(Call<NotificationBadgeCountResponseModel> call, Response<NotificationBadgeCountResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NotificationBadgeCountResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch as the other fetchers. addToBookmark uses its own request to the same
     * getPhotoConsumption endpoint rather than this method, so bookmark fetches never reach
     * onResponseListener.
     */
    public void getPhotoConsumptionList(String apiUrl, final int requestCode) {

        mNetworkInterface.getPhotoConsumption(apiUrl).enqueue(new Callback<PhotoConsumptionResponse>() {
            @Override
            public void onResponse(Call<PhotoConsumptionResponse> call, Response<PhotoConsumptionResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PhotoConsumptionResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for video details. addToBookmark's video branch calls the same endpoint
     * directly.
     */
    public void getVideoConsumptionData(String url, final int requestCode) {

        mNetworkInterface.videoConsumptionCall(url).enqueue(new Callback<VideoConsumptionResponseModel>() {
            @Override
            public void onResponse(Call<VideoConsumptionResponseModel> call, Response<VideoConsumptionResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoConsumptionResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the app settings payload.
     */
    public void getAppSettings(String url, final int requestCode) {

        mNetworkInterface.appSettingsCall(url).enqueue(new Callback<AppSettingsResponseModel>() {
            @Override
            public void onResponse(Call<AppSettingsResponseModel> call, Response<AppSettingsResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AppSettingsResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch on a separate notification-category endpoint; it returns the same
     * CategoryResponseModel type as getCategoryList.
     */
    public void getNotificationCategory(String apiUrl, final int requestCode) {
        mNetworkInterface.notificationCategoryCall(apiUrl).enqueue(new Callback<CategoryResponseModel>() {
            @Override
            public void onResponse(Call<CategoryResponseModel> call, Response<CategoryResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch; the body arrives as SubCategoryRsponse.
     */
    public void getSubCategoryList(String apiUrl, final int requestCode) {
        mNetworkInterface.getSubCategoryCall(apiUrl).enqueue(new Callback<SubCategoryRsponse>() {
            @Override
            public void onResponse(Call<SubCategoryRsponse> call, Response<SubCategoryRsponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SubCategoryRsponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Checks the payload flag like getMyNewsData, but a body whose getSuccess is false is reported
     * to onErrorListener with "". A non-success HTTP status or an empty body still reaches neither
     * listener.
     */
    public void getCategoryNewsData(final int requestCode, String url) {

        mNetworkInterface.categoryPageModelCall(url).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(Call<HomePageModel> call, Response<HomePageModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                        onResponseListener(requestCode, response.body());
                    } else {
                        onErrorListener(requestCode, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    private String getLiveBlogUrl(String nid) {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (!(configModel == null) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getLiveBlogConsumptionPage()) && !TextUtils.isEmpty(nid)) {
            String url = configModel.getBaseUrl();
            String liveBlogDetailImage = configModel.getLiveBlogConsumptionPage();
            return (url + liveBlogDetailImage).replaceAll("@@node_id@@", nid);
        }
        return "";
    }

    /**
     * Same dispatch. The body is a ConsumptionModel, the type getConsumptionDetails also returns,
     * so a subclass using both must tell them apart by request code.
     */
    public void getLiveBlockList(String apiUrl, final int requestCode) {

        mNetworkInterface.getLiveBlockCall(apiUrl).enqueue(new Callback<ConsumptionModel>() {
            @Override
            public void onResponse(Call<ConsumptionModel> call, Response<ConsumptionModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConsumptionModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Shows the text-size sheet and reports the choice through the listener. This method does not
     * save the size; whatever handles onSizeSelected must persist it to "selected_font_size" for
     * the highlight to follow next time.
     */
    public void showBottomSheetForTextSize(TextSizeSelectionListener textSizeSelectionListener) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_article_textsize, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(view);
        // The bottom-sheet frame only exists once show() has laid out the dialog, so expanding it
        // is posted 200 ms later, after the show call below has run. Without it, the sheet could
        // open partly collapsed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 200);

        dialog.show();

        TextView small = view.findViewById(R.id.small);
        TextView normal = view.findViewById(R.id.normal);
        TextView large = view.findViewById(R.id.large);
        TextView cancel = view.findViewById(R.id.cancel);

        // The highlighted option maps saved sizes to choices: 14 is small, 16 is normal and 20 is
        // large. Any other value, or no value (default 16), highlights normal.
        int selectedTextSize = mSharedPreferenceManager.getInt("selected_font_size", 16);

        if (selectedTextSize == 14) {
            small.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            small.setTypeface(null, Typeface.BOLD);
        } else if (selectedTextSize == 16) {
            normal.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            normal.setTypeface(null, Typeface.BOLD);
        } else if (selectedTextSize == 20) {
            large.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            large.setTypeface(null, Typeface.BOLD);
        } else {
            normal.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            normal.setTypeface(null, Typeface.BOLD);
        }

        // Each option sends its enum value to the listener and then closes the sheet; Cancel
        // closes it without a callback.
        small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSizeSelectionListener.onSizeSelected(TextSizeType.SMALL);
                dialog.dismiss();
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSizeSelectionListener.onSizeSelected(TextSizeType.NORMAL);
                dialog.dismiss();
            }
        });
        large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSizeSelectionListener.onSizeSelected(TextSizeType.LARGE);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows the search filter sheet over the items of filterResponse. Done joins the ids and
     * categories of every item flagged selected into two comma-separated strings and passes them
     * to the listener. Clear all unflags every item and refreshes the list.
     */
    public void showSearchFilterBottomDialog(FilterResponse filterResponse, FilterSelectedListener filterSelectedListener) {
        View view = getLayoutInflater().inflate(R.layout.dialog_search_filter, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 200);

        dialog.show();

        TextView filter_done = view.findViewById(R.id.filter_done);
        TextView clear_all = view.findViewById(R.id.clear_all);
        RecyclerView recyclerViewFilterList = view.findViewById(R.id.recyclerviewFilterList);
        recyclerViewFilterList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the response's own item list, so the selected flags it toggles are
        // the ones Done reads below.
        if (!(filterResponse == null) && filterResponse.getData().size() > 0) {
            finalFilterListAdapter = new FilterListAdapter(this, filterResponse.getData());
            recyclerViewFilterList.setAdapter(finalFilterListAdapter);
        }

        filter_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String selectedId = "";
                    String selectedCategory = "";


                    if (!(filterResponse == null) && !(filterResponse.getData() == null) && filterResponse.getData().size() > 0) {

                        // Items are joined in list order with no trailing comma. If items 2 and 4
                        // are selected with ids 3 and 7 and categories A and B, the result is
                        // "3,7" and "A,B". With nothing selected, both strings stay "".
                        for (int i = 0; i < filterResponse.getData().size(); i++) {

                            if (filterResponse.getData().get(i).isSelected()) {
                                if (!TextUtils.isEmpty(selectedId)) {
                                    selectedId = selectedId + "," + filterResponse.getData().get(i).getId();
                                    selectedCategory = selectedCategory + "," + filterResponse.getData().get(i).getCategory();
                                } else {
                                    selectedId = filterResponse.getData().get(i).getId().toString();
                                    selectedCategory = filterResponse.getData().get(i).getCategory();
                                }
                            }
                        }
                    }

                    // The sheet is closed before the listener runs, so a listener that opens
                    // another dialog is not stacked under this one.
                    dialog.dismiss();
                    filterSelectedListener.onFilterSelected(selectedId, selectedCategory);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the flags on the shared items change here; the listener is not called
                    // until Done is tapped.
                    for (int i = 0; i < filterResponse.getData().size(); i++) {

                        if (filterResponse.getData().get(i).isSelected()) {
                            filterResponse.getData().get(i).setSelected(false);
                        }
                    }

                    finalFilterListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Listens for the "Netwotk_Status" action while this activity is alive. The IntentFilter
     * matches actions exactly, so a sender must use this string verbatim even though the check
     * inside onReceive ignores case. Registration failures are caught and printed, which leaves
     * broadcastReceiverNetwork non-null.
     */
    private void registerUpdateReceiver() {
        try {
            IntentFilter intentFilterNetwork = new IntentFilter();
            intentFilterNetwork.addAction("Netwotk_Status");
            broadcastReceiverNetwork = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Netwotk_Status")) {
                        // Nothing is done while the lite-mode dialog is already on screen.
                        if (alertDialogNetwork == null || !alertDialogNetwork.isShowing()) {
                            SingleTonClass.getInstance().isLiteModeStatus();
                        }
                    }
                }
            };
            registerReceiver(broadcastReceiverNetwork, intentFilterNetwork);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the lite-mode prompt and keeps it in alertDialogNetwork, so the receiver can see
     * whether it is showing. Cancel only closes it, while OK switches to lite mode and restarts
     * Home. The context argument supplies the strings and the dialog's theme.
     */
    public Dialog showNetworkDialog(Context context) {
        alertDialogNetwork = new AlertDialog.Builder(context).create();
        alertDialogNetwork.setTitle(context.getResources().getString(R.string.lite_mode));
        alertDialogNetwork.setMessage(context.getResources().getString(R.string.network_slow_alert_msg));
        alertDialogNetwork.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel_network_dialog), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogNetwork.dismiss();
            }
        });
        alertDialogNetwork.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                changeLiteMode();
                alertDialogNetwork.dismiss();
            }
        });
        alertDialogNetwork.show();
        return alertDialogNetwork;
    }

    /**
     * Turns lite mode on in the shared singleton and in preferences, including
     * "lite_mode_msg_show". It then finishes this screen and starts HomeActivity.
     */
    private void changeLiteMode() {
        SingleTonClass.getInstance().setLiteModeStatus(true);
        mSharedPreferenceManager.saveBoolean("lite_mode", true);
        mSharedPreferenceManager.saveBoolean("lite_mode_msg_show", true);
        finish();
        launchActivityWithFinish(this, HomeActivity.class);
    }

    /**
     * Guarded again here because it is private and could be reached without the check made in
     * onDestroy.
     */
    private void unRegisteredBroadCast() {
        if (broadcastReceiverNetwork != null)
            unregisterReceiver(broadcastReceiverNetwork);
    }

    /**
     * POSTs the notification-setting model, serialized by the client's converter, and delivers the
     * FeedbackResponseModel reply through the usual dispatch.
     */
    public void postUserNotificationSettings(String apiUrl, final int requestCode, NotificationSettingPostModel notificationSettingPostModel) {
        mNetworkInterface.userNotificationSettingCall(apiUrl, notificationSettingPostModel).enqueue(new Callback<FeedbackResponseModel>() {
            @Override
            public void onResponse(Call<FeedbackResponseModel> call, Response<FeedbackResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Must be called, typically from the subclass's onCreate, for onStop to send a visit-screen
     * event at all.
     */
    public void setScreenName(String screenName) {
        this.mScreenName = screenName;
    }

    /**
     * Reports seconds since the last onResume under mScreenName, with a scroll depth of 0. Integer
     * division truncates, so 65,432 ms is reported as 65 seconds and anything under one second as
     * 0. super.onStop sits inside the try, so an analytics error cannot escape this callback.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
            long timeSpent = System.currentTimeMillis() - mResumeTime;
            if (!TextUtils.isEmpty(mScreenName)) {
                addAnalyticsVisitScreen(mScreenName, 0, timeSpent / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 routes the answer to the bookmark branch of onRequestPermissionsResult.
     */
    public void askForStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Prompts only on API 33 and later, and only once "second_launch" is true, so the very first
     * launch is never interrupted. The prompt is posted on the main looper 2 seconds later, and
     * the answer arrives under code 5.
     */
    public void askForNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (mSharedPreferenceManager.getBoolean("second_launch", false)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 5);
                    }
                }, 2 * 1000);
            }
        }
    }

    /**
     * Handles three prompts. Code 1 (bookmark storage) replays the parked bookmark on a grant.
     * Code 5 (notifications) explains or shows a one-time toast on a denial. REQUEST_CODE_SHARE
     * (share storage) replays the pending image share on a grant. An empty grantResults, which
     * happens when the prompt was interrupted, is ignored in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    boolean showExplanation;
                    boolean permissionFlag = true;

                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        permissionFlag = false;
                    }

                    if (permissionFlag) {

                        // BookmarkUtils keeps its own permission flag, and the addToBookmark
                        // overloads and saveBitmapAndShare check that flag rather than asking the
                        // system, so it must be set before replaying.
                        BookmarkUtils.getInstance().setStoragePermissionGranted(true);
                        BookmarkUtils.getInstance().init(this);

                        // retry the bookmark that was pending on the permission
                        if (tempBookmark != null) {
                            if (tempBookmark.getConsumptionModel() != null) {
                                // A parked model means the content was already fetched, so the
                                // model overload stores it directly. Otherwise the fetch overload
                                // downloads it first by article type.
                                addToBookmark(tempBookmark.getnId(), tempBookmark.getConsumptionModel(), tempBookmark.getImg(), tempBookmark.getSlectedDrawable());
                            } else {
                                addToBookmark(tempBookmark.getnId(), tempBookmark.getImg(), tempBookmark.getSlectedDrawable(), tempBookmark.getBookmarkArticleType());
                            }
                        }

                    } else {
                        // shouldShowRequestPermissionRationale is true after a plain denial and
                        // false after "don't ask again". Only the first case offers an OK that
                        // asks again, while the second can only point the user to settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showExplanation = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (showExplanation) {
                                showMessageOKCancel("We need storage permission to store bookmarks, please allow!",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isStoragePermissionGranted();
                                            }
                                        });
                            } else {
                                showToast(this, "Storage permission needed to store bookmarks, kindly enable it from settings");
                            }
                        }
                    }
                }
                break;
            }
            case 5:
                if (grantResults.length > 0) {
                    boolean permissionFlag = true;
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        permissionFlag = false;
                    }
                    if (!permissionFlag) {
                        boolean showExplanation;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showExplanation = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                            if (showExplanation) {
                                // A rationale means the user has not blocked notifications
                                // permanently, so the one-time blocked flag is reset and the toast
                                // below can appear again later.
                                mSharedPreferenceManager.saveBoolean("notification_blocked_by_user", false);
                                showMessageOKCancel("We need notification permission to keep you updated, please allow!",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isNotificationPermissionGranted();
                                            }
                                        });
                            } else {
                                // The settings toast is shown at most once: the flag is set after
                                // the first time and cleared again only by a rationale or a later
                                // grant.
                                if (!mSharedPreferenceManager.getBoolean("notification_blocked_by_user", false)) {
                                    showToast(this, "Notification permission needed to keep you updated with latest news, kindly enable it from settings");
                                    mSharedPreferenceManager.saveBoolean("notification_blocked_by_user", true);
                                }

                            }
                        }
                    }
                }
                break;
            case REQUEST_CODE_SHARE:
                if (grantResults.length > 0) {
                    boolean permissionFlag = true;
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        permissionFlag = false;
                    }
                    // On a grant, the share parked by saveBitmapAndShare is replayed with the same
                    // bitmap and message, provided it has not already gone out.
                    if (permissionFlag) {
                        BookmarkUtils.getInstance().setStoragePermissionGranted(true);
                        BookmarkUtils.getInstance().init(this);
                        if (mTempBitmap != null) {
                            saveBitmapAndShare(mTempBitmap, mTempMessage);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean showExplanation = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (showExplanation) {
                                showMessageOKCancel("We need storage permission for this, please allow!",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                askForSharePermission();
                                            }
                                        });
                            } else {
                                showToast(this, "Storage permission needed to share, kindly enable it from settings");
                            }
                        }
                    }
                }
        }
    }

    /**
     * On API 23 and later, the WRITE_EXTERNAL_STORAGE check only logs. A prompt is raised only
     * when READ_EXTERNAL_STORAGE is not granted, and that prompt goes through
     * askForStoragePermission under code 1. Below API 23, nothing is asked.
     */
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");

            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                CustomLogUtility.logD(TAG, "Permission is granted");

            } else {
                CustomLogUtility.logD(TAG, "Permission is revoked");
                askForStoragePermission();
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            CustomLogUtility.logD(TAG, "Permission is granted");

        }
    }

    /**
     * On API 33 and later, a grant clears the blocked flag. Otherwise it defers to
     * askForNotificationPermission, which still prompts only when "second_launch" is set.
     */
    public void isNotificationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                mSharedPreferenceManager.saveBoolean("notification_blocked_by_user", false);
                CustomLogUtility.logD(TAG, "Permission is granted");

            } else {
                CustomLogUtility.logD(TAG, "Permission is revoked");
                askForNotificationPermission();
            }
        } else {
            CustomLogUtility.logD(TAG, "Permission is granted");
        }
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap, so the user must pick Ok, which
     * runs okListener, or Cancel, which just closes it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(BaseActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Creates the dialog once with its "Please wait.." text and shows the same instance on each
     * later call.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait..");
        }
        mDialog.show();
    }

    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Fetches the content for an article by type and then saves it through the model overload.
     * NEWS uses the article-detail URL, LIVE uses the live-blog URL and is then handled as NEWS,
     * PHOTO uses the photo page, and any other type, including null, uses the video page. Without
     * storage permission, only the type is parked in tempBookmark, so the replay comes back here
     * to fetch.
     */
    public void addToBookmark(String nId, ImageView img, int selectedDrawable, BookmarkArticleType bookmarkArticleType) {

        String url = "";
        if (bookmarkArticleType == BookmarkArticleType.NEWS) {
            url = getArticleDetailUrl(nId);
        } else if (bookmarkArticleType == BookmarkArticleType.LIVE) {
            url = getLiveBlogUrl(nId);
            // The type is rewritten to NEWS after the live-blog URL is chosen, so the rest of the
            // method, and any parked request, treats a live blog as news content.
            bookmarkArticleType = BookmarkArticleType.NEWS;
        }
        if (BookmarkUtils.getInstance().isStoragePermissionGranted()) {
            // The progress dialog is shown before the fetch. Each branch dismisses it on failure,
            // and the NEWS, photo and video branches also dismiss it on success.
            showProgressDialog();
            if (bookmarkArticleType == BookmarkArticleType.NEWS || bookmarkArticleType == BookmarkArticleType.LIVE) {
                mNetworkInterface
                        .getConsumptionDetails(url)
                        .enqueue(new Callback<ConsumptionModel>() {

                            @Override
                            public void onResponse(Call<ConsumptionModel> call, Response<ConsumptionModel> response) {
                                try {
                                    dismissProgressDialog();
                                    if (response.isSuccessful() && response.body() != null) {
                                        addToBookmark(nId, response.body(), img, selectedDrawable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<ConsumptionModel> call, Throwable t) {
                                dismissProgressDialog();
                            }
                        });
            } else if (bookmarkArticleType == BookmarkArticleType.PHOTO) {
                // An empty id or missing config gives an empty URL here, and the request's outcome
                // then decides between the toast and a silent dismiss.
                String photoconsumptionUrl = getPhotoConsumptionUrl(nId);
                mNetworkInterface
                        .getPhotoConsumption(photoconsumptionUrl)
                        .enqueue(new Callback<PhotoConsumptionResponse>() {
                            @Override
                            public void onResponse(Call<PhotoConsumptionResponse> call, Response<PhotoConsumptionResponse> response) {
                                try {
                                    if (response.isSuccessful()) {
                                        if (response.body() != null) {
                                            dismissProgressDialog();
                                            addToBookmark(nId, response.body(), img, selectedDrawable);
                                        }
                                    } else {
                                        dismissProgressDialog();
                                        showToast(BaseActivity.this, getString(R.string.please_retry));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<PhotoConsumptionResponse> call, Throwable t) {
                                showToast(BaseActivity.this, t.getMessage());
                                dismissProgressDialog();
                            }
                        });
            } else { //video
                String videoConsumptionUrl = getVideoDetailsUrl(nId);
                mNetworkInterface.videoConsumptionCall(videoConsumptionUrl).enqueue(new Callback<VideoConsumptionResponseModel>() {
                    @Override
                    public void onResponse(Call<VideoConsumptionResponseModel> call, Response<VideoConsumptionResponseModel> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    dismissProgressDialog();
                                    addToBookmark(nId, response.body(), img, selectedDrawable);
                                }

                            } else {
                                dismissProgressDialog();
                                showToast(BaseActivity.this, getString(R.string.please_retry));
                            }

                        } catch (Exception e) {
                            dismissProgressDialog();
                            showToast(BaseActivity.this, getString(R.string.please_retry));
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoConsumptionResponseModel> call, Throwable t) {
                        dismissProgressDialog();
                        showToast(BaseActivity.this, getString(R.string.please_retry));
                    }
                });
            }

        } else {
            // A new TempBookmark replaces any earlier parked request, so only the most recent
            // bookmark is replayed after the permission answer.
            tempBookmark = new TempBookmark();
            tempBookmark.setnId(nId);
            tempBookmark.setBookmarkArticleType(bookmarkArticleType);
            tempBookmark.setImg(img);
            tempBookmark.setSlectedDrawable(selectedDrawable);
            askForStoragePermission();
        }
    }

    private String getPhotoConsumptionUrl(String nid) {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (!(configModel == null) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getPhotoConsumptionpage()) && !TextUtils.isEmpty(nid)) {
            String url = configModel.getBaseUrl();
            String photoConsumptionImage = configModel.getPhotoConsumptionpage();
            return (url + photoConsumptionImage).replaceAll("@@node_id@@", nid);
        }
        return "";
    }

    /**
     * Same construction, using the video consumption template; it returns "" when any part is
     * missing.
     */
    private String getVideoDetailsUrl(String nid) {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (!(configModel == null) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getVideoConsumptionPage()) && !TextUtils.isEmpty(nid)) {
            String url = configModel.getBaseUrl();
            String videoDetailsImage = configModel.getVideoConsumptionPage();
            return (url + videoDetailsImage).replaceAll("@@node_id@@", nid);
        }
        return "";
    }

    /**
     * Prefetches an article for offline reading while online. Only nodes whose type is "Article"
     * or "Liveblog" (ignoring case) and whose nid is not already cached are fetched. A node whose
     * type matches HomeNewsViewType.LIVE_BLOG goes through the live-blog URL, and all others
     * through the article URL.
     */
    public void startAddingCache(HomePageNodeData homePageNodeData) {
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (homePageNodeData.getType().equalsIgnoreCase("Article") || homePageNodeData.getType().equalsIgnoreCase("Liveblog")) {
                OfflineCacheArticleType offlineCacheArticleType;
                if (!TextUtils.isEmpty(homePageNodeData.getType()) && homePageNodeData.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                    offlineCacheArticleType = OfflineCacheArticleType.LIVE;
                } else {
                    offlineCacheArticleType = OfflineCacheArticleType.NEWS;
                }
                if (!TextUtils.isEmpty(homePageNodeData.getNid())) {
                    if (!OfflineConsumptionUtils.getInstance().isCache(homePageNodeData.getNid())) {
                        addToOfflineCache(homePageNodeData.getNid(), offlineCacheArticleType);
                    }
                }
            }
        }
    }

    /**
     * Fire-and-forget fetch with no progress UI and no permission check. A successful body is
     * stored under nId by OfflineConsumptionUtils, while failures and empty bodies are only logged
     * or ignored. Any other type value leaves url unused and sends no request.
     */
    public void addToOfflineCache(String nId, OfflineCacheArticleType bookmarkArticleType) {
        String url = "";
        if (bookmarkArticleType == OfflineCacheArticleType.NEWS) {
            url = getArticleDetailUrl(nId);
        } else if (bookmarkArticleType == OfflineCacheArticleType.LIVE) {
            url = getLiveBlogUrl(nId);
        }

        if (bookmarkArticleType == OfflineCacheArticleType.NEWS || bookmarkArticleType == OfflineCacheArticleType.LIVE) {
            mNetworkInterface
                    .getConsumptionDetails(url)
                    .enqueue(new Callback<ConsumptionModel>() {

                        @Override
                        public void onResponse(Call<ConsumptionModel> call, Response<ConsumptionModel> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    OfflineConsumptionUtils.getInstance().add(nId, response.body());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ConsumptionModel> call, Throwable t) {
                            CustomLogUtility.logD("tag", "failed");
                        }
                    });
        }
    }

    /**
     * Saves an already fetched model through BookmarkUtils and reacts in its callback. A true
     * status shows the saved toast and swaps img, when given, to selectedDrawable. When
     * selectedDrawable is 1, the callback first clears BookmarkFileUtils' image URL and calls
     * finishAffinity. Without permission, the model itself is parked, so the replay calls this
     * overload again.
     */
    public void addToBookmark(String nId, Object consumptionModel, ImageView img, int selectedDrawable) {
        if (BookmarkUtils.getInstance().isStoragePermissionGranted()) {
            OnBookmarkListener onBookmarkListener = new OnBookmarkListener() {
                @Override
                public void isBookmarked(boolean status) {
                    if (selectedDrawable == 1) {
                        BookmarkFileUtils.getInstance().setImageUrl("");
                        finishAffinity();
                    }
                    if (status) {

                        Toast.makeText(BaseActivity.this, getString(R.string.save_bookmark_message), Toast.LENGTH_LONG).show();
                        if (img != null) {
                            img.setImageResource(selectedDrawable);
                        }
                    }
                }
            };
            BookmarkUtils.getInstance().add(nId, consumptionModel, onBookmarkListener);
        } else {
            tempBookmark = new TempBookmark();
            tempBookmark.setnId(nId);
            tempBookmark.setConsumptionModel(consumptionModel);
            tempBookmark.setImg(img);
            tempBookmark.setSlectedDrawable(selectedDrawable);
            askForStoragePermission();
        }
    }

    /**
     * Same dispatch, for live-blog posts; the body arrives as LiveBlogPostResponse.
     */
    public void getLiveBlogPost(String apiUrl, final int requestCode) {

        mNetworkInterface.getLivePostList(apiUrl).enqueue(new Callback<LiveBlogPostResponse>() {
            @Override
            public void onResponse(Call<LiveBlogPostResponse> call, Response<LiveBlogPostResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LiveBlogPostResponse> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Unlike the other fetchers, a successful body is not passed to onResponseListener. It is
     * cached under "user_recommendations_object" for later reads. Errors still reach
     * onErrorListener, with "" or the Throwable text.
     */
    public void getUserRecommendations(final int requestCode) {
        String url = getRecommendationsUrl();
        mNetworkInterface.callUserRecommendations(url).enqueue(new Callback<HomePageNode>() {
            @Override
            public void onResponse(Call<HomePageNode> call, Response<HomePageNode> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            HomePageNode homePageNode = response.body();
                            mSharedPreferenceManager.putObject("user_recommendations_object", homePageNode);
                            CustomLogUtility.logD("User", "Recommendation data Saved");
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<HomePageNode> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    private String getRecommendationsUrl() {
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response", ConfigModel.class);
        if (!(configModel == null) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUserRecommendedPage())) {

            int userId = mSharedPreferenceManager.getInt("user_id", -1);
            String userIdString = String.valueOf(userId);

            String url = configModel.getBaseUrl();
            String articleDetailImage = configModel.getUserRecommendedPage();
            return (url + articleDetailImage).replaceAll("@@user_id@@", userIdString);
        }
        return "";
    }

    private String getCityBlockUrl() {
        ConfigModel configModel = mSharedPreferenceManager
                .getObject("config_response", ConfigModel.class);
        User user = mSharedPreferenceManager.getObject("user_data", User.class);
        if (!(configModel == null) && !(user == null) && !TextUtils.isEmpty(user.getState()) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getStateBlockPage())) {

            String url = configModel.getBaseUrl();
            String articleDetailImage = configModel.getStateBlockPage();
            return (url + articleDetailImage).replaceAll("@@state_name@@", user.getState());
        }
        return "";
    }

    /**
     * Caches a successful body under "user_city_block_object" and passes it to cityDataListener.
     * The listener gets null after an HTTP error, a transport failure or a caught exception, so
     * callers can stop waiting. A successful reply with an empty body calls neither listener.
     */
    public void getUserCityBlock(final int requestCode, CityDataListener cityDataListener) {
        String url = getCityBlockUrl();
        mNetworkInterface.callUserCityBlock(url).enqueue(new Callback<HomePageNode>() {
            @Override
            public void onResponse(Call<HomePageNode> call, Response<HomePageNode> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            HomePageNode homePageNode = response.body();
                            mSharedPreferenceManager.putObject("user_city_block_object", homePageNode);
                            cityDataListener.onAPICallDone(homePageNode);
                            CustomLogUtility.logD("User", "City data Saved");
                        }
                    } else {
                        onErrorListener(requestCode, "");
                        cityDataListener.onAPICallDone(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cityDataListener.onAPICallDone(null);
                }
            }

            @Override
            public void onFailure(Call<HomePageNode> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
                cityDataListener.onAPICallDone(null);
            }
        });


    }

    /**
     * The only fetcher here that treats a successful reply with an empty body as an error,
     * reporting it to onErrorListener with "".
     */
    public void getDeepLinkDetails(String url, final int requestCode) {

        mNetworkInterface.callDeepLinkDetails(url).enqueue(new Callback<DeepLinkResponseModel>() {
            @Override
            public void onResponse(Call<DeepLinkResponseModel> call, Response<DeepLinkResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        } else {
                            onErrorListener(requestCode, "");
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DeepLinkResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for the all-categories listing.
     */
    public void getAllCategoriesData(String url, final int requestCode) {

        mNetworkInterface.callAllCategories(url).enqueue(new Callback<AllCategoriesResponseModel>() {
            @Override
            public void onResponse(Call<AllCategoriesResponseModel> call, Response<AllCategoriesResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AllCategoriesResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Returns the weight of the first stored entry whose event equals type (case-sensitive), as
     * text. For example, an entry with event E and weight 5 gives "5" for type E. It returns ""
     * when nothing is stored, the list is empty or no event matches.
     */
    public String getWeight(String type) {
        List<PersonalizationWeightType> personalizationWeightTypeFromPreferences = getPersonalizationWeightTypeFromPreferences();
        if (personalizationWeightTypeFromPreferences != null && personalizationWeightTypeFromPreferences.size() > 0) {
            for (int i = 0; i < personalizationWeightTypeFromPreferences.size(); i++) {
                if (!TextUtils.isEmpty(personalizationWeightTypeFromPreferences.get(i).getEvent())) {
                    if (personalizationWeightTypeFromPreferences.get(i).getEvent().equals(type)) {
                        return String.valueOf(personalizationWeightTypeFromPreferences.get(i).getWeight());
                    }
                }
            }
        }
        return "";
    }

    /**
     * Gson needs the TypeToken to keep the element type; without it, the list would come back
     * holding maps instead of PersonalizationWeightType objects. An empty string returns null
     * without parsing, and malformed JSON makes Gson throw.
     */
    private List<PersonalizationWeightType> getPersonalizationWeightTypeFromPreferences() {

        String jsonPreferences = mSharedPreferenceManager.getString("personalization_weight_list", "");
        if (!TextUtils.isEmpty(jsonPreferences)) {
            Gson gson = new Gson();
            List<PersonalizationWeightType> personalizationWeightTypes = gson.fromJson(jsonPreferences, new TypeToken<List<PersonalizationWeightType>>() {
            }.getType());
            return personalizationWeightTypes;

        }
        return null;
    }

    /**
     * Same dispatch; the body arrives as WhatsBrewingResponseModel.
     */
    public void getWhatsBrewing(String url, final int requestCode) {

        mNetworkInterface.getWhatsBrewingList(url).enqueue(new Callback<WhatsBrewingResponseModel>() {
            @Override
            public void onResponse(Call<WhatsBrewingResponseModel> call, Response<WhatsBrewingResponseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WhatsBrewingResponseModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch; the body arrives as MyNewsAdoptionModel.
     */
    public void getMyNewsAdoption(String url, final int requestCode) {

        mNetworkInterface.getMyNewsAdoptionResponse(url).enqueue(new Callback<MyNewsAdoptionModel>() {
            @Override
            public void onResponse(Call<MyNewsAdoptionModel> call, Response<MyNewsAdoptionModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyNewsAdoptionModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * The callback ignores its status and always resets imgUserLogo to unSelectedDrawable, so the
     * icon changes whenever BookmarkUtils reports back. imageUrl is not used by this method.
     */
    public void removeBookmark(String nId, BookmarkArticleType bookmarkArticleType, String imageUrl, ImageView imgUserLogo, int unSelectedDrawable) {
        // addToBookmark stores a live blog as NEWS, so it is removed from there too.
        if (bookmarkArticleType == BookmarkArticleType.LIVE) bookmarkArticleType = BookmarkArticleType.NEWS;
        BookmarkUtils.getInstance().remove(nId, bookmarkArticleType, new OnBookmarkListener() {
            @Override
            public void isBookmarked(boolean status) {
                imgUserLogo.setImageResource(unSelectedDrawable);
            }
        });
    }

    /**
     * Sends the sign-up with the install's utm source as the method ("not_set" if none was saved)
     * and the current date and time. Each analytics helper below calls the first tracker and then
     * the second one with no guard between them, so an exception in the first skips the second.
     */
    public void addAnalyticsUserSignUp(String userId) {
        String signupMethod = mSharedPreferenceManager.getString("app_install_utm_source", "not_set");
        String registrationDate = Utils.getCurrentDateAndTime();
        FirebaseAnalyticsTracker.getInstance(this).userSignUp(userId, signupMethod, registrationDate);

        WebEngageAnalyticsTracker.getInstance(this).userSignUp(userId, signupMethod, registrationDate);
    }

    /**
     * Records an app open in both trackers.
     */
    public void addAnalyticsAppOpen() {
        FirebaseAnalyticsTracker.getInstance(this).trackAppOpen();

        WebEngageAnalyticsTracker.getInstance(this).trackAppOpen();
    }

    /**
     * Also called by onStop with a scroll depth of 0 and the whole seconds spent on the screen.
     */
    public void addAnalyticsVisitScreen(String appScreen, int scrollDepth, long secondsSpent) {
        FirebaseAnalyticsTracker.getInstance(this).visitScreen(appScreen, scrollDepth, secondsSpent);

        WebEngageAnalyticsTracker.getInstance(this).visitScreen(appScreen, scrollDepth, secondsSpent);
    }

    /**
     * Passes the same ArticleBuilder instance to both trackers, so neither should expect exclusive
     * use of it.
     */
    public void addAnalyticsReadArticle(ArticleBuilder articleBuilder) {
        FirebaseAnalyticsTracker.getInstance(this).readArticle(articleBuilder);

        WebEngageAnalyticsTracker.getInstance(this).readArticle(articleBuilder);
    }

    /**
     * Forwards the engaged-session count unchanged to both trackers.
     */
    public void addAnalyticsContentConsumptionEngagedSessions(int contentConsumptionEngagedSessions) {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsContentConsumptionEngagedSessions(contentConsumptionEngagedSessions);

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsContentConsumptionEngagedSessions(contentConsumptionEngagedSessions);
    }

    /**
     * Forwards the text-to-speech time unchanged; this class does not convert units.
     */
    public void addAnalyticsTextToSpeechTimeOnArticle(long textToSpeechTimeOnArticle) {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsTextToSpeechTimeOnArticle(textToSpeechTimeOnArticle);

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsTextToSpeechTimeOnArticle(textToSpeechTimeOnArticle);
    }

    /**
     * Records a text-to-speech tap in both trackers.
     */
    public void addAnalyticsTextToSpeechTap() {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsTextToSpeechTap();

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsTextToSpeechTap();
    }

    /**
     * Records that a forced update was shown.
     */
    public void addAnalyticsForceUpdate() {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsForceUpdate();

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsForceUpdate();
    }
    /**
     * Records the not-now choice on the update prompt.
     */
    public void addAnalyticsNotifyUpdateNotNowClicked() {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsNotifyUpdateNotNowClicked();

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsNotifyUpdateNotNowClicked();
    }
    /**
     * Records the update-now choice on the update prompt.
     */
    public void addAnalyticsNotifyUpdateNowClicked() {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsNotifyUpdateNowClicked();

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsNotifyUpdateNowClicked();
    }

    /**
     * Records a close on the My News adoption call to action.
     */
    public void addAnalyticsMyNewsAdoptionCtaCloseClicked() {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsMyNewsAdoptionCtaCloseClicked();

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsMyNewsAdoptionCtaCloseClicked();
    }
    /**
     * Records a visit on the My News adoption call to action.
     */
    public void addAnalyticsMyNewsAdoptionCtaVisitMyNewsClicked() {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsMyNewsAdoptionCtaVisitMyNewsClicked();

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsMyNewsAdoptionCtaVisitMyNewsClicked();
    }
    /**
     * Forwards the cohort string as given to both trackers.
     */
    public void addAnalyticsUserCohortsEvents(String cohortEvents) {
        FirebaseAnalyticsTracker.getInstance(this).addAnalyticsUserCohortsEvents(cohortEvents);

        WebEngageAnalyticsTracker.getInstance(this).addAnalyticsUserCohortsEvents(cohortEvents);
    }
    /**
     * Removes the three stored deep-link utm values, so a later event is not credited to an old
     * campaign.
     */
    public void clearStoredCampaignData() {
        mSharedPreferenceManager.clearDataWithKey("deep_link_utm_source");
        mSharedPreferenceManager.clearDataWithKey("deep_link_utm_medium");
        mSharedPreferenceManager.clearDataWithKey("deep_link_utm_campaign_name");
    }
    /**
     * Both trackers receive the same builder and source string.
     */
    public void addAnalyticsViewItem(ArticleBuilder articleBuilder, String bookmarkSource) {
        FirebaseAnalyticsTracker.getInstance(this).viewItem(articleBuilder, bookmarkSource);

        WebEngageAnalyticsTracker.getInstance(this).viewItem(articleBuilder, bookmarkSource);
    }

    /**
     * Records a bookmark with its source in both trackers.
     */
    public void addAnalyticsBookmark(ArticleBuilder articleBuilder, String bookmarkSource) {
        FirebaseAnalyticsTracker.getInstance(this).bookmark(articleBuilder, bookmarkSource);

        WebEngageAnalyticsTracker.getInstance(this).bookmark(articleBuilder, bookmarkSource);
    }

    /**
     * Records a search from the given source.
     */
    public void addAnalyticsSearchItem(String searchSource) {
        FirebaseAnalyticsTracker.getInstance(this).searchItem(searchSource);

        WebEngageAnalyticsTracker.getInstance(this).searchItem(searchSource);
    }

    /**
     * Records a tap on a top menu item.
     */
    public void addAnalyticsMenuTopItem(String menuitem) {
        FirebaseAnalyticsTracker.getInstance(this).menuTopItem(menuitem);

        WebEngageAnalyticsTracker.getInstance(this).menuTopItem(menuitem);
    }

    /**
     * Forwards all five search-result values unchanged to both trackers.
     */
    public void addAnalyticsSearchResults(String searchQuery, String searchFilterSelected, int searchResultCount, String searchSortBy, String searchPageUrl) {
        FirebaseAnalyticsTracker.getInstance(this).searchResults(searchQuery, searchFilterSelected, searchResultCount, searchSortBy, searchPageUrl);

        WebEngageAnalyticsTracker.getInstance(this).searchResults(searchQuery, searchFilterSelected, searchResultCount, searchSortBy, searchPageUrl);
    }

    /**
     * The click details travel inside one ClickItemBuilder passed to both trackers.
     */
    public void addAnalyticsClickItem(ClickItemBuilder clickItemBuilder) {

        FirebaseAnalyticsTracker.getInstance(this).clickItem(clickItemBuilder);

        WebEngageAnalyticsTracker.getInstance(this).clickItem(clickItemBuilder);
    }

    /**
     * Sets the user's preference list and state as user properties in both trackers.
     */
    public void addUserPropertiesAsPreferences(ArrayList<String> preferenceList, String userState) {

        FirebaseAnalyticsTracker.getInstance(this).setUserPreference(preferenceList, userState);

        WebEngageAnalyticsTracker.getInstance(this).setUserPreference(preferenceList, userState);
    }

    /**
     * Sets the managed home-page categories as user properties.
     */
    public void addAnalyticsManageHomePageCategorySelection(List<CategoryItem> managedCategories) {

        FirebaseAnalyticsTracker.getInstance(this).setManageHomePagePreferences(managedCategories);

        WebEngageAnalyticsTracker.getInstance(this).setManageHomePagePreferences(managedCategories);
    }

    /**
     * Reads the same utm source key as addAnalyticsUserSignUp, defaulting to "not_set", and sends
     * it with the call-to-action label.
     */
    public void addAnalyticsSnackBarTap(String cta) {
        String signupMethod = mSharedPreferenceManager.getString("app_install_utm_source", "not_set");
        FirebaseAnalyticsTracker.getInstance(this).snackBarTap(cta, signupMethod);
        WebEngageAnalyticsTracker.getInstance(this).snackBarTap(cta, signupMethod);
    }

    /**
     * Records a top-news card view by its numeric id.
     */
    public void addAnalyticsTopNewsCardBlockViews(int dhCmsId) {
        FirebaseAnalyticsTracker.getInstance(this).topNewsCardBlockViews(dhCmsId);
        WebEngageAnalyticsTracker.getInstance(this).topNewsCardBlockViews(dhCmsId);
    }

    /**
     * Records an All News article view with its detail type.
     */
    public void addAnalyticsAllNewsArticleViews(String cMSID, String detailType) {
        FirebaseAnalyticsTracker.getInstance(this).allNewsArticleViews(cMSID, detailType);
        WebEngageAnalyticsTracker.getInstance(this).allNewsArticleViews(cMSID, detailType);
    }

    /**
     * Records an article opened from the home-screen widget.
     */
    public void addAnalyticsWidgetHomeScreenArticleViews(String cMSID) {
        FirebaseAnalyticsTracker.getInstance(this).widgetHomeScreenArticleViews(cMSID);
        WebEngageAnalyticsTracker.getInstance(this).widgetHomeScreenArticleViews(cMSID);
    }

    /**
     * Records a tap in the menu's more section.
     */
    public void addAnalyticsMenuMoreSectionTap(String moreItemName) {
        FirebaseAnalyticsTracker.getInstance(this).addMenuMoreSectionTap(moreItemName);

        WebEngageAnalyticsTracker.getInstance(this).addMenuMoreSectionTap(moreItemName);
    }

    /**
     * Records a widget call-to-action tap by button name.
     */
    public void addAnalyticsWidgetHomeScreenCtaTap(String buttonName) {
        FirebaseAnalyticsTracker.getInstance(this).widgetHomeScreenCtaTap(buttonName);

        WebEngageAnalyticsTracker.getInstance(this).widgetHomeScreenCtaTap(buttonName);
    }

    /**
     * Records a My News article view with its detail type.
     */
    public void addAnalyticsMyNewsArticleViews(String cMSID, String detailType) {
        FirebaseAnalyticsTracker.getInstance(this).myNewsArticleViews(cMSID, detailType);

        WebEngageAnalyticsTracker.getInstance(this).myNewsArticleViews(cMSID, detailType);
    }

    /**
     * Sets the notification topics as user properties.
     */
    public void addUserPropertiesAsNotificationPref(ArrayList<String> notificationTopics) {
        FirebaseAnalyticsTracker.getInstance(this).setUserPreferenceNotification(notificationTopics);

        WebEngageAnalyticsTracker.getInstance(this).setUserPreferenceNotification(notificationTopics);
    }

    /**
     * Records a share with its source.
     */
    public void addShareAnalytics(ArticleBuilder builder, String shareSource) {
        FirebaseAnalyticsTracker.getInstance(this).shareItem(builder, shareSource);

        WebEngageAnalyticsTracker.getInstance(this).shareItem(builder, shareSource);
    }

    /**
     * Records an article subscription.
     */
    public void addAnalyticsSubscribeArticle(String cMSId) {
        FirebaseAnalyticsTracker.getInstance(this).subscribeArticle(cMSId);

        WebEngageAnalyticsTracker.getInstance(this).subscribeArticle(cMSId);
    }

    /**
     * Records an All News video view.
     */
    public void addAnalyticsAllNewsVideoViews(int dhVideoCMSId) {
        FirebaseAnalyticsTracker.getInstance(this).allNewsVideoViews(dhVideoCMSId);

        WebEngageAnalyticsTracker.getInstance(this).allNewsVideoViews(dhVideoCMSId);
    }

    /**
     * Records an All News photo view.
     */
    public void addAnalyticsAllNewsPhotoViews(int dhPhotoCMSId) {
        FirebaseAnalyticsTracker.getInstance(this).allNewsPhotoViews(dhPhotoCMSId);

        WebEngageAnalyticsTracker.getInstance(this).allNewsPhotoViews(dhPhotoCMSId);
    }

    /**
     * Records an All News highlights view.
     */
    public void addAnalyticsAllNewsHighlightsViews(int dhsource) {
        FirebaseAnalyticsTracker.getInstance(this).allNewsHighlightsViews(dhsource);

        WebEngageAnalyticsTracker.getInstance(this).allNewsHighlightsViews(dhsource);
    }

    public String getHomeCacheAPI() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (!(configModel == null) && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getCachedHomeApi())) {
            String url = configModel.getBaseUrl();
            String articleDetailImage = configModel.getCachedHomeApi();
            return (url + articleDetailImage).replace("@@page_name@@", "home");
        }
        return "";
    }

    /**
     * Same payload check as getCategoryNewsData: a body whose getSuccess is false goes to
     * onErrorListener with "", while a non-success status or empty body reaches neither listener.
     */
    public void getHomeNewsData(final int requestCode, String url) {

        mNetworkInterface.homePageModelCall(url).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(Call<HomePageModel> call, Response<HomePageModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                        onResponseListener(requestCode, response.body());
                    } else {
                        onErrorListener(requestCode, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<HomePageModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same dispatch, for text-to-speech audio details.
     */
    public void getTtsAudioFileDetails(String apiUrl, final int requestCode) {

        mNetworkInterface.getTtsDetails(apiUrl).enqueue(new Callback<TtsAudioModel>() {
            @Override
            public void onResponse(Call<TtsAudioModel> call, Response<TtsAudioModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TtsAudioModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }
    /**
     * Forwards the time spent unchanged to both trackers.
     */
    public void addAnalyticsWhatsBrewingTimeSpent(long analyticsWhatsBrewingTimeSpent) {
        FirebaseAnalyticsTracker.getInstance(this).whatsBrewingTimeSpent(analyticsWhatsBrewingTimeSpent);

        WebEngageAnalyticsTracker.getInstance(this).whatsBrewingTimeSpent(analyticsWhatsBrewingTimeSpent);
    }
    /**
     * Same storage permission as askForStoragePermission, but under REQUEST_CODE_SHARE so the
     * result replays a share instead of a bookmark.
     */
    public void askForSharePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SHARE);
    }
    /**
     * Shares a bitmap with a message, asking for storage permission first when BookmarkUtils' flag
     * says it is missing. The bitmap and message are stored before that check, so the permission
     * result can call this again with them. Any exception, such as a failed image insert or file
     * write, is printed, and mTempBitmap is then kept.
     */
    public void saveBitmapAndShare(Bitmap bitmap, String message) {

        mTempBitmap = bitmap;
        mTempMessage = message;
        try {
            if (!BookmarkUtils.getInstance().isStoragePermissionGranted()) {
                askForSharePermission();
            } else {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent shareIntent = new Intent();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File parent = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".dhimage");
                    ContentResolver contentResolver = getContentResolver();

                    // On API 29 and later, the bitmap is inserted into MediaStore titled
                    // ".dhimage" and shared by its content URI; the parent File is only used for
                    // its name and is not created. If the insert returns null, Uri.parse throws
                    // and the catch below ends the share.
                    Uri url = Uri.parse(
                            MediaStore.Images.Media.insertImage(contentResolver, mTempBitmap, parent.getName(), null));

                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, url);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } else {
                    // Before API 29, the image is written as a PNG named image.png in a ".dhimage"
                    // folder at the storage root. Each share overwrites the same file. The quality
                    // value 100 is ignored for PNG, which is lossless.
                    File parent = new File(Environment.getExternalStorageDirectory(), ".dhimage");
                    if (!parent.exists()) {
                        parent.mkdir();
                    }

                    FileOutputStream fOut = new FileOutputStream(parent + "/image.png");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();

                    Uri url = Uri.fromFile(new File(parent, "image.png"));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, url);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }

                // Cleared only after the chooser has been started, so an exception thrown earlier
                // leaves the bitmap available for another attempt.
                mTempBitmap = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same dispatch, for the newsletter list.
     */
    public void getNewsletterListing(String apiUrl, final int requestCode) {
        mNetworkInterface.getNewsletterList(apiUrl).enqueue(new Callback<NewsletterModel>() {
            @Override
            public void onResponse(Call<NewsletterModel> call, Response<NewsletterModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            onResponseListener(requestCode, response.body());
                        }
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NewsletterModel> call, Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }


    /**
     * Holds one parked bookmark until the storage permission answer arrives. Either
     * consumptionModel is set, and the replay saves it directly, or only bookmarkArticleType is
     * set, and the replay fetches the content first. img and slectedDrawable are kept so the icon
     * can still be updated after the prompt.
     */
    private class TempBookmark {
        String nId;
        BookmarkArticleType bookmarkArticleType;
        Object consumptionModel;
        ImageView img;
        int slectedDrawable;

        public String getnId() {
            return nId;
        }

        public void setnId(String nId) {
            this.nId = nId;
        }

        public ImageView getImg() {
            return img;
        }

        public void setImg(ImageView img) {
            this.img = img;
        }

        public int getSlectedDrawable() {
            return slectedDrawable;
        }

        public void setSlectedDrawable(int slectedDrawable) {
            this.slectedDrawable = slectedDrawable;
        }

        public BookmarkArticleType getBookmarkArticleType() {
            return bookmarkArticleType;
        }

        public void setBookmarkArticleType(BookmarkArticleType bookmarkArticleType) {
            this.bookmarkArticleType = bookmarkArticleType;
        }

        public Object getConsumptionModel() {
            return consumptionModel;
        }

        public void setConsumptionModel(Object consumptionModel) {
            this.consumptionModel = consumptionModel;
        }
    }
}
