/*
 * Shows a menu of AppItems in a RecyclerView, with one row layout for the app version and another
 * for every other entry. Each entry's view type string decides what a tap does: open a link in a
 * browser, share a link, send an email, rate the app, clear cached data, open settings, reset
 * coach marks, or sign out. The rating dialog keeps the tapped star count in mRating and shows a
 * comment form for 1 to 3 stars or a store-rating button for 4 or 5. It posts a PostModel to a URL
 * built from the cached config. The shared progressDialog and thankYouDialog fields link
 * submitData to the asynchronous callbacks, so showRateUsDialog must create progressDialog before
 * any submission. mContext is cast to BaseActivity and to Activity, so the adapter needs an
 * activity context.
 */
package com.norrovia.dhdev.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.AppSettingsActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.WebViewActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.customview.TagView;
import com.norrovia.dhdev.listener.OnFeedbackRatingChangeListener;
import com.norrovia.dhdev.model.category.CategoryItem;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.feedback.FeedbackResponseModel;
import com.norrovia.dhdev.model.feedback.PostModel;
import com.norrovia.dhdev.model.menu.AppItems;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.network.NetworkInterface;
import com.norrovia.dhdev.utils.AlertDialogUtility;
import com.norrovia.dhdev.utils.DialogButtonListener;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.system.AppUtility;
import sdk.utils.wd.toast.ToastUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class AppMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Public flag that the store-rating button in the rating dialog sets to true; nothing in this
     * class clears it.
     */
    public boolean toShowThankYouDialog = false;
    /**
     * Set to true just before each feedback post and cleared on error, on exception, or when the
     * thank-you dialog is shown, so one submission can show that dialog at most once.
     */
    public boolean thankYouDialog = false;
    /**
     * Retrofit service built once in the constructor and reused for every feedback post.
     */
    private NetworkInterface mNetworkInterface;
    /**
     * Star rating from 1 to 5, set by setRating or by the star taps. A new dialog starts it at 0.
     */
    private int mRating;
    /**
     * The rating dialog from the latest showRateUsDialog call; submitData dismisses it before
     * posting and also when the device is offline.
     */
    private android.app.AlertDialog ratingDialog;
    /**
     * Created in showRateUsDialog, shown by submitData and dismissed only by the response and
     * error handlers; calling submitData before any rating dialog exists would find it null.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows indexed by adapter position; getItemCount and getItemViewType both read this same list.
     */
    private List<AppItems> mAppMenuItems;
    /**
     * Used for inflating, resources, preferences and navigation, and cast to BaseActivity and
     * Activity in the tap handlers.
     */
    private Context mContext;
    /**
     * Holds the login flag, device id, cached config and the cached data that sign-out and cache
     * clearing remove.
     */
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Kept in a field so the cache dialog's own button handlers can dismiss it.
     */
    private AlertDialog alertDialogNetwork;


    /**
     * Builds the feedback service from NetworkClient's shared client and gets the preference
     * manager for this context.
     */
    public AppMenuAdapter(List<AppItems> appMenuItems, Context context) {
        this.mAppMenuItems = appMenuItems;
        this.mContext = context;
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(mContext);
    }


    /**
     * Replaces the rating that the next submitData sends; the value is not range checked here.
     */
    public void setRating(int mRating) {
        this.mRating = mRating;
    }

    /**
     * Inflates the version layout for APP_VERSION and the setting layout for anything else, so the
     * default branch matches APP_ITEM even though getItemViewType only ever returns those two
     * values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPES.APP_VERSION: {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_app_version, viewGroup, false);
                return new MenuAppVersionViewHolder(view);
            }
            case VIEW_TYPES.APP_ITEM: {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_app_setting, viewGroup, false);
                return new MenuAppItemViewHolder(view);
            }
            default: {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_app_setting, viewGroup, false);
                return new MenuAppItemViewHolder(view);
            }
        }
    }

    /**
     * Dispatches on the same type getItemViewType gave when the holder was created, so each cast
     * in the configure methods matches the holder class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppItems data = mAppMenuItems.get(position);
        if (data != null) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPES.APP_VERSION: {
                    configureAppVersion(viewHolder, position, data);
                    break;
                }
                case VIEW_TYPES.APP_ITEM: {
                    configureAppItem(viewHolder, position, data);
                    break;
                }
            }
        }
    }

    /**
     * Sets the title only when the item has a name, then shows this app's own versionName with a
     * "V " prefix; for example "3.2" is shown as "V 3.2".
     */
    private void configureAppVersion(RecyclerView.ViewHolder viewHolder, int position, AppItems data) {
        MenuAppVersionViewHolder appVersionViewHolder = (MenuAppVersionViewHolder) viewHolder;
        if (!TextUtils.isEmpty(data.getItemName())) {
            appVersionViewHolder.app_version_title.setText(data.getItemName());
        }

        String versionName = null;
        try {
            versionName = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            appVersionViewHolder.versionNumber.setText("V " +versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an ordinary menu row and attaches the tap handler that routes on the item's view type.
     */
    private void configureAppItem(RecyclerView.ViewHolder viewHolder, int position, final AppItems data) {
        MenuAppItemViewHolder appItemViewHolder = (MenuAppItemViewHolder) viewHolder;
        // Only the final row hides its divider; for a list of 6 items only position 5 hides it.
        // Both branches set visibility because holders are recycled between positions.
        if (position == mAppMenuItems.size() - 1) {
            appItemViewHolder.parentSeprator.setVisibility(View.GONE);
        } else {
            appItemViewHolder.parentSeprator.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.getItemName())) {
            appItemViewHolder.appItemText.setText(data.getItemName());
        }
        // Read on every bind, so after signOutUser removes the key the next bind treats the user
        // as logged out.
        boolean isUserLoggedIn = mSharedPreferenceManager.getBoolean("is_user_logged_in", false);

        // A SIGN_OUT row shows its text only while logged in; every other row is made visible
        // again in case this holder was a hidden sign-out row before.
        if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("SIGN_OUT")) {
            if (isUserLoggedIn) {
                appItemViewHolder.appItemText.setVisibility(View.VISIBLE);
            } else {
                appItemViewHolder.appItemText.setVisibility(View.GONE);
            }
        } else {
            appItemViewHolder.appItemText.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's item and position, and it also records an analytics
        // click through the BaseActivity cast of mContext.
        appItemViewHolder.appItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder()
                        .setItemName("cl_menu_options")
                        .setItemCategory(data.getItemName())
                        .setCardPosition(position+"")
                        .build());
                // View types are compared without case, in order, and the first match wins.
                // WEBVIEW, SHARE_APP and Feedback also need a non-empty URL; without one the tap
                // only records analytics. WEBVIEW opens the URL in an external browser through
                // Utils, not in WebViewActivity.
                if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("WEBVIEW")
                        && !TextUtils.isEmpty(data.getUrl())) {
                    String url = data.getUrl();
                    Utils.openExternalBrowser(mContext,url);
                } else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("SHARE_APP")
                        && !TextUtils.isEmpty(data.getUrl())) {
                    Utils.shareAppLink(mContext, data.getUrl());
                } else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("Feedback")
                        && !TextUtils.isEmpty(data.getUrl())) {
                    // The item's URL string is passed to Utils.sendEmailTo, along with two empty
                    // strings and the title text.
                    Utils.sendEmailTo(mContext, data.getUrl(), "", "", "Send Email Using");
                } else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("RATE_APP")) {

                    // Rating, settings and sign-out each check connectivity first and show a short
                    // toast when offline.
                    NetworkUtility networkUtility = NetworkUtility.getInstance();
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        showRateUsDialog();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("CACHE")) {
                    // Cache clearing runs without a network check.
                    showCacheDialog(mContext);
                }
                else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("SETTINGS")) {
                    NetworkUtility networkUtility = NetworkUtility.getInstance();
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        launchAppSettingsScreen();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("COACHMARK")) {
                    // Resets the coach marks through Utils, then starts HomeActivity.
                    Utils.showAllCoachMarksSkip(mContext);
                    launchActivityWithFinish(mContext, HomeActivity.class);
                } else if (!TextUtils.isEmpty(data.getViewType()) && data.getViewType().equalsIgnoreCase("SIGN_OUT")) {
                    NetworkUtility networkUtility = NetworkUtility.getInstance();
                    if (networkUtility.isNetworkAvailable(mContext)) {
                        showSignOutConfirmationDialog();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_your_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Only the positive button acts, by running signOutUser; the negative and neutral callbacks
     * leave all state as it was.
     */
    private void showSignOutConfirmationDialog() {
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                signOutUser();
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }

        };
        AlertDialogUtility.getInstance().showAlertDialog(mContext, mContext.getString(R.string.log_out_dialog_title), mContext.getString(R.string.log_out_dialog_message)
                , mContext.getString(R.string.log_out_dialog_positive_button_text), mContext.getString(R.string.log_out_dialog_negative_button_text), listener, true);
    }

    /**
     * Returns at once when there is no current access token. Otherwise it sends a Graph API DELETE
     * to /me/permissions/ and logs out of LoginManager in the completion callback, whatever the
     * response says.
     */
    private void disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    /**
     * Disconnects social logins through Utils, then removes five preference keys: the login flag,
     * the preferences-saved flag, the user data and two cached news responses. It then shows a
     * toast and starts HomeActivity.
     */
    private void signOutUser() {
        Utils.disconnectSocialConnections(mContext);
        mSharedPreferenceManager.clearDataWithKey("is_user_logged_in");
        mSharedPreferenceManager.clearDataWithKey("is_user_preferences_saved");
        mSharedPreferenceManager.clearDataWithKey("user_data");
        mSharedPreferenceManager.clearDataWithKey("my_news_response");
        mSharedPreferenceManager.clearDataWithKey("my_news_response_online");
        ToastUtility.showToast(mContext, mContext.getString(R.string.log_out_success_message));
        launchActivityWithFinish(mContext, HomeActivity.class);
    }


    /**
     * Starts AppSettingsActivity on mContext with no extras.
     */
    private void launchAppSettingsScreen() {
        Intent intent = new Intent(mContext, AppSettingsActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Builds a new progress dialog and a new rating dialog on each call. If the inflater service
     * is null, nothing is shown, but mRating and progressDialog are still reset.
     */
    public void showRateUsDialog() {
        mRating = 0;

        // Not cancelable, so it stays on screen until a response or error handler dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(true);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View rateMeDialogView = layoutInflater.inflate(R.layout.rate_us_dialog, null);
            alertDialogBuilder.setView(rateMeDialogView);
            TagView tagView = rateMeDialogView.findViewById(R.id.tagView);


            final EditText feedbackComment = rateMeDialogView.findViewById(R.id.commentBox);
            final TextView rateUsOnPlayStore = rateMeDialogView.findViewById(R.id.rateUsOnPlayStore);
            // Tag taps need no handling here; submitData reads the selection later from
            // getAllSelectedTagsAsCsv.
            tagView.setClickListener(new CategoryTagListAdapter.OnClickedListener() {
                @Override
                public void OnCategoryItemClick(boolean selected) {

                }
            });
            // A new list on each dialog, so tag selections from an earlier dialog do not carry
            // over.
            tagView.setTagList(setTagViewList());

            // Posts the feedback first, which also dismisses the rating dialog, then sets the
            // public flag and calls rateMyApplication with this package name.
            rateUsOnPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitData(tagView, feedbackComment.getText().toString());
                    toShowThankYouDialog = true;
                    AppUtility.rateMyApplication((Activity) mContext, mContext.getPackageName());

                }
            });

            final TextView feedbackSubmit = rateMeDialogView.findViewById(R.id.feedbackSubmit);
            // Sends the current mRating, the selected tags and the comment; if no star was tapped,
            // the rating sent is 0.
            feedbackSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitData(tagView, feedbackComment.getText().toString());
                }
            });

            final RelativeLayout feedbackRelativeLayout = rateMeDialogView.findViewById(R.id.feedbackRelativeLayout);

            // Stores the rating, then swaps the two areas. Above 3 the comment form is hidden and
            // the store button shown; for 1 to 3 it is the reverse. For example, tapping star 4
            // sets mRating to 4 and hides the form.
            OnFeedbackRatingChangeListener onFeedbackRatingChangeListener = new OnFeedbackRatingChangeListener() {
                @Override
                public void onRatingChange(int rating) {

                    mRating = rating ;
                    if (rating > 3) {
                        feedbackRelativeLayout.setVisibility(View.GONE);
                        rateUsOnPlayStore.setVisibility(View.VISIBLE);
                    } else {
                        feedbackRelativeLayout.setVisibility(View.VISIBLE);
                        rateUsOnPlayStore.setVisibility(View.GONE);
                    }

                }
            };

            final ImageView star1 = rateMeDialogView.findViewById(R.id.star1);
            final ImageView star2 = rateMeDialogView.findViewById(R.id.star2);
            final ImageView star3 = rateMeDialogView.findViewById(R.id.star3);
            final ImageView star4 = rateMeDialogView.findViewById(R.id.star4);
            final ImageView star5 = rateMeDialogView.findViewById(R.id.star5);

            // Each star fills itself and every star before it, empties the rest, then reports its
            // own number. Tapping star 3 fills stars 1 to 3, empties 4 and 5, and reports 3.
            star1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star2.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    star3.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    star4.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    star5.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    onFeedbackRatingChangeListener.onRatingChange(1);

                }
            });
            star2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star2.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star3.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    star4.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    star5.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    onFeedbackRatingChangeListener.onRatingChange(2);

                }
            });
            star3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star2.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star3.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star4.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    star5.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    onFeedbackRatingChangeListener.onRatingChange(3);

                }
            });
            star4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star2.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star3.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star4.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star5.setImageDrawable(mContext.getDrawable(R.drawable.empty_star));
                    onFeedbackRatingChangeListener.onRatingChange(4);

                }
            });
            star5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    star1.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star2.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star3.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star4.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    star5.setImageDrawable(mContext.getDrawable(R.drawable.filled_star));
                    onFeedbackRatingChangeListener.onRatingChange(5);

                }
            });

            // The builder already holds the inflated view, so every listener above is attached
            // before the dialog is created.
            ratingDialog = alertDialogBuilder.create();

            // The window background becomes transparent whenever the window exists; the later
            // setLayout call does not check it for null.
            if (ratingDialog.getWindow() != null) {

                ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            ratingDialog.show();

            // The width comes from a dimension resource and the height wraps the content. It is
            // applied after show(), once the dialog window has been laid out.
            int width = mContext. getResources(). getDimensionPixelSize(R.dimen.rate_us_dialog_dimen);
            ratingDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds four fixed categories with ids "1" to "4", all unselected; loop index 3 takes the
     * final else branch.
     */
    private List<CategoryItem> setTagViewList() {
        List<CategoryItem> categoryItemList = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            CategoryItem categoryItem = new CategoryItem();
            if (i == 0) {
                categoryItem.setCategory("Ease of use");
                categoryItem.setId("1");
                categoryItem.setSelected(false);
            } else if (i == 1) {
                categoryItem.setCategory("Content");
                categoryItem.setId("2");
                categoryItem.setSelected(false);
            } else if (i == 2) {
                categoryItem.setCategory("Notifications");
                categoryItem.setId("3");
                categoryItem.setSelected(false);
            } else {
                categoryItem.setCategory("News Personalisation");
                categoryItem.setId("4");
                categoryItem.setSelected(false);
            }

            categoryItemList.add(categoryItem);
        }
        return categoryItemList;
    }

    /**
     * Does nothing at all when online but the feedback URL is empty: no dismissal, no toast, no
     * post.
     */
    private void submitData(TagView tagView, String comment) {

        if (NetworkCheck.isNetworkAvailable(mContext)) {
            String url = getApiUrl();
            if (!TextUtils.isEmpty(url)) {
                // Shown before the request is built, and dismissed only by onResponseListener or
                // onErrorListener.
                progressDialog.show();
                String selectedCsv = tagView.getAllSelectedTagsAsCsv();
                // Missing device id is sent as an empty string; the rating becomes text, for
                // example 4 becomes "4".
                String deviceID = mSharedPreferenceManager.getString("device_id", "");

                PostModel postModel = new PostModel();
                postModel.setDeviceID(deviceID);
                postModel.setUserRating(mRating+"");
                postModel.setFeedbackCategory(selectedCsv);
                postModel.setFeedbackComment(comment);

                // Guarded because the dialog may already be dismissed or not shown.
                if (ratingDialog != null && ratingDialog.isShowing()) {
                    ratingDialog.dismiss();
                }
                // Set before the call is enqueued, so a fast response still sees it.
                thankYouDialog = true;
                postUserFeedback(url, RequestCode.FEEDBACK_SUBMIT, postModel);
            }

        } else {
            // When offline, the dialog closes and a toast is shown; the feedback is not posted or
            // queued.
            if (ratingDialog != null && ratingDialog.isShowing()) {
                ratingDialog.dismiss();
            }

            ToastUtility.showToast(mContext, mContext.getString(R.string.please_check_your_internet_connection));
        }

    }

    /**
     * Joins the cached config's base URL and feedback page with no separator added; a base "B/"
     * and page "p" give "B/p". It returns "" when the config is missing or either part is empty.
     */
    private String getApiUrl() {
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getBaseUrl()) && !TextUtils.isEmpty(configModel.getUserFeedbackPage())) {
            return configModel.getBaseUrl() + configModel.getUserFeedbackPage();
        }
        return "";
    }

    /**
     * The request runs asynchronously. A 2xx response with a null body goes to the error listener.
     * Exceptions thrown while handling the response are caught, so they never reach Retrofit.
     */
    public void postUserFeedback(String url, final int requestCode, PostModel postModel) {
        // The full URL from getApiUrl goes to the service method with the body, and enqueue runs
        // the request off the calling thread.
        Call<FeedbackResponseModel> call = mNetworkInterface.userFeedbackSubmitCall(url, postModel);

        call.enqueue(new Callback<FeedbackResponseModel>() {
            @Override
            public void onResponse(Call<FeedbackResponseModel> call, Response<FeedbackResponseModel> response) {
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponseModel> call, Throwable t) {
                // Transport and conversion failures end up in onErrorListener, the same as non-2xx
                // responses.
                onErrorListener(requestCode, t.toString());
            }
        });
    }

    /**
     * Only FEEDBACK_SUBMIT is handled. It dismisses the progress dialog, and when the body reports
     * success and the flag is still set it clears the flag and shows the thank-you dialog once.
     */
    private void onResponseListener(int requestCode, Object response) {
        if (requestCode == RequestCode.FEEDBACK_SUBMIT) {
            if (response != null) {
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (((FeedbackResponseModel) response).getSuccess()) {
                        if(thankYouDialog) {
                            thankYouDialog = false;
                            Utils.showThankYouDialog(mContext);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while casting or showing the dialog clears the flag and hides
                    // the progress dialog, so the wait indicator does not stay up.
                    ex.printStackTrace();
                    thankYouDialog = false;
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Clears the thank-you flag and hides the progress dialog.
     */
    private void onErrorListener(int requestCode, String errorMessage) {
        thankYouDialog = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Returns the size of the backing list, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return mAppMenuItems.size();
    }

    /**
     * Starts WebViewActivity with the URL under "api_url" and an empty "html_string" extra.
     */
    private void launchWebView(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("api_url", url);
        intent.putExtra("html_string", "");
        mContext.startActivity(intent);
    }

    /**
     * Builds the dialog with the given context, but navigation after clearing goes through
     * mContext. Cancel only dismisses. OK deletes all Realm data, removes the story highlights
     * key, dismisses and starts HomeActivity. If the Realm delete throws, the exception is caught
     * here, the later steps are skipped and the dialog stays open. The shown dialog is returned.
     */
    public Dialog showCacheDialog(Context context) {

        alertDialogNetwork = new AlertDialog.Builder(context).create();
        alertDialogNetwork.setTitle(context.getResources().getString(R.string.clear_cache));
        alertDialogNetwork.setMessage(context.getResources().getString(R.string.clear_cashe_msg));
        alertDialogNetwork.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel_network_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogNetwork.dismiss();
            }
        });
        alertDialogNetwork.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    deleteAllRealmData();
                    clearStoryHighlig();
                    alertDialogNetwork.dismiss();
                    launchActivityWithFinish(mContext, HomeActivity.class);


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
         alertDialogNetwork.show();

        return alertDialogNetwork;
    }

    /**
     * This method is used for deleting data from Realm database.
     */
    private void deleteAllRealmData() {
        // The instance is closed in finally on every path; a RuntimeException cancels any open
        // transaction and is then rethrown to showCacheDialog.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Empties every table of the default Realm inside one transaction, so the data goes as
            // a whole or not at all.
            realm.deleteAll();
            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }
    }


    /**
     * Clears the cached highlight stories.
     */
    private void clearStoryHighlig() {
        // Removes one preference key; Realm data is cleared separately by deleteAllRealmData.
        mSharedPreferenceManager.clearDataWithKey("story_highlight_List");
    }
    /**
     * This method is used for launching the activity.
     */
    public void launchActivityWithFinish( Context context, Class activityClass) {
        // The Intent is built with the passed context but started through mContext, with no extras
        // or flags added.
        Intent intent = new Intent(context, activityClass);
        mContext.startActivity(intent);
    }
    /**
     * Only a view type of "APP_VERSION", in any case, gives the version row; an empty, null or
     * other value gives the ordinary row.
     */
    @Override
    public int getItemViewType(int position) {
        AppItems appItems = mAppMenuItems.get(position);
        if (!TextUtils.isEmpty(appItems.getViewType()) && appItems.getViewType().equalsIgnoreCase("APP_VERSION")) {
            return VIEW_TYPES.APP_VERSION;
        } else {
            return VIEW_TYPES.APP_ITEM;
        }
    }

    /**
     * Caches the title and version text views once per inflated version row.
     */
    public class MenuAppVersionViewHolder extends RecyclerView.ViewHolder {
        TextView app_version_title;
        TextView versionNumber;

        public MenuAppVersionViewHolder(View itemView) {
            super(itemView);
            app_version_title = (TextView) itemView.findViewById(R.id.app_version_title);
            versionNumber = (TextView) itemView.findViewById(R.id.app_version);
        }
    }

    /**
     * Caches the row text and its divider view once per inflated menu row.
     */
    public class MenuAppItemViewHolder extends RecyclerView.ViewHolder {
        TextView appItemText;
        View parentSeprator;

        public MenuAppItemViewHolder(View itemView) {
            super(itemView);
            appItemText = (TextView) itemView.findViewById(R.id.appItemText);
            parentSeprator = itemView.findViewById(R.id.parent_category_seprator);
        }
    }

    /**
     * The two values must stay distinct, since RecyclerView pools holders by type and
     * onCreateViewHolder switches on them.
     */
    private class VIEW_TYPES {
        public static final int APP_VERSION = 1;
        public static final int APP_ITEM = 2;
    }

}
