package com.norrovia.dhdev.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.liveblog.LivePostData;
import com.norrovia.dhdev.utils.CustomWebChromeClient;
import com.norrovia.dhdev.utils.CustomWebViewClient;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.SingleTonClass;
import com.norrovia.dhdev.utils.Utils;
import com.norrovia.dhdev.viewholder.BannerAdViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

/**
 * Adapter for live blog posts. Rows whose view type matches the banner ad type get a
 * BannerAdViewHolder; every other row is a live post. loadedItems records which post bodies and
 * ads have already been loaded, so rebinding a position does not load them again, except that a
 * body or an ad rebound onto another holder is loaded again.
 */
public class LiveBlogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LivePostData> mLiveBlogListData;
    Context mContext;

    /**
     * Three kinds of key live here. A sticky post whose Read More was tapped is stored as
     * authoredOn+title. A loaded body is stored as authoredOn+title+position. A loaded ad is
     * stored as adsId+position. Concatenation turns a null part into "null", so a key can always
     * be built.
     */
    private Set<String> loadedItems = new HashSet<>();
    /**
     * The number of rows the RecyclerView has been told of. The list the constructor receives may
     * grow in place, so the size at the last notification is kept here.
     */
    private int previousCount=0;
    private int selectedTextSize;

    /**
     * This replaces the list reference. When the new list is longer than the rows already known,
     * the extra rows are reported as inserted after them. A null list throws.
     */
    public void setNewList(List<LivePostData> mLiveBlogListData) {
        this.mLiveBlogListData = mLiveBlogListData;
        if (mLiveBlogListData.size() > previousCount) {
            notifyItemRangeInserted(previousCount, mLiveBlogListData.size() - previousCount);
            previousCount = mLiveBlogListData.size();
        }
    }

    /**
     * This redraws the whole list, whatever its length.
     */
    public void setNewListAutoRefresh(List<LivePostData> mLiveBlogListData) {
        this.mLiveBlogListData = mLiveBlogListData;
        previousCount = mLiveBlogListData.size();
        notifyDataSetChanged();
    }

    public LiveBlogListAdapter(Context context, List<LivePostData> liveBlogListData) {
        this.previousCount = liveBlogListData.size();
        mContext = context;
        mLiveBlogListData = liveBlogListData;
        // The size defaults to 16 when no preference is saved. It is read only once, here.
        selectedTextSize = SharedPreferenceManager.getInstance(context).getInt("selected_font_size", 16);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HomeNewsViewType.AD_BANNER.getValue()) {
            View view = inflater.inflate(R.layout.layout_banner_ad, parent, false);
            return new BannerAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.recyclerview_item_list_live_blog, parent, false);
            return new LiveViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LivePostData mLivePostData;
        int itemViewType = getItemViewType(position);
        mLivePostData = mLiveBlogListData.get(position);


        // A null entry returns early, so a recycled holder keeps whatever it showed before.
        if (mLivePostData == null) {
            return;
        }

        if (itemViewType == HomeNewsViewType.AD_BANNER.getValue()) {
            configureBannerAd(holder, mLivePostData, position);
        } else {
            // An exception while binding is printed, and the row is left partly configured.
            try {
                configureLive(holder, mLivePostData, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void configureLive(RecyclerView.ViewHolder holder, final LivePostData liveBlogItem, final int position) {
        final LiveViewHolder liveViewHolder = (LiveViewHolder) holder;

        // A null sticky flag counts as not sticky.
        if (null != liveBlogItem.getFieldStickyPost() && liveBlogItem.getFieldStickyPost()) {
            String dataUniqueKey = liveBlogItem.getAuthoredOn() + liveBlogItem.getTitle();
            // The styling is applied on every bind, so a holder that showed another post takes
            // this one's. Once Read More has been tapped for this post, its body stays shown.
            // A sticky post with a title shows the title and Read More and hides the body
            // until the tap. A sticky post without a title shows its body at once.
            if (!TextUtils.isEmpty(liveBlogItem.getTitle())) {
                liveViewHolder.mTitle.setVisibility(View.VISIBLE);
                liveViewHolder.mReadMore.setVisibility(loadedItems.contains(dataUniqueKey) ? View.GONE : View.VISIBLE);
                liveViewHolder.webViewLiveBlog.setVisibility(loadedItems.contains(dataUniqueKey) ? View.VISIBLE : View.GONE);
                liveViewHolder.mTitle.setText(liveBlogItem.getTitle());
            } else {
                liveViewHolder.mReadMore.setVisibility(View.GONE);
                liveViewHolder.webViewLiveBlog.setVisibility(View.VISIBLE);
            }
            liveViewHolder.icSticky.setVisibility(View.VISIBLE);
            liveViewHolder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.only_black));
            liveViewHolder.blogTime.setTextColor(ContextCompat.getColor(mContext, R.color.only_black));
            liveViewHolder.rootLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_line_sticky_content));
        } else {
            if (!TextUtils.isEmpty(liveBlogItem.getTitle())) {
                liveViewHolder.mTitle.setVisibility(View.VISIBLE);
                liveViewHolder.mTitle.setText(liveBlogItem.getTitle());
            } else {
                liveViewHolder.mTitle.setVisibility(View.GONE);
            }
            liveViewHolder.mReadMore.setVisibility(View.GONE);
            liveViewHolder.webViewLiveBlog.setVisibility(View.VISIBLE);
            liveViewHolder.icSticky.setVisibility(View.GONE);
            liveViewHolder.rootLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_line_live_block));

        }

        if (!TextUtils.isEmpty(liveBlogItem.getAuthoredOn())) {
            liveViewHolder.blogTime.setText(liveBlogItem.getAuthoredOn());
        }

        // The body is loaded again only when this holder's WebView does not already show this
        // authoredOn+title+position key, so a row rebound onto another holder gets its own page.
        if (!TextUtils.isEmpty(liveBlogItem.getBody())) {
            String dataUniqueKey = liveBlogItem.getAuthoredOn() + liveBlogItem.getTitle() + position;
            if (loadedItems.contains(dataUniqueKey) && dataUniqueKey.equals(liveViewHolder.webViewLiveBlog.getTag(R.string.tag_nid))) {
                CustomLogUtility.logD("liveblog", "this item is already loaded");
            } else {
                initializeWebView(liveViewHolder.webViewLiveBlog, liveBlogItem.getBody(), liveBlogItem.getFieldImage());
                loadedItems.add(dataUniqueKey);
                liveViewHolder.webViewLiveBlog.setTag(R.string.tag_nid, dataUniqueKey);
            }
        } else {
            liveViewHolder.mReadMore.setVisibility(View.GONE);
        }


        // The tap reveals the body and stores the authoredOn+title key. After that, the sticky
        // block above keeps this post's body shown.
        liveViewHolder.mReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dataUniqueKey = liveBlogItem.getAuthoredOn() + liveBlogItem.getTitle();
                liveViewHolder.mReadMore.setVisibility(View.GONE);
                loadedItems.add(dataUniqueKey);
                liveViewHolder.webViewLiveBlog.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each WebView is configured once, when its holder is created: JavaScript and DOM storage on,
     * the app's user agent, and the font size read in the constructor. mContext is cast to
     * Activity, so the adapter must be given an Activity.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView blogTime;
        WebView webViewLiveBlog;
        LinearLayout liveBlogLayout;
        TextView mReadMore;
        ImageView icSticky;
        LinearLayout rootLayout;

        public LiveViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            blogTime = itemView.findViewById(R.id.blog_time);
            liveBlogLayout = itemView.findViewById(R.id.live_blog_layout);
            webViewLiveBlog = itemView.findViewById(R.id.webview_live_blog);
            WebSettings webSettings = webViewLiveBlog.getSettings();
            webViewLiveBlog.setWebChromeClient(new CustomWebChromeClient((Activity) mContext));
            webViewLiveBlog.setWebViewClient(new CustomWebViewClient(webViewLiveBlog, mContext));
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString(mContext.getString(R.string.useragentstring));
            webSettings.setDefaultFontSize(selectedTextSize);
            webSettings.setJavaScriptEnabled(true);
            mTitle = itemView.findViewById(R.id.title);
            mReadMore = itemView.findViewById(R.id.readMore);
            icSticky = itemView.findViewById(R.id.ic_sticky);

        }
    }

    @Override
    public int getItemCount() {
        return mLiveBlogListData.size();
    }

    public void initializeWebView(final WebView mWebView, String m_body, String m_image_url) {

        String text = Utils.getformatedhtmlstr(m_body);

        String text1;
        boolean isComplete = false;


        // This repeats until no "&amp;" is left, so multiply escaped entities collapse. For
        // example, "&amp;amp;lt;" becomes "&amp;lt;", then "&lt;", and the next step turns that
        // into "<".
        while (!isComplete) {
            if (text.contains("&amp;")) {
                text = text.replaceAll("&amp;", "&");
            } else {
                isComplete = true;
            }

        }
        text1 = text;
        // replaceAll takes a regex, but none of these patterns contains metacharacters, so each
        // one acts literally. "&amp;" is already gone at this point, so "&lt;" and "&gt;" decode
        // to real tags. Newlines become "<br />".
        text = text1.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&rdquo;", "”").replaceAll("&ldquo;", "“").replaceAll("&rsquo;", "’").replaceAll("&lsquo;", "‘")
                .replaceAll("&nbsp;", " ").replaceAll("&mdash;", "—")
                .replaceAll("</p><br />", "")
                .replaceAll("&quot;", "\"")
                .replaceAll("</p></p>", "</p>")
                .replaceAll("\n", "<br />");


        if (!TextUtils.isEmpty(m_image_url)) {
            String image_lit_mobe_mode;

            // The image is added only outside lite mode. Its link target is "@@live_image@@"
            // followed by the image URL, and both the target and the src are HTML-escaped.
            if (!SingleTonClass.getInstance().isLiteModeStatus()) {
                image_lit_mobe_mode = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style></head><body>" + text.trim() +
                        "<br /> <a href=\"" + "@@live_image@@" + TextUtils.htmlEncode(m_image_url) + "\"><img src=\"" + TextUtils.htmlEncode(m_image_url) + "\"></a>" +
                        "</body></html>";
            } else {
                image_lit_mobe_mode = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style></head><body>" + text.trim() +
                        "</body></html>";
            }
            text = image_lit_mobe_mode;
            text = text.replaceAll("width=\"[0-9]+\"", "width=\"100%\"");


        } else {
            String image_lit_mobe_mode;

            if (!SingleTonClass.getInstance().isLiteModeStatus()) {
                image_lit_mobe_mode = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style></head><body>" + text.trim() +
                        "</body></html>";


            } else {
                image_lit_mobe_mode = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato/Lato-Regular.ttf\")}body {font-family: MyFont; line-height: 30px;}  a { color: #0099b8; } </style></head><body>" + text.trim() +
                        "</body></html>";
            }
            text = image_lit_mobe_mode;
            text = text.replaceAll("width=\"[0-9]+\"", "width=\"100%\"");
        }

        // These are appended after the closing tag of the built page. loadDataInWebView then wraps
        // everything, these included, inside its own body.
        text += mContext.getResources().getString(R.string.scriptInstagram);
        text = text + "<style>img{width:100% !important; height: auto}</style>";
        String finalData = text;
        // String.replace is literal, and the order matters here. "</p><br /></p><br /><p>" ends in
        // "</p><br /><p>", so the first rule turns it into "</p><br /><br>", which the third rule
        // then turns into "<br>".
        finalData = finalData.replace("</p><br /><p>", "<br>")
                .replace("</p><br /></p><br /><p>", "")
                .replace("</p><br /><br>", "<br>")
                .replace("</p><br /></p><br />", "<br>");
        String finalData1 = finalData;
        loadDataInWebView(mWebView, finalData1);
    }


    private void loadDataInWebView(WebView webView, String finalData) {
        // The colours follow the dark theme setting, which is checked again on every load.
        boolean themeDarkModeStatus = Utils.checkThemeColorDarkSet(mContext);
        String headerStyle;
        if (themeDarkModeStatus) {
            headerStyle = "<html><head><style type=\"text/css\">body{color: #ffffff; background-color: #000000;}</style></head><body>";
        } else {
            headerStyle = "<html><head><style type=\"text/css\">body{color: #161616; background-color: #ffffff;}</style></head><body>";
        }
        // Relative URLs inside the loaded HTML resolve against this base URL.
        String base_url = "http://myappname.invalid/";
        webView.loadDataWithBaseURL(base_url, headerStyle + finalData + "</body></html>", "text/html; charset=UTF-8", "utf-8", null);
    }

    @Override
    public int getItemViewType(int position) {
        LivePostData mArticleContentData = mLiveBlogListData.get(position);


        // The match ignores case. Null entries and entries without a view type are treated as live
        // posts.
        if (mArticleContentData != null && !TextUtils.isEmpty(mArticleContentData.getViewType()) && mArticleContentData.getViewType()
                .equalsIgnoreCase(HomeNewsViewType.AD_BANNER.getType())) {
            return HomeNewsViewType.AD_BANNER.getValue();
        } else {
            return HomeNewsViewType.LIVE_BLOG.getValue();
        }
    }

    private void configureBannerAd(RecyclerView.ViewHolder holder, final LivePostData livePostData, int position) {
        BannerAdViewHolder bannerAdViewHolder = (BannerAdViewHolder) holder;

        if (livePostData != null) {
            // loadAd is skipped only when this holder already shows this adsId+position, so a row
            // rebound onto another holder loads its ad again.
            String adKey = livePostData.getAdsId() + position;
            if (!TextUtils.isEmpty(livePostData.getAdsId()) && (!loadedItems.contains(adKey) || !adKey.equals(bannerAdViewHolder.itemView.getTag(R.string.tag_nid)))) {
                bannerAdViewHolder.loadAd(mContext, livePostData.getAdsId());
                loadedItems.add(adKey);
                bannerAdViewHolder.itemView.setTag(R.string.tag_nid, adKey);
            }
        }
    }
}
