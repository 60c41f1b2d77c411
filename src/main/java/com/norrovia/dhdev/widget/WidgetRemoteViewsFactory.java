/*
 * Supplies the widget's list rows. onDataSetChanged loads top stories over HTTP, falling back to
 * the last copy saved in shared preferences. getViewAt turns each story into a row with a title,
 * an image, a live or breaking badge and a fill-in click intent. The request URL is built once
 * from stored preferences and kept in a field, with a fixed fallback when they are missing. While
 * the static temporaryLoaderInstance flag, toggled by the provider, is set, a refresh empties the
 * list instead of fetching. onCreate must run before onDataSetChanged because it creates the list
 * that later steps clear.
 */
package com.norrovia.dhdev.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.widget.WidgetTopStoriesData;
import com.norrovia.dhdev.model.widget.WidgetTopStoriesModel;
import com.norrovia.dhdev.utils.HomeNewsViewType;
import com.norrovia.dhdev.utils.Utils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sdk.utils.wd.log.CustomLogUtility;
import sdk.utils.wd.utils.SharedPreferenceManager;

public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Replaced wholesale by the server or cached list; getCount and getViewAt read it directly.
     */
    private List<WidgetTopStoriesData> mDataList;
    private final Context mContext;
    /**
     * Stays empty until first resolved. Once set it is never recomputed for this factory, so later
     * preference changes do not reach it.
     */
    private String mWidgetApiUrl = "";
    private int mAppWidgetId;
    private final SharedPreferenceManager mSharedPreferenceManager;
    private static final int ID_CONSTANT = 0x0101010;

    // While set, the list is emptied so the widget shows its loading view
    public static boolean temporaryLoaderInstance;

    public WidgetRemoteViewsFactory(Context context, Intent intent) {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : constructor");
        mContext = context;
        mSharedPreferenceManager = SharedPreferenceManager.getInstance(context);
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public void onCreate() {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : onCreate");
        mDataList = new ArrayList<>();
    }

    public void onDataSetChanged() {
        try {
            CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : onDataSetChanged");
            if (TextUtils.isEmpty(mWidgetApiUrl)) {
                String widgetApiEndpoint = mSharedPreferenceManager.getString("home_widget_api", "");
                String baseUrl = mSharedPreferenceManager.getString("base_url", "");
                // Both parts must be present. Plain concatenation means base "a/" plus endpoint
                // "b" gives "a/b", so any separator must already be in one of the values.
                if (!TextUtils.isEmpty(widgetApiEndpoint) && !TextUtils.isEmpty(baseUrl)) {
                    mWidgetApiUrl = baseUrl + widgetApiEndpoint;
                    CustomLogUtility.logD("CollectionWidgetDH", "URL:From Shared Preference");
                }
            }
            // Returns before any network call; with zero items the layout's empty view, the
            // progress bar, is shown.
            if (temporaryLoaderInstance) {
                mDataList.clear();
                return;
            }
            OkHttpClient client = new OkHttpClient();
            if (TextUtils.isEmpty(mWidgetApiUrl)) {
                mWidgetApiUrl = "https://api.news-widget.example/api/v1/widget?ver=3.5";
                CustomLogUtility.logD("CollectionWidgetDH", "URL:From Network Constants");
            }
            CustomLogUtility.logD("CollectionWidgetDH", "URL:" + mWidgetApiUrl);
            Request request = new Request.Builder()
                    .url(mWidgetApiUrl)
                    .build();
            // The call is synchronous, which onDataSetChanged permits since the framework runs it
            // off the main thread.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response.isSuccessful() && response.body() != null) {
                WidgetTopStoriesModel widgetTopStoriesModel = Utils.convertStringToPojo(response.body().string(), WidgetTopStoriesModel.class);
                // Only a non-empty payload replaces the list and is cached. A successful but empty
                // or unparseable response leaves the current list unchanged.
                if (widgetTopStoriesModel != null && widgetTopStoriesModel.getData() != null && widgetTopStoriesModel.getData().size() > 0) {
                    mDataList.clear();
                    mDataList = widgetTopStoriesModel.getData();
                    // Saved under the key that getDataFromLastCache reads back.
                    mSharedPreferenceManager.putObject("widget_data_array", widgetTopStoriesModel);
                    CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : onDataSetChanged : Data saved in List");
                }
            } else {
                // A failed status or missing body closes the response and shows the cached stories
                // instead.
                response.close();
                mDataList = getDataFromLastCache();
            }
        } catch (Exception e) {
            CustomLogUtility.logD("CollectionWidgetDH", "Exception:" + e.getMessage());
            // Any exception, including a network or parse failure, also falls back to the cache.
            mDataList = getDataFromLastCache();
            if (e instanceof UnknownHostException) { }
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached stories when a non-empty copy exists; otherwise it returns the current
     * list unchanged, which may be empty.
     */
    private List<WidgetTopStoriesData> getDataFromLastCache() {
        WidgetTopStoriesModel widgetTopStoriesModel = mSharedPreferenceManager.getObject("widget_data_array", WidgetTopStoriesModel.class);
        if (widgetTopStoriesModel != null && widgetTopStoriesModel.getData() != null && widgetTopStoriesModel.getData().size() > 0) {
            mDataList.clear();
            mDataList = widgetTopStoriesModel.getData();
        }
        return mDataList;
    }

    public void onDestroy() {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : onDestroy");
    }

    public int getCount() {
        return mDataList.size();
    }

    public RemoteViews getViewAt(int position) {
        try {
            CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : getViewAt " + position);
            // An out-of-range position or any other failure while building the row reaches the
            // outer catch and yields null.
            final WidgetTopStoriesData listItem = mDataList.get(position);
            RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                    R.layout.collection_widget_list_item);
            if (!TextUtils.isEmpty(listItem.getTitle())) {
                rv.setTextViewText(R.id.topStoriesTitle, listItem.getTitle());
            } else {
                rv.setTextViewText(R.id.topStoriesTitle, "");
            }
            Bitmap bitmap;
            if (!TextUtils.isEmpty(listItem.getFieldImage())) {
                try {
                    // submit(200, 200).get() blocks this thread until Glide has loaded the image
                    // at 200×200. On failure the bitmap is null and the layout's default image
                    // stays.
                    bitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(listItem.getFieldImage())
                            .submit(200, 200)
                            .get();
                } catch (Exception e) {
                    CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : getViewAt  : image exception" + e);
                    bitmap = null;
                }
            } else {
                // An item with no image URL gets the bundled placeholder instead of a network
                // load.
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.placeholder_small_horizontal);
            }
            if (bitmap != null) {
                rv.setImageViewBitmap(R.id.topStoriesImage, bitmap);
            }
            // Live blogs show the "live" badge only when the red dot is set, breaking stories
            // always show their badge, and all other types hide the three badge views.
            if (!TextUtils.isEmpty(listItem.getType())
                    && listItem.getType().equalsIgnoreCase(HomeNewsViewType.LIVE_BLOG.getType())) {
                // A null red-dot value counts as false.
                if (listItem.isShowRedDot() != null && listItem.isShowRedDot()) {
                    rv.setViewVisibility(R.id.tvTopStoryTypeTitle, View.VISIBLE);
                    rv.setViewVisibility(R.id.ivTypeImage, View.VISIBLE);
                    rv.setViewVisibility(R.id.topStoryType, View.VISIBLE);
                    rv.setTextViewText(R.id.tvTopStoryTypeTitle, mContext.getString(R.string.type_live));
                    rv.setImageViewResource(R.id.ivTypeImage, R.drawable.ic_red_dot);
                } else {
                    rv.setViewVisibility(R.id.tvTopStoryTypeTitle, View.GONE);
                    rv.setViewVisibility(R.id.ivTypeImage, View.GONE);
                    rv.setViewVisibility(R.id.topStoryType, View.GONE);
                }
            } else if (!TextUtils.isEmpty(listItem.getType())
                    && listItem.getType().equalsIgnoreCase(HomeNewsViewType.BREAKING.getType())) {
                rv.setViewVisibility(R.id.tvTopStoryTypeTitle, View.VISIBLE);
                rv.setViewVisibility(R.id.ivTypeImage, View.VISIBLE);
                rv.setViewVisibility(R.id.topStoryType, View.VISIBLE);
                rv.setTextViewText(R.id.tvTopStoryTypeTitle, mContext.getString(R.string.type_breaking));
                rv.setImageViewResource(R.id.ivTypeImage, R.drawable.ic_breaking);
            } else {
                rv.setViewVisibility(R.id.tvTopStoryTypeTitle, View.GONE);
                rv.setViewVisibility(R.id.ivTypeImage, View.GONE);
                rv.setViewVisibility(R.id.topStoryType, View.GONE);
            }
            // Merged into the provider's click template, this intent carries the list-click
            // redirection and the story itself under EXTRA_ITEM.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra(WidgetHandlerConstant.WIDGET_REDIRECTION, WidgetHandlerConstant.WIDGET_LIST_CLICK);
            fillInIntent.putExtra(CollectionAppWidgetProvider.EXTRA_ITEM, listItem);
            // The template has no action, so this timestamp becomes the merged intent's action.
            fillInIntent.setAction(Long.toString(System.currentTimeMillis()));
            fillInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            rv.setOnClickFillInIntent(R.id.article_item, fillInIntent);
            return rv;
        } catch (Exception e) {
            CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory : getViewAt  : exception" + e);
            e.printStackTrace();
            return null;
        }
    }

    public RemoteViews getLoadingView() {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory :getLoadingView");
        // Returning null makes the host use its default loading view.
        return null;
    }

    public int getViewTypeCount() {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory :getViewTypeCount");
        // Every row uses the single list-item layout.
        return 1;
    }

    public long getItemId(int position) {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory :getItemId" + position);
        // A row's id is simply its position in the current list.
        return position;
    }

    public boolean hasStableIds() {
        CustomLogUtility.logD("CollectionWidgetDH", "RemoteViewsFactory :hasStableIds");
        return true;
    }
}
