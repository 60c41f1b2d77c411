/*
 * Collects an email address from one of two form sections on screen and posts it as a multipart
 * form to a newsletter URL read from the cached config. Each section has its own field,
 * marketing-permission checkbox and subscribe button. A tap on either button runs the matching
 * validator, which stores the field text in mEmail; only if it passes is a PostTask started. That
 * task reads mEmail and mName on a background thread; mName is filled at creation from the stored
 * user profile when logged in. A response body of "1" shows a success toast and moves to
 * HomeActivity; anything else shows a retry toast.
 */
package com.norrovia.dhdev.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.user.User;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NewsLetterSubscriptionActivity extends BaseActivity implements View.OnClickListener {
    private EditText edEmailID,edEmailID2;
    private CheckBox mCheckBox1,mCheckBox2;
    /**
     * Shared between the validators and the background post: mEmail is overwritten by whichever
     * validator ran last, and mName stays empty unless a logged-in user with a non-empty name is
     * stored.
     */
    private String mEmail="", mEmail2="", mName = "";
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private ProgressDialog dialog;
    OkHttpClient client;
    MediaType JSON;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the HTTP client are set up before the stored user name is read, and both
        // happen before any button can be tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_letter_subcription);
        setScreenName("sc_newsletter_subs");
        initView();
        getUserInfo();
    }

    private void initView() {
        // The progress dialog and client created here are used later by PostTask, so this must run
        // before any subscribe tap.
        dialog = new ProgressDialog(NewsLetterSubscriptionActivity.this);
        client = new OkHttpClient();
        JSON = MediaType.parse("application/json; charset=utf-8");
        mCheckBox1 = (CheckBox)findViewById(R.id.marketing_permision_checkbox1);
        mCheckBox2 = (CheckBox)findViewById(R.id.marketing_permision_checkbox2);
        ImageView backIcon = (ImageView) findViewById(R.id.newsletter_subscreption_back);
        edEmailID = (EditText) findViewById(R.id.ed_email);
        edEmailID2 = (EditText) findViewById(R.id.ed_email2);
        backIcon.setOnClickListener(this);
        TextView newsLetterTitle = (TextView) findViewById(R.id.news_letter_title);
        TextView text1View  =  (TextView) findViewById(R.id.text1);
        TextView text2View  =  (TextView) findViewById(R.id.text2);
        TextView emailView  =  (TextView) findViewById(R.id.ed_email);
        WebView newsletterWebView = (WebView) findViewById(R.id.newsletterWebView);
        TextView subscribe1 = (TextView) findViewById(R.id.subscribe_button1);
        TextView subscribe2 = (TextView) findViewById(R.id.subscribe_button2);
        subscribe1.setOnClickListener(this);
        subscribe2.setOnClickListener(this);
    }

    @Override
    public void onResponseListener(int responseCode, Object response) {
        hideProgress();
    }

    @Override
    public void onErrorListener(int responseErrorCode, String exceptionMessage) {
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        // Each subscribe button is validated against its own field and checkbox, and the request
        // starts only when validation passes.
        switch (v.getId()) {
            case R.id.newsletter_subscreption_back:
                onBackPressed();
                break;
            case R.id.ic_back:
                finish();
                break;
            case R.id.subscribe_button1:
                if (isValid1()) {
                    try {
                        makePostRequest(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.subscribe_button2:
                if (isValid2()) {
                    try {
                        makePostRequest(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Checks the first section in order: empty field, pattern mismatch, then unticked first
     * checkbox, showing one toast for the first failure. mEmail is assigned before checking, so it
     * holds the typed text even when validation fails.
     */
    private boolean isValid1() {
        mEmail = edEmailID.getText().toString();
        if (TextUtils.isEmpty(mEmail)) {
            showToast(NewsLetterSubscriptionActivity.this, "Please enter Email id");
            return false;
        }
        if (!mEmail.matches(emailPattern)) {
            showToast(NewsLetterSubscriptionActivity.this, "Please enter valid email id.");
            return false;
        }
        if (!mCheckBox1.isChecked()) {
            showToast(NewsLetterSubscriptionActivity.this, "Please allow Marketing Permission.");
            return false;
        }
        return true;
    }

    /**
     * Same checks as isValid1, but on the second field and second checkbox; it writes into the
     * same mEmail.
     */
    private boolean isValid2() {
        mEmail = edEmailID2.getText().toString();
        if (TextUtils.isEmpty(mEmail)) {
            showToast(NewsLetterSubscriptionActivity.this, "Please enter Email id");
            return false;
        }
        if (!mEmail.matches(emailPattern)) {
            showToast(NewsLetterSubscriptionActivity.this, "Please enter valid email id.");
            return false;
        }
        if (!mCheckBox2.isChecked()) {
            showToast(NewsLetterSubscriptionActivity.this, "Please allow Marketing Permission.");
            return false;
        }
        return true;
    }

    @Override
    public void onInternetAvailable() {}

    @Override
    public void onInternetDisabled() {}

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
            String code = null;
            try {
                code = post(getNewsLetterUrl());
            } catch (Exception e) {
                return null;
            }
            return code;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("1")) {
                    showToast(NewsLetterSubscriptionActivity.this, getResources().getString(R.string.subscribe_successfully));
                    launchActivityWithFinish(NewsLetterSubscriptionActivity.this, HomeActivity.class);
                } else {
                    showToast(getApplicationContext(), getResources().getString(R.string.please_retry));
                }
            } catch (Exception e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                e.printStackTrace();
            }
        }

        /**
         * Sends the name and email with fixed list, consent and source fields, and returns the raw
         * response body. If the call fails with an IOException, it returns an empty string
         * instead.
         */
        private String post(String url) throws IOException {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("name", mName)
                    .addFormDataPart("email", mEmail)
                    .addFormDataPart("list", "1")
                    .addFormDataPart("boolean", "true")
                    .addFormDataPart("gdpr", "true")
                    .addFormDataPart("Sourcewidget", "android-app")
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            try {
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    private void makePostRequest(View v) throws IOException {
        // A new PostTask is created for each request because an AsyncTask instance can be executed
        // only once.
        new PostTask().execute();
    }

    private void getUserInfo() {
        // Reads the cached login flag and user object; the name is copied into mName only when the
        // stored name is non-empty, otherwise mName keeps its initial empty value.
        if (mSharedPreferenceManager.getBoolean("is_user_logged_in", false)) {
            User userData = mSharedPreferenceManager.getObject("user_data", User.class);
            if (!TextUtils.isEmpty(userData.getName().toString())) {
                mName = userData.getName().toString();
            }
        }
    }

    private String getNewsLetterUrl() {
        // Returns the subscription page URL from the cached config, or an empty string when no
        // config is cached or the value is empty. An empty string makes request building throw in
        // doInBackground, which leads to the retry toast.
        ConfigModel configModel = mSharedPreferenceManager.getObject("config_response", ConfigModel.class);
        if (configModel != null && !TextUtils.isEmpty(configModel.getNewsletterSubscription_page())) {
            return configModel.getNewsletterSubscription_page();
        } else {
            return "";
        }
    }

}
