/*
 * Binds menu categories into rows with an icon, a name and a badge, and routes taps by the
 * category's view type, compared case-insensitively. Only NOTIFICATIONS rows can show the badge,
 * using static visibility and count values read from HomeActivity at bind time. A tap first logs a
 * cl_menu_top_section click through the hosting BaseActivity. PHOTOS, VIDEOS, BOOKMARKS and
 * NOTIFICATIONS open their own activities, while NEWSLETTER opens the newsletter page URL from the
 * cached config in the external browser. Any other type only logs.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.activity.BookmarkActivity;
import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.NewsLetterSubscriptionActivity;
import com.norrovia.dhdev.activity.NotificationHubActivity;
import com.norrovia.dhdev.activity.PhotoCategoryActivity;
import com.norrovia.dhdev.activity.VideoCategoryActivity;
import com.norrovia.dhdev.activity.WebViewActivity;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.menu.Category;
import com.norrovia.dhdev.utils.ImageLoaderUtils;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class CategoryMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and indexed directly by position, so changes by the caller need an adapter
     * notify.
     */
    private List<Category> mCategoryMenuItems;
    private Context mContext;

    public CategoryMenuAdapter(List<Category> listData, Context context) {
        this.mCategoryMenuItems = listData;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_itemlist_menu_category, viewGroup, false);
        return new MenuCategoryViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // A null category skips binding entirely, so the holder keeps its previous content and
        // click listener.
        final Category data = mCategoryMenuItems.get(position);
        if (data != null) {

            final MenuCategoryViewHolder menuCategoryViewHolder = (MenuCategoryViewHolder) viewHolder;

            if (!TextUtils.isEmpty(data.getIconUrl())) {
                ImageLoaderUtils.getInstance().loadImage(mContext, data.getIconUrl(), menuCategoryViewHolder.icCategory);
            } else {
                // Clearing the drawable stops a recycled row from showing another category's icon
                // when this one has none.
                menuCategoryViewHolder.icCategory.setImageDrawable(null);
            }

            // An empty name leaves the text from any earlier binding in place.
            if (!TextUtils.isEmpty(data.getViewName())) {
                menuCategoryViewHolder.categoryName.setText(data.getViewName());
            }

            // PHOTOS, VIDEOS, BOOKMARKS and NEWSLETTER hide the badge. NOTIFICATIONS reads
            // HomeActivity's static flag, so a changed count appears only after a rebind. A null
            // or unknown type leaves the badge visibility untouched.
            if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("PHOTOS")) {
                menuCategoryViewHolder.badgeCount.setVisibility(View.GONE);
            } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("VIDEOS")) {
                menuCategoryViewHolder.badgeCount.setVisibility(View.GONE);
            } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("BOOKMARKS")) {
                menuCategoryViewHolder.badgeCount.setVisibility(View.GONE);
            } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("NEWSLETTER")) {
                menuCategoryViewHolder.badgeCount.setVisibility(View.GONE);
            } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("NOTIFICATIONS")) {
                if (HomeActivity.isBadgeVisible) {
                    menuCategoryViewHolder.badgeCount.setVisibility(View.VISIBLE);
                    // When the flag is set but the count is empty, the badge stays visible with
                    // whatever text it already had.
                    if (!TextUtils.isEmpty(HomeActivity.badgeCountValue))
                        menuCategoryViewHolder.badgeCount.setText(HomeActivity.badgeCountValue);
                } else {
                    menuCategoryViewHolder.badgeCount.setVisibility(View.GONE);
                }
            }

            menuCategoryViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a BaseActivity. The click item is logged on every tap,
                    // with the adapter position turned into the card position string.
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    baseActivity.addAnalyticsClickItem(new ClickItemBuilder.Builder().setCardPosition(position + "")
                            .setItemName("cl_menu_top_section")
                            .setItemCategory(data.getViewName()).build());

                    // For photos, videos and bookmarks, the badge is hidden on any tap, but
                    // launching and the menu-top analytics event happen only when the category has
                    // a non-empty URL.
                    if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("PHOTOS")) {
                        ((MenuCategoryViewHolder) viewHolder).badgeCount.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            launchPhotoCategoryActivity(data.getUrl(), data.getViewName());
                            baseActivity.addAnalyticsMenuTopItem(data.getViewName());
                        }
                    } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("VIDEOS")) {
                        ((MenuCategoryViewHolder) viewHolder).badgeCount.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            launchVideoCategoryActivity(data.getUrl(), data.getViewName());
                            baseActivity.addAnalyticsMenuTopItem(data.getViewName());
                        }
                    } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("BOOKMARKS")) {
                        ((MenuCategoryViewHolder) viewHolder).badgeCount.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            launchBookmarkActivity(data.getUrl(), data.getViewName());
                            baseActivity.addAnalyticsMenuTopItem(data.getViewName());
                        }
                    } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("NEWSLETTER")) {
                        ((MenuCategoryViewHolder) viewHolder).badgeCount.setVisibility(View.GONE);
                        // The URL is read from the cached config in shared preferences once for
                        // the check and again for the launch; an empty result makes the tap do
                        // nothing beyond hiding the badge.
                        if (!TextUtils.isEmpty(getNewsLetterSucbcriptionUrl(mContext))) {
                            Utils.openExternalBrowser(mContext, getNewsLetterSucbcriptionUrl(mContext));
                            baseActivity.addAnalyticsMenuTopItem(data.getViewName());
                        }
                    } else if (data.getViewType() != null && data.getViewType().equalsIgnoreCase("NOTIFICATIONS")) {
                        // Unlike the other branches, notifications launch with no URL check, so
                        // the hub may receive a null category_url.
                        launchNotificationHubActivity(data.getUrl(), data.getViewName());
                        baseActivity.addAnalyticsMenuTopItem(data.getViewName());
                    }

                }
            });
        }
    }

    /**
     * Only the URL is sent, as category_url; the view name argument is not put into the intent.
     */
    private void launchNotificationHubActivity(String url, String viewName) {
        Intent intent = new Intent(mContext, NotificationHubActivity.class);
        intent.putExtra("category_url", url);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mCategoryMenuItems.size();
    }

    public class MenuCategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView icCategory;
        TextView categoryName;
        TextView badgeCount;
        RelativeLayout mainLayout;

        /**
         * Caches the icon, name, badge and clickable container for the row when it is created.
         */
        public MenuCategoryViewHolder(View vi) {
            super(vi);
            icCategory = vi.findViewById(R.id.ic_category);
            categoryName = vi.findViewById(R.id.categoryName);
            badgeCount = vi.findViewById(R.id.badgeCount);
            mainLayout = vi.findViewById(R.id.main_layout);
        }
    }

    /**
     * Opens WebViewActivity with the URL as api_url and an empty html_string extra.
     */
    private void launchWebView(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("api_url", url);
        intent.putExtra("html_string", "");
        mContext.startActivity(intent);
    }

    /**
     * Both extras are added only for a non-empty URL; the activity is started either way, just
     * without them.
     */
    private void launchPhotoCategoryActivity(String url, String categoryName) {
        Intent intent = new Intent(mContext, PhotoCategoryActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("category_url", url);
            intent.putExtra("CategoryName", categoryName);
        }
        mContext.startActivity(intent);
    }

    /**
     * Only category_url is passed; the category name is not sent to BookmarkActivity.
     */
    private void launchBookmarkActivity(String url, String categoryName) {
        Intent intent = new Intent(mContext, BookmarkActivity.class);
        intent.putExtra("category_url", url);
        mContext.startActivity(intent);
    }

    /**
     * Same pattern as the photo and video launchers: extras only for a non-empty URL, and the
     * activity always starts.
     */
    private void launchNewsLetter(String url, String categoryName) {
        Intent intent = new Intent(mContext, NewsLetterSubscriptionActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("category_url", url);
            intent.putExtra("CategoryName", categoryName);
        }
        mContext.startActivity(intent);
    }

    private void launchVideoCategoryActivity(String url, String categoryName) {
        Intent intent = new Intent(mContext, VideoCategoryActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("category_url", url);
            intent.putExtra("CategoryName", categoryName);
        }
        mContext.startActivity(intent);
    }

    /**
     * Deserialises the ConfigModel stored under "config_response" and returns its newsletters
     * page. It returns "" when no config is stored or the field is empty, so callers test the
     * result with TextUtils.isEmpty.
     */
    public String getNewsLetterSucbcriptionUrl(Context context) {
        String newsCategoryUrl = "";
        ConfigModel configResponse;
        configResponse = SharedPreferenceManager.getInstance(context).getObject("config_response", ConfigModel.class);
        if (configResponse != null && !TextUtils.isEmpty(configResponse.getNewsletters_page()))
            newsCategoryUrl = configResponse.getNewsletters_page();
        return newsCategoryUrl;
    }

}
