/*
 * Shows a list of newsletters fetched from the server and lets the user subscribe to one by email.
 * At creation the listing URL is built from the cached config's base URL and newsletter path, and
 * callApi loads it through the base class's request helper. The result arrives in
 * onResponseListener and fills the RecyclerView adapter. Tapping a card reports back through
 * onCardClicked, which stores the list id and reveals the email box. The register button validates
 * the email and starts PostTask, which posts email and list id to the subscription page URL; "1"
 * opens a confirmation dialog, other text is shown as a toast.
 */
package com.norrovia.dhdev.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.NewsletterAdapter;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnNewsletterCardClickedListener;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.newsletter.NewsletterDataList;
import com.norrovia.dhdev.model.newsletter.NewsletterModel;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.utils.RequestCode;
import com.norrovia.dhdev.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.network.NetworkUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class NewsletterActivity extends BaseActivity implements OnNewsletterCardClickedListener {
    private RecyclerView mRecyclerView;
    private TextView mCategoryName;
    private NewsletterAdapter mNewsletterAdapter;
    private String mNewsletterUrl;
    private TextView newsLetterRegisterButton;
    private ImageView crossIcon;
    private EditText etNewsLetterEmail;
    /**
     * mListID is set by onCardClicked and mEmail by the register button; PostTask reads both on
     * its background thread, so they must be set before makePostRequest.
     */
    private String mEmail = "", mListID = "";
    OkHttpClient client;
    ProgressDialog dialog;
    private View emailBoxLayout;
    private TextView emailBoxTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_letter);
        // The client comes from the shared NetworkClient. getNewsletterAPI must run before
        // callApi, because callApi skips the request while mNewsletterUrl is still empty.
        client = NetworkClient.getOkHttpClient();
        setScreenName("sc_newsletter_subs");
        initView();
        getNewsletterAPI();
        callApi();
    }

    private void initView() {
        emailBoxLayout = findViewById(R.id.emailBoxLayout);
        emailBoxTitle = findViewById(R.id.emailBoxTitle);
        newsLetterRegisterButton = findViewById(R.id.news_letter_register_button);
        newsLetterRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email box is hidden and the field cleared before the post starts, but mEmail
                // already holds the text, so clearing the field does not change what is sent.
                mEmail = etNewsLetterEmail.getText().toString();
                if (TextUtils.isEmpty(mEmail)) {
                    Toast.makeText(NewsletterActivity.this, "Please Enter your E-mail id", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isValidEmail(mEmail)) {
                    Toast.makeText(NewsletterActivity.this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.hideKeyboard(NewsletterActivity.this);
                    hideEmailBoxLayout();
                    etNewsLetterEmail.setText("");
                    makePostRequest();
                    CustomLogUtility.logD("Newsletter", "List ID: "+ mListID);
                    CustomLogUtility.logD("Newsletter", "Email: "+ mEmail);
                }
            }
        });

        crossIcon = findViewById(R.id.crossIcon);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the box also resets the adapter's selectedPosition to -1 and redraws the
                // list, so no card stays marked as selected.
                Utils.hideKeyboard(NewsletterActivity.this);
                hideEmailBoxLayout();
                mNewsletterAdapter.selectedPosition = -1;
                mNewsletterAdapter.notifyDataSetChanged();
            }
        });

        etNewsLetterEmail = (EditText) findViewById(R.id.et_news_letter_email);
        // mProgressBar and mErrorMessage are not declared in this class; they are assigned here
        // because the progress and error helpers below rely on them.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mErrorMessage = (TextView) findViewById(R.id.errorMessage);
        mCategoryName = (TextView) findViewById(R.id.toolbarTitle);
        mCategoryName.setText("Newsletter");
        mRecyclerView = (RecyclerView) findViewById(R.id.newsletterRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ImageView imageView = findViewById(R.id.backIcon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss the wait dialog while the post runs.
        dialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void showEmailBoxLayout() {
        emailBoxLayout.setVisibility(View.VISIBLE);
    }

    public void hideEmailBoxLayout() {
        emailBoxLayout.setVisibility(View.GONE);
    }

    private void getNewsletterAPI() {
        // Builds mNewsletterUrl only when config is cached and both parts are non-empty, joining
        // them as base + path with no separator added; otherwise mNewsletterUrl stays null and
        // callApi sends nothing.
        if (mSharedPreferenceManager.getObject("config_response", ConfigModel.class) != null) {
            ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
            String baseUrl = configModel.getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(configModel.getNewsletterAPI())) {
                mNewsletterUrl = baseUrl + configModel.getNewsletterAPI();
            }
        }
    }

    @Override
    public void onResponseListener(int responseCode, Object response) {
        // Handles only RequestCode.NEWSLETTER results. A non-null model with at least one entry
        // fills the list, while a null response or a missing or empty list shows the retry
        // message. Any exception, such as a response of another type failing the cast, is caught
        // and only printed.
        try {
            if (responseCode == RequestCode.NEWSLETTER) {
                if (response != null) {
                    hideProgressIndicators();
                    NewsletterModel newsletterModel = (NewsletterModel) response;
                    if (newsletterModel.getNewsletterDataList() != null && newsletterModel.getNewsletterDataList().size() > 0) {
                        setAdapter(newsletterModel.getNewsletterDataList());
                    } else {
                        showErrorMessage(getString(R.string.please_retry));
                    }
                } else {
                    showErrorMessage(getString(R.string.please_retry));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(List<NewsletterDataList> newsletterList) {
        // A new adapter is created on each successful load, and this activity registers as its
        // card listener, so card taps arrive in onCardClicked.
        mNewsletterAdapter = new NewsletterAdapter(newsletterList, this);
        mRecyclerView.setAdapter(mNewsletterAdapter);
        mNewsletterAdapter.setOnListingCardClickedListener(this);
    }

    private void callApi() {
        // With no network the error message is shown at once; with network but no URL nothing
        // happens, so neither progress nor error is shown.
        if (NetworkUtility.getInstance().isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(mNewsletterUrl)) {
                showProgress();
                getNewsletterListing(mNewsletterUrl, RequestCode.NEWSLETTER);
            }
        } else {
            showErrorMessage(getString(R.string.please_check_your_internet_connection));
        }
    }

    private void hideProgressIndicators() {
        mErrorMessage.setVisibility(View.GONE);
        hideProgress();
    }

    private void showErrorMessage(String error) {
        // Shows the text in the shared error view and hides the progress indicator, so a failed
        // load does not leave progress visible.
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(error);
        hideProgress();
    }

    @Override
    public void onErrorListener(int responseErrorCode, String exceptionMessage) {

    }

    @Override
    public void onInternetAvailable() {

    }

    @Override
    public void onInternetDisabled() {

    }

    @Override
    public void onCardClicked(int position, String listId, String newsletterName) {
        // Position -1 hides the email box. Any other position records its list id for the next
        // post and titles the box with the newsletter name.
        if (position == -1) {
            hideEmailBoxLayout();
        } else {
            mListID = listId;
            showEmailBoxLayout();
            emailBoxTitle.setText("Sign Up For "+newsletterName);
        }
    }

    public void showAlertDialog() {
        // Builds the success confirmation from a custom layout with a transparent window
        // background. The width is applied after show(), once the dialog window is displayed.
        // Dismissing also hides the keyboard, and OK dismisses the dialog and then leaves the
        // screen through onBackPressed.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            final View dialogLayout = inflater.inflate(R.layout.newsletter_confirmation_alert_dialog, null);
            alertDialogBuilder.setView(dialogLayout);
            alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Utils.hideKeyboard(NewsletterActivity.this);
                }
            });

            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            alertDialog.show();
            int dialogWidth = getResources().getDimensionPixelSize(R.dimen.rate_us_dialog_dimen);
            alertDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            final TextView alertOkButton =   dialogLayout.findViewById(R.id.AlertOkButton);

            alertOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    NewsletterActivity.this.onBackPressed();
                }
            });

        }
    }

    private String getNewsLetterUrl() {
        // Returns the subscription page URL from the cached config, or an empty string when the
        // config or the page URL is missing.
        ConfigModel configModel = SharedPreferenceManager.getInstance(this).getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getNewsletterSubscription_page())) {
            return configModel.getNewsletterSubscription_page();
        } else {
            return "";
        }
    }

    private void makePostRequest() {
        // A fresh task is created per submission because an AsyncTask instance can be executed
        // only once.
        new NewsletterActivity.PostTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class PostTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(getString(R.string.please_wait));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts to the subscription page URL, not the listing URL. Any exception, such as the
            // request builder rejecting an empty URL, is printed and turned into an empty string,
            // which leads to the retry toast.
            String code = null;
            try {
                code = post(getNewsLetterUrl());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return code;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                CustomLogUtility.logD("Newsletter", "API Response: "+ result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("1")) {
                    showAlertDialog();
                } else if (!TextUtils.isEmpty(result)){
                    Toast.makeText(NewsletterActivity.this, result, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewsletterActivity.this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(NewsletterActivity.this, getResources().getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        /**
         * Posts the email, the selected list id and fixed consent and source fields, and returns
         * the body text. If there is no body or the call throws an IOException, it returns an
         * empty string.
         */
        private String post(String url) throws IOException {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("email", mEmail)
                    .addFormDataPart("list", mListID)
                    .addFormDataPart("boolean", "true")
                    .addFormDataPart("gdpr", "true")
                    .addFormDataPart("Sourcewidget", "android-app")
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            Response response = null;
            try {
                response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                if (response.body() != null) {
                    return response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
