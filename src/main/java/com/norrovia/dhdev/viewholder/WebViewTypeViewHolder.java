/*
 * Renders an HTML fragment inside a WebView list row. loadWebview installs custom chrome and page
 * clients, shows the progress bar and passes the string on. initializeWebView unescapes entities,
 * wraps the result in a page with a local font style, widens fixed-width elements to 100%, and
 * appends a script string resource and an image style. loadDataInWebView then loads the page and
 * hides the progress bar.
 */
package com.norrovia.dhdev.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.utils.CustomWebChromeClient;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.Utils;

public class WebViewTypeViewHolder extends RecyclerView.ViewHolder {
    public WebView webview;
    public TextView viewName;
    /**
     * Assigned only in loadWebview, and initializeWebView calls setJavaScriptEnabled on it, so
     * initializeWebView expects loadWebview to have run first on this holder.
     */
    private WebSettings mWebSettings;
    public ProgressBar progressBar;
    public TextView viewAll;
    public RelativeLayout rootView;

    public WebViewTypeViewHolder(View itemView) {
        super(itemView);
        webview = (WebView)itemView.findViewById(R.id.webview);
        viewName = (TextView) itemView.findViewById(R.id.viewName);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        viewAll = (TextView) itemView.findViewById(R.id.viewAll);
        rootView = itemView.findViewById(R.id.rootView);

    }

    /**
     * The url argument is passed on as the HTML string to format, not loaded as an address.
     */
    public void loadWebview(Activity context, String url) {
        mWebSettings = webview.getSettings();
        webview.setWebChromeClient(new CustomWebChromeClient(context));
        webview.setWebViewClient(new CustomWebViewClient(webview, context));
        mWebSettings.setUserAgentString("");
        progressBar.setVisibility(View.VISIBLE);
        initializeWebView(context, url);
    }

    public void initializeWebView(Context context, String htmlString) {
        String head = "<head><style type=\"text/css\">" +
                "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;" +
                "} " +
                " a { color: #0099b8; } </style></head>";

        String htmlStrNew  = Utils.getformatedhtmlstr(htmlString);
        // Repeats until nothing is left, so nested encodings collapse fully. For example,
        // "&amp;amp;lt;" becomes "&amp;lt;", then "&lt;", which the chain below turns into "<".
        while (htmlStrNew.contains("&amp;")){
            htmlStrNew = htmlStrNew.replaceAll("&amp;", "&");
        }
        // The remaining entities are turned back into characters, "</p><br />" pairs are dropped,
        // and each newline becomes "<br />"; for example "a\nb" becomes "a<br />b".
        String replacedNullBlock = "<html>" + head +
                "<body>"+htmlStrNew
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&rdquo;", "”")
                .replaceAll("&ldquo;", "“")
                .replaceAll("&rsquo;", "’")
                .replaceAll("&lsquo;", "‘")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&mdash;", "—")
                .replaceAll("</p><br />", "")
                .replaceAll("&quot;", "\"")
                .replaceAll("\n", "<br />")
                .trim() + "</body></html>";
        mWebSettings.setJavaScriptEnabled(true);

        String finalHtml = "";
        // Any width attribute holding a plain number becomes 100%, for example width="640" turns
        // into width="100%"; values with units such as width="640px", or in single quotes, are
        // left alone.
        finalHtml = replacedNullBlock.replaceAll("width=\"[0-9]+\"","width=\"100%\"");
        finalHtml = finalHtml + context.getString(R.string.scriptInstagram);
        String paramsForImage = "<style>img{width:100% !important; height: auto}</style>";
        finalHtml = finalHtml + paramsForImage;
        loadDataInWebView(finalHtml);
    }

    private void loadDataInWebView(String html) {
        // Loads with a null base URL and UTF-8 encoding; the progress bar is hidden as soon as the
        // load is issued.
        webview.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        progressBar.setVisibility(View.GONE);
    }
}
