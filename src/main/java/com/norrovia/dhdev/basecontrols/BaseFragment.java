/*
 * Abstract base for the app's fragments. It bundles Retrofit fetchers, analytics forwarding,
 * preference lookups and a text-size bottom sheet. onCreate builds the NetworkInterface and
 * SharedPreferenceManager that the fetchers and preference helpers use, so none of them may run
 * before it. Each network fetcher enqueues one call and answers only through the abstract
 * onResponseListener or onErrorListener, tagged with the caller's requestCode, so one subclass can
 * run many requests and tell the replies apart by that integer. A broadcast receiver and the
 * NetworkListener callbacks turn outside events into the abstract updateFragment,
 * onInternetAvailable and onInternetDisabled hooks.
 */
package com.norrovia.dhdev.basecontrols;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.analytics.FirebaseAnalyticsTracker;
import com.norrovia.dhdev.bookmark.BookmarkArticleType;
import com.norrovia.dhdev.listener.FragmentLifecycle;
import com.norrovia.dhdev.listener.TextSizeSelectionListener;
import com.norrovia.dhdev.listener.TextSizeType;
import com.norrovia.dhdev.model.ArticleBuilder;
import com.norrovia.dhdev.model.adoption.MyNewsAdoptionModel;
import com.norrovia.dhdev.model.config.PersonalizationWeightType;
import com.norrovia.dhdev.model.consumption.ConsumptionModel;
import com.norrovia.dhdev.model.deeplink.DeepLinkResponseModel;
import com.norrovia.dhdev.model.home.AllNewsTabsModel;
import com.norrovia.dhdev.model.home.allnews.HomePageModel;
import com.norrovia.dhdev.model.home.allnews.HomePageNode;
import com.norrovia.dhdev.model.liveblog.LiveBlogPostResponse;
import com.norrovia.dhdev.model.menu.AppData;
import com.norrovia.dhdev.model.menu.MenuResponse;
import com.norrovia.dhdev.model.menu.TopicsResponse;
import com.norrovia.dhdev.model.photosubcategory.PhotoSubCategoryResponse;
import com.norrovia.dhdev.model.searchnewsmodel.SearchNewsResponse;
import com.norrovia.dhdev.model.searchtag.SearchSuggestionsResponse;
import com.norrovia.dhdev.model.tts.TtsAudioModel;
import com.norrovia.dhdev.model.videosubcategory.VideoSubCategoryResponse;
import com.norrovia.dhdev.model.whatsbrewing.WhatsBrewingResponseModel;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.network.NetworkInterface;
import com.norrovia.dhdev.webengage.WebEngageAnalyticsTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.network.NetworkListener;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * A concrete subclass must implement every abstract method declared below. Its host activity must
 * be a BaseActivity, because removeBookmark and getHomeCacheAPI cast mContext to that type and
 * would throw ClassCastException otherwise.
 */
public abstract class BaseFragment extends Fragment implements NetworkListener, FragmentLifecycle {

    public static final String TAG = "BaseFragment";
    /**
     * Never assigned in this class; a subclass that reads it must set it first.
     */
    public NetworkUtility mNetworkUtility;
    /**
     * Holds the host activity once onCreate has run. The analytics helpers, the bottom sheet and
     * the BaseActivity casts all read it.
     */
    public Context mContext;
    /**
     * Retrofit service proxy created in onCreate. Every fetcher dereferences it, so calling a
     * fetcher before onCreate throws NullPointerException.
     */
    private NetworkInterface mNetworkInterface;
    public SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Holds only the most recent receiver from registerUpdateReceiver. unRegisterReceiver can
     * reach no other.
     */
    private BroadcastReceiver mUpdateFragmentReceiver;
    public String mScreenName;
    public String mScrollDepth;
    /**
     * Stays null until a subclass assigns it. showProgress and hideProgress do nothing while it is
     * null.
     */
    public ProgressBar progressBar = null;
    public TextView mErrorMessage = null;
    protected int mTotalItems;
    /**
     * Wall-clock milliseconds of the latest onResume, refreshed every time the fragment resumes.
     */
    public long mResumeTime;
    /**
     * Static, so one value is shared by every fragment instance in the process, and writes from
     * one are seen by all.
     */
    public static boolean isHighImpactEnabled=false;




