/*
 * Shows a Vuukle comments page for one fixed article in a WebView and routes whatever that page
 * tries to open. onCreate builds the views, registers the Facebook login callback and then loads a
 * comments URL built from a template. Links from the comments view or from a child popup window
 * are sorted by substring: share and mail links go to other apps through intents, some Vuukle
 * pages go to an outside viewer, and auth or consent pages load in the popup shown by a dialog. A
 * Facebook login is exchanged for a Vuukle token through the network client, stored as a cookie,
 * and the comments page is reloaded. The static ConsumptionControllerActivity.fbProcessRuning flag
 * marks a login in progress across these callbacks.
 */
package com.norrovia.dhdev.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.vuukle.VuukleTokenModel;
import com.norrovia.dhdev.network.NetworkCheck;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.network.NetworkInterface;
import com.norrovia.dhdev.utils.Utils;
import com.vuukle.webview.utils.Dialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    public static String VUUKLE = "https://vuukle.com/";
    public static String BLOG_VUUKLE = "https://blog.vuukle.com/";
    public static String PRIVACY_POLICY = "https://docs.vuukle.com/";
    /**
     * Any popup URL containing "auth" or "consent" is loaded into the popup and shown in the
     * dialog, instead of being passed to the dialog's other-page view.
     */
    private static final String AUTH = "auth";
    private static final String CONSENT = "consent";
    /**
     * Passed with email to the page's signInUser script once the page logs that comments are
     * initialized.
     */
    String name = "Alex";
    String email = "email@test.com";
    /**
     * A popup URL containing this text closes the dialog instead of being loaded.
     */
    String errorTwitter =  "twitter/callback?denied";
    private WebView mWebViewComments;
    private NetworkInterface mNetworkInterface;
    /**
     * Child window made by onCreateWindow. Each new window replaces it, and the back, login,
     * cookie and dialog handling all act on the latest one.
     */
    private WebView popup;
    private Dialog dialog = null;
    private LinearLayout mContainer;
    private CallbackManager callbackManager;
    /**
     * Filled by getVuukle and reused by logout, by setCookie and by the comparison that lets the
     * comments page load itself.
     */
    private String vuukleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleOnCreate must run first. It sets the layout, the views and the network client that
        // initFacebook's callbacks and the load in setConsumptionData depend on.
        super.onCreate(savedInstanceState);
        handleOnCreate();
        initFacebook();
        setConsumptionData();
    }

    private void getVuukle(String nodeId, String imageUrl, String title, String url) {
        if(NetworkCheck.isNetworkAvailable(this)) {
            // Each @@token@@ in the template is swapped for a value; for example, nodeId "1052341"
            // gives id=node_1052341. replaceAll reads each value as a regex replacement string.
            vuukleUrl = getVuukleUrl()
                    .replaceAll("@@api_key@@", "YOUR_VUUKLE_API_KEY")
                    .replaceAll("@@host@@", "news.example")
                    .replaceAll("@@article_id@@", "node_" + nodeId)
                    .replaceAll("@@article_image@@", imageUrl)
                    .replaceAll("@@title@@", title)
                    .replaceAll("@@web_url@@", url);
            if (checkVuukleEnable()) {
                mWebViewComments.loadUrl(vuukleUrl);
            }
        } else {
            // Without a network no URL is built, and the comments view is hidden.
            mWebViewComments.setVisibility(View.GONE);
        }
    }

    private void handleOnCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setContentView(R.layout.vuukle_test_activity);
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mWebViewComments = findViewById(R.id.webview_vuukle);
        mContainer = findViewById(R.id.container);
        dialog = new Dialog(this);
        configWebView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are allowed per WebView; before that only the
            // global accept switch exists.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebViewComments, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    private void setConsumptionData() {
        getVuukle("1052341", "https://media.example/s3fs-public/styles/article_consumption/public/sync/2021-11/8296djpg10523411637306404.jpg?itok=OrTZmFCL", "AB de Villiers retires from all forms of cricket",
                "/sports/cricket/flame-no-longer-burns-so-brightly-ab-de-villiers-retires-from-all-forms-of-cricket-1052341.html");
    }

    @Override
    public void onBackPressed() {
        // After removeView the popup has no parent, so a later back press skips this branch and
        // falls through to history or to finishing.
        if (popup != null && popup.getParent() != null) {
            mContainer.removeView(popup);
            popup.destroy();
        }  else if (mWebViewComments.canGoBack()) {
            mWebViewComments.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void logout() {
        // Clears every cookie in the app's WebViews, including the token cookie set by setCookie,
        // before the comments page is reloaded from its built URL.
        CookieManager.getInstance().removeAllCookie();
        mWebViewComments.clearHistory();
        mWebViewComments.loadUrl(vuukleUrl);
    }

    private void configWebView() {
        mWebViewComments.getSettings().setJavaScriptEnabled(true);
        mWebViewComments.getSettings().setDomStorageEnabled(true);
        // Needed so that new-window requests from the page reach onCreateWindow below.
        mWebViewComments.getSettings().setSupportMultipleWindows(true);
        mWebViewComments.getSettings().setSupportZoom(false);
        mWebViewComments.getSettings().setAllowFileAccess(true);
        mWebViewComments.getSettings().setAllowContentAccess(true);
        mWebViewComments.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebViewComments.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Uses the system HTTP agent when it is set, otherwise a fixed mobile browser string. The
        // popup repeats this so both views send the same agent.
        String userAgent = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(userAgent)) {
            mWebViewComments.getSettings().setUserAgentString(userAgent);
        } else  {
            mWebViewComments.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.91 Mobile Safari/537.36");
        }
        mWebViewComments.setWebChromeClient(new WebChromeClient() {
            // The page signals the app through console text. Matching is by substring, so any
            // message containing a marker triggers its action.
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("consolejs", consoleMessage.message());
                if (consoleMessage.message().contains("Comments initialized!")) {
                    mWebViewComments.loadUrl("javascript:signInUser('" + name  + "', '" + email + "')");
                }
                if (consoleMessage.message().contains("logout-clicked")) {
                    logout();
                }
                return super.onConsoleMessage(consoleMessage);
            }
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean userGesture, Message resultMsg) {
                // The new popup is handed to the WebView through the transport below and is shown
                // by the dialog; it is not added to the container here.
                popup = new WebView(MainActivity.this);
                popup.getSettings().setJavaScriptEnabled(true);
                popup.getSettings().setDomStorageEnabled(true);
                popup.getSettings().setPluginState(WebSettings.PluginState.ON);
                popup.getSettings().setSupportMultipleWindows(true);
                popup.setLayoutParams(view.getLayoutParams());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(popup, true);
                }
                String userAgent = System.getProperty("http.agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    popup.getSettings().setUserAgentString(userAgent);
                } else  {
                    popup.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.91 Mobile Safari/537.36");
                }
                // A one-element array, so the anonymous client can change the last seen URL; a
                // local captured by it must be effectively final.
                String[] urlLast = {""};
                popup.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        dialog.showLoader(false);
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // While a Facebook login runs, every popup navigation only blanks the
                        // popup, resets the dialog and returns false.
                        if(ConsumptionControllerActivity.fbProcessRuning) {
                            emptyDialog();
                            return false;
                        }
                        // Never changes, so URLs not handled above return true and are not loaded
                        // by the WebView itself; only the auth branch loads the popup explicitly.
                        boolean loadingFinished =true;
                        Boolean handled = false;
                        if (url.contains("tg:msg_url")) {
                            openApp(url);
                            handled = true;
                        } else if (url.contains("whatsapp://send") || url.contains("https://web.whatsapp.com/send?text=") || ((url.contains("fb-messenger") && popup != null))) {

                            openWhatsApp(url, mWebViewComments);
                            handled = true;
                        } else if(url.contains("mailto:to") || url.contains("mailto:")) {
                            openApp(url);
                            handled = true;
                        } else if(url.contains("vuukle.com/login/auth/facebook")) {
                            if (!ConsumptionControllerActivity.fbProcessRuning) {
                                if(AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut();
                                }
                                startFacebookLogin();
                            }
                            handled = true;
                        }
                        // Handled links blank the popup and reset the dialog before returning
                        // false.
                        if (handled) {
                            emptyDialog();
                            return false;
                        } else if (popup != null) {
                            // Auth and consent pages open inside the dialog; any other URL goes to
                            // the dialog's other-page view.
                            if (url.contains(AUTH) || url.contains(CONSENT)) {
                                if (url.contains(errorTwitter)) {
                                    dialog.close();
                                }else {
                                    dialog.showLoader(true);
                                    popup.loadUrl(url);
                                    dialog.openDialog(popup);
                                    if (url.contains(CONSENT)) {
                                        Utils.hideKeyboard(MainActivity.this);
                                    }
                                }
                            } else {
                                dialog.openDialogOther(url);
                            }
                        }
                        // Runs for every URL not handled above, including the denied callback.
                        checkConsent(url);
                        return loadingFinished;
                    }

                    // The same URL requested twice in a row, for example A then A, closes the
                    // dialog and destroys the popup. A then B only records B.
                    private void checkConsent(String url) {
                        if (urlLast[0].equals(url)) {
                            dialog.close();
                            popup.destroy();
                        } else {
                            urlLast[0] = url;
                        }
                    }

                });
                popup.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                    }

                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                     FileChooserParams fileChooserParams) {
                        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }

                    @Override
                    public void onCloseWindow(WebView window) {
                        // When the page's script closes the window, the dialog is closed and the
                        // window is detached from the container.
                        super.onCloseWindow(window);
                        dialog.close();
                        mContainer.removeView(window);
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
                // Delivers the new popup to the page that asked for it. Returning true tells the
                // WebView a window was created.
                resultMsg.sendToTarget();
                return true;
            }
        });
        mWebViewComments.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", "Clicked url: " + url);
                // Order matters: share links are tested before the browser hosts, and the
                // messenger form only counts while a popup exists.
                if (url.contains("whatsapp://send") || url.contains("https://web.whatsapp.com/send?text=") || ((url.contains("fb-messenger") && popup != null))) {
                    openWhatsApp(url, view);
                } else if(url.contains("tg:msg_url")) {
                    openApp(url);
                } else if (isOpenSupportInBrowser(url)) {
                    openPrivacyPolicy(url);
                } else if(url.contains("mailto:to") || url.contains("mailto:")) {
                    openApp(url);
                } else {
                    // Both URLs are decoded so that an encoded and a plain form of the comments
                    // URL compare equal. If decoding fails, the raw strings are kept.
                    String clickedUrl = url;
                    String vuukleUrl = MainActivity.this.vuukleUrl;
                    try {
                        clickedUrl = URLDecoder.decode(url, "UTF-8");
                        vuukleUrl = URLDecoder.decode(MainActivity.this.vuukleUrl, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // Among links reaching this branch, only the comments URL itself is loaded by
                    // this WebView. Every other one goes to the dialog, and returning true stops
                    // the WebView from loading it.
                    if (clickedUrl.equals(vuukleUrl)) {
                        return false;
                    } else {
                        dialog.openDialogOther(url);
                    }
                }
                return true;
            }
        });
    }

    private void openWhatsApp(String url, WebView view) {
        String whatsAppUrl = decodeUrl(url);
        if (whatsAppUrl.contains("whatsapp://send") || whatsAppUrl.contains("fb-messenger") || whatsAppUrl.contains("web.whatsapp.com/send?text=")) {
            if (whatsAppUrl.contains("whatsapp://send")) {
                String replaceLink = "https://api.whatsapp.com" + whatsAppUrl.substring(whatsAppUrl.indexOf("://") + 2);
                openApp(replaceLink);
            } else if (whatsAppUrl.contains("web.whatsapp.com/send?text=")) {
                String replaceLink = "https://api.whatsapp.com" + whatsAppUrl.substring(whatsAppUrl.indexOf("web.whatsapp.com") + 16);
                openApp(replaceLink);
            } else if (whatsAppUrl.contains("fb-messenger")) {
                openMessenger(whatsAppUrl);
            }
        } else {
            // Reached when the decoded URL holds none of the share markers; it is loaded into the
            // view that raised it.
            view.loadUrl(whatsAppUrl);
        }
    }

    /**
     * Form decoding also turns "+" into a space. On a malformed escape the input comes back
     * unchanged.
     */
    private String decodeUrl(String url) {
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            decodedUrl = url;
        }
        return decodedUrl;
    }

    private void openApp(String url) {
        Uri uri = Uri.parse(url);
        // Only mailto, tg and https links leave the app; any other scheme is dropped without a
        // message.
        if (!hasScheme(uri, "mailto", "tg", "https")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Lets the view intent start in a new task rather than the calling task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openMessenger(String url) {
        if (url.contains("fb-messenger")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, url.substring(url.indexOf("?link=") + 6));
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.facebook.orca");
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Expects "subject=" before "&body" in the URL; for example, "mailto:?subject=Hi&body=Text"
     * gives subject "Hi" and text "Text". Without "&body" the substring end is -1 and the call
     * throws.
     */
    private void openEmail(String clickedUrl) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, clickedUrl.substring(clickedUrl.indexOf("subject=") + 8, clickedUrl.indexOf("&body")));
        intent.putExtra(Intent.EXTRA_TEXT, clickedUrl.substring(clickedUrl.indexOf("body=") + 5));
        startActivity(Intent.createChooser(intent, null));
    }

    private Boolean isOpenSupportInBrowser(@NonNull String clickedUrl) {
        // These are substring tests, so a matching address anywhere in the URL counts, for example
        // inside a query string.
        return (clickedUrl.contains(PRIVACY_POLICY) || clickedUrl.contains(VUUKLE) || clickedUrl.contains(BLOG_VUUKLE));
    }

    private void openPrivacyPolicy(String clickedUrl) {
        Uri uri = Uri.parse(clickedUrl);
        // Only http and https links are sent to an outside viewer.
        if (!hasScheme(uri, "https", "http")) {
            return;
        }
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(myIntent);
    }

    /**
     * The comparison ignores case, so scheme "HTTPS" passes when "https" is allowed. A URI with no
     * scheme always fails.
     */
    private boolean hasScheme(Uri uri, String... schemes) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        for (String allowed : schemes) {
            if (allowed.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK reports the login result to the callback registered in initFacebook
        // only when the activity result is passed on here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void startFacebookLogin() {
        // This flag is cleared again by onCancel, onError, a successful or refused token exchange
        // and a network failure.
        ConsumptionControllerActivity.fbProcessRuning = true;
        LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
    }

    private void initFacebook() {
        // Must exist before any login starts, since onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("MainActivity", "facebook:onSuccess");
                        // The Graph response body is not read. Only the access token from the
                        // login result goes on to the token exchange.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                String accessTokenFacebook = loginResult.getAccessToken().getToken();
                                if(!TextUtils.isEmpty(accessTokenFacebook)) {
                                    getVuukleFacebookLoginToken(accessTokenFacebook);
                                } else {
                                    Toast.makeText(MainActivity.this, "Can not login", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    // Cancel and error both blank the popup and clear the in-progress flag, so
                    // popup navigation works normally again.
                    @Override public void onCancel() {
                        Log.d("MainActivity", "facebook:onCancel");
                        emptyDialog();
                        ConsumptionControllerActivity.fbProcessRuning = false;
                    }

                    @Override public void onError(FacebookException error) {
                        Log.d("MainActivity", "facebook:onError" + error);
                        emptyDialog();
                        ConsumptionControllerActivity.fbProcessRuning = false;
                    }
                });
    }

    /**
     * Stores "token=<value>" for the URL now shown in the comments view and removes the popup. It
     * then reloads that URL, or the built comments URL if the view has none, so the page reads the
     * new cookie. Requires popup to be non-null.
     */
    private void setCookie(String accessToken) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieString = "token" + "=" + accessToken;
        cookieManager.setCookie(mWebViewComments.getUrl(), cookieString);
        popup.clearView();
        popup.loadUrl("about:blank");
        mContainer.removeView(popup);
        if (mWebViewComments.getUrl() != null) {
            mWebViewComments.loadUrl(mWebViewComments.getUrl());
        } else {
            mWebViewComments.loadUrl(vuukleUrl);
        }
    }

    public void getVuukleFacebookLoginToken(String fbToken) {
        mNetworkInterface.loginViaFacebook(fbToken).enqueue(new Callback<VuukleTokenModel>() {
            @Override
            public void onResponse(@NonNull Call<VuukleTokenModel> call, @NonNull Response<VuukleTokenModel> response) {
                // A 2xx response with a body sets the cookie. A 2xx response without a body, or
                // any other status, shows an error, blanks the popup and clears the flag.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        VuukleTokenModel vukkleTokenModel = response.body();
                        if(vukkleTokenModel != null) {
                            String accessTokenVuukle = vukkleTokenModel.getVuukleToken();
                            setCookie(accessTokenVuukle);
                            ConsumptionControllerActivity.fbProcessRuning = false;
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Can not login", Toast.LENGTH_LONG).show();
                        emptyDialog();
                        ConsumptionControllerActivity.fbProcessRuning = false;
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Can not login", Toast.LENGTH_LONG).show();
                    emptyDialog();
                    ConsumptionControllerActivity.fbProcessRuning = false;
                }
            }

            // A network failure only shows the error and clears the flag; the popup and dialog are
            // left as they are.
            @Override
            public void onFailure(@NonNull Call<VuukleTokenModel> call, @NonNull Throwable t) {
                Toast.makeText(MainActivity.this, "Can not login", Toast.LENGTH_LONG).show();
                ConsumptionControllerActivity.fbProcessRuning = false;
            }
        });
    }

    /**
     * Blanks the popup and resets the dialog. The popup must already exist, which holds for calls
     * made from its own client or from a login it started.
     */
    private void emptyDialog() {
        popup.clearView();
        popup.loadUrl("about:blank");
        dialog.reset();
    }

    /**
     * Always true, so getVuukle loads the comments page whenever the network check passes.
     */
    private boolean checkVuukleEnable() {
        return true;
    }

    private String getVuukleUrl() {
        return "https://cdn.vuukle.com/amp.html?apiKey=@@api_key@@&host=@@host@@&id=@@article_id@@&img=@@article_image@@&title=@@title@@&url=@@web_url@@&hideCommentsWidget=true&emoteRecommendations=false&ver=3.0";
    }
}
