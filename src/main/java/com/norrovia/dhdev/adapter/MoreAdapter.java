/*
 * Lists the entries of the More menu as tappable text rows. Each tap logs the item name through
 * the hosting BaseActivity. For an item whose view type is WEBVIEW in any letter case and whose
 * URL is non-empty, the tap also opens that URL in an external browser. There is a single view
 * type, so every row uses the same layout and holder.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.model.menu.AppItems;
import com.norrovia.dhdev.network.NetworkClient;
import com.norrovia.dhdev.network.NetworkInterface;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppItems> mMoreItems;
    private Context mContext;
    private NetworkInterface mNetworkInterface;

    public MoreAdapter(List<AppItems> moreItems, Context context) {
        mMoreItems = moreItems;
        mContext = context;
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View appItemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_list_app_setting, parent, false);
        return new MenuAppItemViewHolder(appItemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItems mAppItem = mMoreItems.get(position);
        // A null item returns early, leaving a recycled holder with the previous item's text and
        // click listener.
        if (mAppItem == null) {
            return;
        }

        configureAppItem(holder, position, mAppItem);
    }

    private void configureAppItem(RecyclerView.ViewHolder holder, int position, final AppItems data) {
        MenuAppItemViewHolder mAppItemViewHolder = (MenuAppItemViewHolder) holder;
        // The separator is hidden only on the last row and shown on every other row.
        if (position == mMoreItems.size() - 1) {
            mAppItemViewHolder.parentSeprator.setVisibility(View.GONE);

        } else {
            mAppItemViewHolder.parentSeprator.setVisibility(View.VISIBLE);
        }

        // An empty name clears whatever text a recycled holder already showed.
        if (!TextUtils.isEmpty(data.getItemName()))
            mAppItemViewHolder.appItemText.setText(data.getItemName());
        else
            mAppItemViewHolder.appItemText.setText("");


        // The listener is set on the text view rather than on itemView, so only taps that reach
        // the text view are handled.
        mAppItemViewHolder.appItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is cast on every tap, so it must be a BaseActivity; any other
                // Context throws ClassCastException here.
                BaseActivity baseActivity = (BaseActivity) mContext;
                if (!TextUtils.isEmpty(data.getItemName())) {
                    baseActivity.addAnalyticsMenuMoreSectionTap(data.getItemName());
                }

                // An empty or other view type does nothing beyond the analytics call.
                if (!TextUtils.isEmpty(data.getViewType())) {
                    if (data.getViewType().equalsIgnoreCase("WEBVIEW")) {

                        if (!TextUtils.isEmpty(data.getUrl())) {
                            String url = data.getUrl();
                            Utils.openExternalBrowser(mContext,url);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMoreItems.size();
    }

    /**
     * The intent is built with the passed context but started through mContext, with no flags
     * added.
     */
    public void launchActivityWithFinish(Context context, Class<?> mClass) {
        Intent intent = new Intent(context, mClass);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Always 1, and onCreateViewHolder does not look at the view type.
        return VIEW_TYPES.APP_ITEM;
    }

    /**
     * Holds the single view-type constant returned by getItemViewType.
     */
    private class VIEW_TYPES {
        public static final int APP_ITEM = 1;
    }

    public class MenuAppItemViewHolder extends RecyclerView.ViewHolder {


        TextView appItemText;
        View parentSeprator;

        public MenuAppItemViewHolder(View itemView) {
            super(itemView);

            appItemText = itemView.findViewById(R.id.appItemText);
            parentSeprator = itemView.findViewById(R.id.parent_category_seprator);


        }
    }
}