    /**
     * Fragments need a public no-argument constructor so the framework can re-create them from
     * saved state. Subclasses must keep one as well.
     */
    public BaseFragment() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This first value is the attached context. onCreate replaces it with getActivity().
        mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches mNetworkInterface or mSharedPreferenceManager. Both are
        // null until this call.
        createNecessaryInstances();
        // Reassigns mContext to the host activity. The later casts to BaseActivity rely on this
        // value.
        mContext= getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A subclass can subtract this from a later timestamp to get time spent on screen in
        // milliseconds.
        mResumeTime = System.currentTimeMillis();
    }

    public abstract void setScrollToZero();

    /**
     * Called from the receiver set up by registerUpdateReceiver whenever an UPDATE_FRAGMENT
     * broadcast arrives.
     */
    public abstract void updateFragment();


    public abstract void refreshFragment();


    /**
     * getActivity() is non-null here because onCreate runs only after onAttach.
     * SharedPreferenceManager.getInstance receives the activity as its context.
     */
    private void createNecessaryInstances() {
        mNetworkInterface = NetworkClient.getClient(
        ).create(NetworkInterface.class);

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(getActivity());
    }


    /**
     * The Intent is built against the given activity but started through the fragment's own
     * startActivity, so the fragment must still be attached.
     */
    public void launchActivity(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    /**
     * Replaces all four paddings: left, top and right become 0 and bottom becomes 50dp, so any
     * padding set earlier is lost.
     */
    public void setPaddingForRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 50dp to pixels, rounded to the nearest whole pixel by adding 0.5 before the
            // int cast truncates. For example, density 2.75 gives 137.5 + 0.5 = 138px, and density
            // 1.5 gives 75 + 0.5 = 75.5, which truncates to 75px.
            int padding_50dp = (int) (50 * scale + 0.5f);
            recyclerView.setPadding(0, 0, 0, padding_50dp);
        }
    }

    /**
     * Starts the new screen first, then finishes the given activity, so the user cannot press back
     * into it.
     */
    public void launchActivityWithFinish(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
        activity.finish();
    }


    /**
     * Works only after a subclass has assigned progressBar; otherwise it does nothing.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Uses the context passed in, not mContext, so a caller may supply whichever context is valid
     * at the moment.
     */
    public void showToast(Context context,String message){
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * GONE rather than INVISIBLE, so the bar stops taking layout space.
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Receives every failure from the fetchers. The message is "" for a non-2xx status or a
     * rejected body, and Throwable.toString() for a transport failure.
     */
    public abstract void onErrorListener(int tag, String message);

    /**
     * Receives the parsed model from every fetcher as a plain Object. The subclass must switch on
     * tag to know which model type to cast it to.
     */
    public abstract void onResponseListener(int tag, Object object);


    /**
     * NetworkListener callback, forwarded unchanged to the subclass hook.
     */
    @Override
    public void onInternetReceive() {

        onInternetAvailable();
    }

    /**
     * NetworkListener callback, forwarded unchanged to the subclass hook.
     */
    @Override
    public void onInternetGone() {
        onInternetDisabled();
    }

    public abstract void onInternetAvailable();

    public abstract void onInternetDisabled();

    public abstract boolean onBackPress();


    /**
     * Only calls super. It does not unregister the update receiver, so a subclass that registered
     * it must call unRegisterReceiver itself.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Takes cardViewId before requestCode, the reverse of getHomeNewsData and its neighbours.
     * Swapping the arguments does not compile, but it is easy to misread.
     */
    public void getNewsShotsList(String cardViewId, int requestCode) {
        mNetworkInterface.newsShotsModelCall(cardViewId).enqueue(new Callback<HomePageNode>() {
            @Override
            public void onResponse(@NonNull Call<HomePageNode> call, @NonNull Response<HomePageNode> response) {
                // The body is delivered without checking any success flag. A 2xx reply with a null
                // body reaches neither listener.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        HomePageNode model = response.body();
                        onResponseListener(requestCode, model);
                    }

                } else {
                    onErrorListener(requestCode, "");

                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageNode> call, @NonNull Throwable t) {

                // Throwable.toString() is the class name plus ": " and the message. An
                // UnknownHostException with message "no host" yields
                // "java.net.UnknownHostException: no host".
                onErrorListener(requestCode, t.toString());

            }
        });
    }

    /**
     * Same argument order as getNewsShotsList: cardViewId first, then requestCode.
     */
    public void getAllNewsTabsList(String cardViewId, int requestCode) {

        mNetworkInterface.allNewsTabsModelCall(cardViewId).enqueue(new Callback<AllNewsTabsModel>() {
            @Override
            public void onResponse(@NonNull Call<AllNewsTabsModel> call, @NonNull Response<AllNewsTabsModel> response) {
                // Only a 2xx response with a body whose getSuccess() is true reaches
                // onResponseListener. A non-2xx status, a null body or success=false is reported
                // through onErrorListener with an empty message.
                if (response.isSuccessful() && response.body() != null) {

                    AllNewsTabsModel model = response.body();
                    if (model != null && model.getSuccess()) {

                        onResponseListener(requestCode, model);
                    } else {
                        onErrorListener(requestCode, "");
                    }
                } else {
                    onErrorListener(requestCode, "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AllNewsTabsModel> call, @NonNull Throwable t) {

                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Here requestCode comes first and cardViewId second.
     */
    public void getHomeNewsData(int requestCode, String cardViewId) {
        mNetworkInterface.homePageModelCall(cardViewId).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, @NonNull Response<HomePageModel> response) {
                // A non-2xx status, a null body or a parsed body with success=false is reported
                // through onErrorListener.
                if (response.isSuccessful() && response.body() != null) {
                    HomePageModel model = response.body();
                    // No null check is needed here: the outer condition has already rejected a
                    // null body.
                    if (model.getSuccess()) {
                        onResponseListener(requestCode, model);
                    } else {
                        onErrorListener(requestCode, "");
                    }

                } else {
                    onErrorListener(requestCode, "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageModel> call, @NonNull Throwable t) {

                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Fetches the category page into the same HomePageModel type the home feed uses. Outcomes: 2xx
     * with success=true goes to the response listener, 2xx with success=false or a non-2xx status
     * goes to the error listener, and a 2xx reply with a null body produces no callback.
     */
    public void getCategoryNewsData(int requestCode, String cardViewId) {
        mNetworkInterface.categoryPageModelCall(cardViewId).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, @NonNull Response<HomePageModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        HomePageModel model = response.body();
                        if (model.getSuccess()) {

                            onResponseListener(requestCode, model);

                        } else {

                            onErrorListener(requestCode, "");
                        }

                    }
                } else {
                    onErrorListener(requestCode, "");

                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same outcome rules as getCategoryNewsData, but it parses into HomePageNode instead of
     * HomePageModel.
     */
    public void getSubCategoryNewsData(int requestCode, String cardViewId) {
        mNetworkInterface.subCategoryPageModelCall(cardViewId).enqueue(new Callback<HomePageNode>() {
            @Override
            public void onResponse(@NonNull Call<HomePageNode> call, @NonNull Response<HomePageNode> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        HomePageNode model = response.body();
                        if (model.getSuccess()) {

                            onResponseListener(requestCode, model);

                        } else {
                            onErrorListener(requestCode, "");
                        }

                    }
                } else {
                    onErrorListener(requestCode, "");

                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageNode> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Only a 2xx reply with a non-null body is examined. A non-2xx status or a null body produces
     * no callback, so a subclass that shows a spinner for this tag gets no signal in that case.
     */
    public void getVideoNewsData(int requestCode, String cardViewId) {
        mNetworkInterface.videoPageModelCall(cardViewId).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, @NonNull Response<HomePageModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    HomePageModel model = response.body();
                    if (model.getSuccess()) {
                        onResponseListener(requestCode, model);
                    } else {
                        onErrorListener(requestCode, "");
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Follows exactly the outcome rules of getVideoNewsData: any non-2xx status or null body
     * produces no callback.
     */
    public void getPhotoNewsData(int requestCode, String cardViewId) {
        mNetworkInterface.photoPageModelCall(cardViewId).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, @NonNull Response<HomePageModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    HomePageModel model = response.body();
                    if (model.getSuccess()) {
                        onResponseListener(requestCode, model);
                    } else {
                        onErrorListener(requestCode, "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Only success=true reaches onResponseListener. A non-2xx status, a null body or success=false
     * produces no callback. Only a transport failure reaches onErrorListener.
     */
    public void getMenuData(int requestCode, String cardViewId) {

        mNetworkInterface.menuDataList(cardViewId).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(@NonNull Call<MenuResponse> call, @NonNull Response<MenuResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MenuResponse menuResponse = response.body();
                    if (menuResponse != null && menuResponse.getSuccess()) {

                        onResponseListener(requestCode, menuResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MenuResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same outcome rules as getMenuData: only a transport failure is reported as an error.
     */
    public void getTopicListMenu(int requestCode , String cardViewId){
        mNetworkInterface.topicsListData(cardViewId).enqueue(new Callback<TopicsResponse>() {
            @Override
            public void onResponse(@NonNull Call<TopicsResponse> call, @NonNull Response<TopicsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    TopicsResponse topicsResponse = response.body();
                    if (topicsResponse != null && topicsResponse.getSuccess()) {
                        onResponseListener(requestCode, topicsResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TopicsResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }


    /**
     * success=false is reported as an error with an empty message. A non-2xx status or a null body
     * produces no callback.
     */
    public void getSubCategoryPhotoData(int requestCode, String cardViewId) {
        mNetworkInterface.getPhotoSubcategoryData(cardViewId).enqueue(new Callback<PhotoSubCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<PhotoSubCategoryResponse> call, @NonNull Response<PhotoSubCategoryResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PhotoSubCategoryResponse model = response.body();
                    if (model.getSuccess()) {
                        onResponseListener(requestCode, model);
                    } else {
                        onErrorListener(requestCode , "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PhotoSubCategoryResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }


    /**
     * Delivers any non-null 2xx body without checking a success flag. A non-2xx status produces no
     * callback.
     */
    public void getSubCategoryVideoData(int requestCode, String cardViewId) {
        mNetworkInterface.getVideoSubcategoryData(cardViewId).enqueue(new Callback<VideoSubCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoSubCategoryResponse> call, @NonNull Response<VideoSubCategoryResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    VideoSubCategoryResponse model = response.body();
                    onResponseListener(requestCode, model);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoSubCategoryResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Same outcome rules as getMenuData: success=false and non-2xx replies are dropped without a
     * callback.
     */
    public void getAppSettingList(int requestCode, String cardViewId) {
        mNetworkInterface.appListData(cardViewId).enqueue(new Callback<AppData>() {
            @Override
            public void onResponse(@NonNull Call<AppData> call, @NonNull Response<AppData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AppData appList = response.body();
                    if (appList != null && appList.getSuccess()) {
                        onResponseListener(requestCode, appList);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppData> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * A non-2xx status goes to onErrorListener. A 2xx reply whose body is null or has
     * success=false produces no callback.
     */
    public void getMyNewsData(int requestCode, String cardViewId) {

        mNetworkInterface.myNewsDataCall(cardViewId).enqueue(new Callback<HomePageModel>() {
            @Override
            public void onResponse(@NonNull Call<HomePageModel> call, @NonNull Response<HomePageModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        HomePageModel model = response.body();
                        if (model != null && model.getSuccess()) {
                            onResponseListener(requestCode, model);

                        }
                    }
                } else {
                    onErrorListener(requestCode, "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomePageModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }


    /**
     * The search fetchers pass the body on without a success check. A non-2xx status goes to
     * onErrorListener with "".
     */
    public void getSearchSuggestions( String cardViewId,
                                           int requestCode) {

        mNetworkInterface.getSearchList( cardViewId).enqueue(new Callback<SearchSuggestionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchSuggestionsResponse> call, @NonNull Response<SearchSuggestionsResponse> response) {

                // The try also wraps the listener calls, so an exception thrown inside a
                // subclass's onResponseListener or onErrorListener is printed here and not
                // propagated.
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
            public void onFailure(@NonNull Call<SearchSuggestionsResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());

            }
        });
    }


    /**
     * Same outcome and exception handling as getSearchSuggestions, parsed into SearchNewsResponse.
     */
    public void getSearchNews(String cardViewId,
                                           int requestCode) {

        mNetworkInterface.getSearchNewsList( cardViewId).enqueue(new Callback<SearchNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchNewsResponse> call, @NonNull Response<SearchNewsResponse> response) {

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
            public void onFailure(@NonNull Call<SearchNewsResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());

            }
        });
    }


    /**
     * Shares SearchNewsResponse with getSearchNews. Only the NetworkInterface endpoint differs, so
     * the subclass must tell the two apart by requestCode.
     */
    public void getSearchVideo(String cardViewId,
                              int requestCode) {

        mNetworkInterface.getSearchVideoList( cardViewId).enqueue(new Callback<SearchNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchNewsResponse> call, @NonNull Response<SearchNewsResponse> response) {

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
            public void onFailure(@NonNull Call<SearchNewsResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());

            }
        });
    }


    /**
     * Same shape as getSearchVideo, on the photo search endpoint. The result type is again
     * SearchNewsResponse.
     */
    public void getSearchPhoto( String cardViewId,
                               int requestCode) {

        mNetworkInterface.getSearchPhotoList( cardViewId).enqueue(new Callback<SearchNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchNewsResponse> call, @NonNull Response<SearchNewsResponse> response) {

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
            public void onFailure(@NonNull Call<SearchNewsResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());

            }
        });
    }



    /**
     * Same shape as the other search fetchers, on the podcast search endpoint.
     */
    public void getSearchPodcast( String cardViewId,
                                int requestCode) {

        mNetworkInterface.getSearchPodcastList(cardViewId).enqueue(new Callback<SearchNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchNewsResponse> call, @NonNull Response<SearchNewsResponse> response) {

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
            public void onFailure(@NonNull Call<SearchNewsResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());

            }
        });
    }

    /**
     * Any non-null 2xx body is delivered. Exceptions from the listener are caught and printed, as
     * in the search fetchers.
     */
    public void getWhatsBrewing(String cardViewId, int requestCode) {
        mNetworkInterface.getWhatsBrewingList( cardViewId).enqueue(new Callback<WhatsBrewingResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<WhatsBrewingResponseModel> call, @NonNull Response<WhatsBrewingResponseModel> response) {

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
            public void onFailure(@NonNull Call<WhatsBrewingResponseModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same handling as getWhatsBrewing, parsed into MyNewsAdoptionModel.
     */
    public void getMyNewsAdoption(String cardViewId, int requestCode) {
        mNetworkInterface.getMyNewsAdoptionResponse(cardViewId).enqueue(new Callback<MyNewsAdoptionModel>() {
            @Override
            public void onResponse(@NonNull Call<MyNewsAdoptionModel> call, @NonNull Response<MyNewsAdoptionModel> response) {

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
            public void onFailure(@NonNull Call<MyNewsAdoptionModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }




    /**
     * Each call creates a new receiver and overwrites mUpdateFragmentReceiver. Pair every call
     * with exactly one unRegisterReceiver before registering again, or the earlier receiver stays
     * registered and cannot be reached from here.
     */
    public void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_FRAGMENT");
        mUpdateFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only UPDATE_FRAGMENT, and this check repeats that test
                // case-insensitively before calling the subclass hook.
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("UPDATE_FRAGMENT")) {
                        updateFragment();
                    }
                }
            }
        };
        // Requires the fragment to be attached, because getActivity() is dereferenced directly.
        getActivity().registerReceiver(mUpdateFragmentReceiver, filter);
    }

    public void unRegisterReceiver() {
        // The field is not cleared afterwards. A second call would ask the activity to unregister
        // a receiver it no longer holds, which Android rejects with IllegalArgumentException.
        if (mUpdateFragmentReceiver != null) getActivity().unregisterReceiver(mUpdateFragmentReceiver);
    }


    /**
     * Sends the same value to both trackers. The parameter name says seconds, so callers should
     * convert before passing it.
     */
    public void addAnalyticsAppLaunchTime(long timeInSeconds){
        FirebaseAnalyticsTracker.getInstance(mContext).appLaunchTime(timeInSeconds);
        WebEngageAnalyticsTracker.getInstance(mContext).appLaunchTime(timeInSeconds);
    }

    public void addAnalyticsVisitScreen(String screenName, int scrollDepth, long timeSpent){
        // A null or empty screen name is dropped without sending to either tracker.
        if (!TextUtils.isEmpty(screenName)){
            FirebaseAnalyticsTracker.getInstance(mContext).visitScreen(screenName, scrollDepth, timeSpent);
            WebEngageAnalyticsTracker.getInstance(mContext).visitScreen(screenName, scrollDepth, timeSpent);
        }

    }

    /**
     * Delegates to the host activity, so it is valid only while mContext is a BaseActivity.
     */
    public void  removeBookmark(String id, BookmarkArticleType type, String primaryMenu, ImageView imageView, int adapterPosition){
       ((BaseActivity) mContext).removeBookmark(id, type, primaryMenu, imageView, adapterPosition);
    }

    /**
     * Forwards the article and its position string unchanged to both trackers.
     */
    public void addAnalyticsViewItem(ArticleBuilder builder, String contentPosition){
        FirebaseAnalyticsTracker.getInstance(mContext).viewItem(builder, contentPosition);
        WebEngageAnalyticsTracker.getInstance(mContext).viewItem(builder, contentPosition);
    }

    /**
     * Forwards one prebuilt click event to both trackers.
     */
    public void addAnalyticsClickItem(ClickItemBuilder builder){
        FirebaseAnalyticsTracker.getInstance(mContext).clickItem(builder);
        WebEngageAnalyticsTracker.getInstance(mContext).clickItem(builder);
    }

    /**
     * All five values go to both trackers unchanged. isResults is a String, not a boolean, so
     * callers choose its text form.
     */
    public void addAnalyticsSearchResults(String searchTerm,String isResults,int noOfArticles,String contentType,String contentSubType){
        FirebaseAnalyticsTracker.getInstance(mContext).searchResults(searchTerm, isResults, noOfArticles ,contentType, contentSubType);
        WebEngageAnalyticsTracker.getInstance(mContext).searchResults(searchTerm, isResults, noOfArticles ,contentType, contentSubType);
    }

    /**
     * Records the list of values under preferenceType as user properties in both trackers.
     */
    public void addUserPropertiesAsPreferences(ArrayList<String> values, String preferenceType){
        FirebaseAnalyticsTracker.getInstance(mContext).setUserPreference(values, preferenceType);
        WebEngageAnalyticsTracker.getInstance(mContext).setUserPreference(values, preferenceType);
    }

    /**
     * Forwards the raw search term to both trackers.
     */
    public void addAnalyticsSearchItem(String term){
        FirebaseAnalyticsTracker.getInstance(mContext).searchItem(term);
        WebEngageAnalyticsTracker.getInstance(mContext).searchItem(term);
    }

    /**
     * Forwards a total count of news-card views to both trackers.
     */
    public void addAnalyticsNewsShotViews(int totalCount){
        FirebaseAnalyticsTracker.getInstance(mContext).newsCardViews(totalCount);
        WebEngageAnalyticsTracker.getInstance(mContext).newsCardViews(totalCount);
    }

    public void addAnalyticsTopNavigationMenuTap(String menuName){
        // Reads the stored install source. If the key was never written, the event carries
        // "not_set".
        String acquisition = mSharedPreferenceManager.getString("app_install_utm_source",
                "not_set");
        FirebaseAnalyticsTracker.getInstance(mContext).topNavigationMenuTap(menuName, acquisition);
        WebEngageAnalyticsTracker.getInstance(mContext).topNavigationMenuTap(menuName, acquisition);
    }

    /**
     * True when the key exists, even if its stored value is an empty string.
     */
    public boolean isDataAvailableForOffline(String key){
        return mSharedPreferenceManager.contains(key);
    }

    /**
     * Returns "" when the key is absent. Callers usually check isDataAvailableForOffline first to
     * tell a missing entry from an empty one.
     */
    public String getOfflineModelStr(String key){
        return mSharedPreferenceManager.getString(key, "");
    }



    /**
     * Returns the weight of the first entry whose event equals the argument, as a String, or ""
     * when nothing matches or no list is stored. With a stored list of one entry {event "share",
     * weight 3}, getWeight("share") gives "3" if weight is an integer, and getWeight("like") gives
     * "".
     */
    public String getWeight(String event) {

        // Re-reads and re-parses the JSON on every call; nothing is cached between calls.
        List<PersonalizationWeightType> personalizationWeightTypes = getPersonalizationWeightTypeFromPreferences();
        if (personalizationWeightTypes != null && personalizationWeightTypes.size() > 0) {
            for (int i = 0; i < personalizationWeightTypes.size(); i++) {
                // Entries with a null or empty event are skipped, so they can never match and
                // never cause a NullPointerException.
                if (TextUtils.isEmpty(personalizationWeightTypes.get(i).getEvent())) {
                    continue;
                }

                // The match is exact and case-sensitive.
                if (personalizationWeightTypes.get(i).getEvent().equals(event)) {
                    return String.valueOf(personalizationWeightTypes.get(i).getWeight());
                }

            }
        }
        return "";

    }

    /**
     * Returns null when the preference is missing or empty. A malformed stored string makes Gson
     * throw, and that exception reaches the caller of getWeight.
     */
    private List<PersonalizationWeightType> getPersonalizationWeightTypeFromPreferences() {
        String json = mSharedPreferenceManager.getString("personalization_weight_list", "");
        if (!TextUtils.isEmpty(json)) {

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List element type, which a plain
            // List.class would lose, so Gson builds PersonalizationWeightType objects.
            Type type = new TypeToken<List<PersonalizationWeightType>>() {
            }.getType();
            List<PersonalizationWeightType> list = gson.fromJson(json, type);
            return list;
        }
        return null;
    }

    /**
     * Delegates to the host activity, so mContext must be a BaseActivity.
     */
    public String getHomeCacheAPI(){
        return ((BaseActivity) mContext).getHomeCacheAPI();
    }

    /**
     * Takes a full API URL rather than a card id. Any non-null 2xx body goes to
     * onResponseListener, a non-2xx status goes to onErrorListener with "", and listener
     * exceptions are caught.
     */
    public void getConsumptionDetails(String apiUrl ,
                                    int requestCode) {

        mNetworkInterface.getConsumptionDetails(apiUrl).enqueue(new Callback<ConsumptionModel>() {
            @Override
            public void onResponse(@NonNull Call<ConsumptionModel> call, @NonNull Response<ConsumptionModel> response) {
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
            public void onFailure(@NonNull Call<ConsumptionModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Records a text-to-speech tap in both trackers.
     */
    public void addAnalyticsTextToSpeechTap(){
        FirebaseAnalyticsTracker.getInstance(mContext).addAnalyticsTextToSpeechTap();
        WebEngageAnalyticsTracker.getInstance(mContext).addAnalyticsTextToSpeechTap();
    }

    /**
     * Forwards the time value unchanged; its unit is whatever the caller measured.
     */
    public void addAnalyticsTextToSpeechTimeOnArticle(long time){
        FirebaseAnalyticsTracker.getInstance(mContext).addAnalyticsTextToSpeechTimeOnArticle(time);
        WebEngageAnalyticsTracker.getInstance(mContext).addAnalyticsTextToSpeechTimeOnArticle(time);
    }

    /**
     * Same outcome handling as getConsumptionDetails, keyed by the article URL and parsed into
     * TtsAudioModel.
     */
    public void getTtsAudioFileDetails(String articleUrl, int requestCode){
        mNetworkInterface.getTtsDetails(articleUrl).enqueue(new Callback<TtsAudioModel>() {
            @Override
            public void onResponse(@NonNull Call<TtsAudioModel> call, @NonNull Response<TtsAudioModel> response) {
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
            public void onFailure(@NonNull Call<TtsAudioModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });

    }

    /**
     * Sends the article read event to both trackers.
     */
    public void addAnalyticsReadArticle(ArticleBuilder articleBuilder){
        FirebaseAnalyticsTracker.getInstance(mContext).readArticle(articleBuilder);
        WebEngageAnalyticsTracker.getInstance(mContext).readArticle(articleBuilder);
    }

    /**
     * Removes the three stored deep-link campaign values, so later reads fall back to their
     * defaults.
     */
    public void clearStoredCampaignData(){
        mSharedPreferenceManager.clearDataWithKey("deep_link_utm_source");
        mSharedPreferenceManager.clearDataWithKey("deep_link_utm_medium");
        mSharedPreferenceManager.clearDataWithKey("deep_link_utm_campaign_name");
    }

    /**
     * Shows a sheet with small, normal, large and cancel options, and highlights the stored size.
     * It saves nothing itself: the listener receives the chosen TextSizeType and must persist it.
     */
    public void showBottomSheetForTextSize(final TextSizeSelectionListener textSizeSelectionListener){
        View bottomSheetForTextSize = getLayoutInflater().inflate(R.layout.bottom_sheet_article_textsize,null);
        BottomSheetDialog bottom_sheet_tts = new BottomSheetDialog(mContext,
                R.style.AppBottomSheetDialogTheme);

        bottom_sheet_tts.setContentView(bottomSheetForTextSize);

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The 200ms delay lets the dialog lay out its
        // container before it is forced fully open instead of at peek height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // design_bottom_sheet is the Material library's container id inside a
                // BottomSheetDialog. If it is not found, the sheet opens in its default state.
                FrameLayout bottomSheet = bottom_sheet_tts.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet)
                            .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 200);
        // show() runs right after posting, so the delayed expand always acts on a dialog that is
        // already showing.
        bottom_sheet_tts.show();

        final TextView  textSizeSmall = bottomSheetForTextSize.findViewById(R.id.small);
        final TextView textSizeNormal = bottomSheetForTextSize.findViewById(R.id.normal);
        final TextView textSizeLarge  = bottomSheetForTextSize.findViewById(R.id.large);
        final TextView textSizeCancel = bottomSheetForTextSize.findViewById(R.id.cancel);

        // Defaults to 16, the normal size, when no size has been stored.
        int fontSize = mSharedPreferenceManager.getInt("selected_font_size", 16);

        // Only 14, 16 and 20 map to a specific option. Any other stored value, such as 18, falls
        // through to highlighting normal.
        if (fontSize == 14){
            textSizeSmall.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            textSizeSmall.setTypeface(null, Typeface.BOLD);
        }else if (fontSize == 16){
            textSizeNormal.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            textSizeNormal.setTypeface(null, Typeface.BOLD);
        }else if (fontSize ==20){
            textSizeLarge.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            textSizeLarge.setTypeface(null, Typeface.BOLD);
        } else {
            textSizeNormal.setTextColor(getResources().getColor(R.color.colorPrimaryBlueOnly));
            textSizeNormal.setTypeface(null, Typeface.BOLD);
        }

        // Every size option reports its choice and then dismisses the sheet.
        textSizeSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textSizeSelectionListener.onSizeSelected(TextSizeType.SMALL);
                bottom_sheet_tts.dismiss();

            }
        });
        textSizeNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeSelectionListener.onSizeSelected(TextSizeType.NORMAL);
                bottom_sheet_tts.dismiss();
            }
        });

        textSizeLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeSelectionListener.onSizeSelected(TextSizeType.LARGE);
                bottom_sheet_tts.dismiss();
            }
        });

        // Cancel only dismisses; the listener is not called.
        textSizeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottom_sheet_tts.dismiss();
            }
        });
    }

    /**
     * Same outcome handling as getConsumptionDetails, parsed into LiveBlogPostResponse.
     */
    public void getLiveBlogPost(String cardViewApi, int requestCode) {
        mNetworkInterface.getLivePostList(cardViewApi).enqueue(new Callback<LiveBlogPostResponse>() {
            @Override
            public void onResponse(@NonNull Call<LiveBlogPostResponse> call, @NonNull Response<LiveBlogPostResponse> response) {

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
            public void onFailure(@NonNull Call<LiveBlogPostResponse> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());

            }
        });
    }

    /**
     * Parses into ConsumptionModel, the same type getConsumptionDetails returns, so the subclass
     * tells the two apart by requestCode.
     */
    public void getLiveBlockList(String cardViewApi, int requestCode){
        mNetworkInterface.getLiveBlockCall(cardViewApi).enqueue(new Callback<ConsumptionModel>() {
            @Override
            public void onResponse(@NonNull Call<ConsumptionModel> call, @NonNull Response<ConsumptionModel> response) {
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
            public void onFailure(@NonNull Call<ConsumptionModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Same outcome handling as the other untyped fetchers: any non-null 2xx body is delivered, a
     * non-2xx status gives "", and listener exceptions are caught and printed.
     */
    public void getDeepLinkDetails(String cardViewApi, int requestCode) {
        mNetworkInterface.callDeepLinkDetails(cardViewApi).enqueue(new Callback<DeepLinkResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<DeepLinkResponseModel> call, @NonNull Response<DeepLinkResponseModel> response) {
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
            public void onFailure(@NonNull Call<DeepLinkResponseModel> call, @NonNull Throwable t) {
                onErrorListener(requestCode, t.toString());
            }
        });
    }


}
