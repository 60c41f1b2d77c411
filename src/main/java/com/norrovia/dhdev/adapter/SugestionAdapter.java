/*
 * Lists Suggestions objects as search suggestions, showing each one's title. Tapping a row with a
 * non-empty title hides the keyboard, saves the title under search_keyword in shared preferences,
 * logs an analytics click and passes the title to the listener. Rows with a null or empty title
 * show blank text and ignore taps.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.analytics.ClickItemBuilder;
import com.norrovia.dhdev.basecontrols.BaseActivity;
import com.norrovia.dhdev.listener.OnSugestClickListener;
import com.norrovia.dhdev.model.searchtag.Suggestions;
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class SugestionAdapter extends RecyclerView.Adapter<SugestionAdapter.ViewHolder> {

    Context mContext;
    private List<Suggestions> mTagItemList;
    /**
     * Called without a null check when a row with a title is tapped, so it must be non-null.
     */
    OnSugestClickListener onSugestClickListener;


    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        TextView txtSugestion;
        ImageView imgSugestion;
        View divider;

        public ViewHolder(View v) {
            super(v);

            rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
            txtSugestion = (TextView) v.findViewById(R.id.txtSugestion);
            imgSugestion = (ImageView) v.findViewById(R.id.imgSugestion);
            divider = v.findViewById(R.id.divider);
        }
    }

    public SugestionAdapter(Context context, List<Suggestions> pSugestionList, OnSugestClickListener listener) {

        mContext = context;
        mTagItemList = pSugestionList;
        this.onSugestClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {

        // Uses the same item_sugest layout as SugestKeywordAdapter, divider included.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.item_sugest, view, false);
        return new SugestionAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Entries are used without a null check, so the list must hold no null elements.
        final Suggestions searchItem = mTagItemList.get(position);

        if (!TextUtils.isEmpty(searchItem.getTitle())) {
            holder.txtSugestion.setText(searchItem.getTitle());
        } else {
            holder.txtSugestion.setText("");
        }

        // No icon is set in this adapter, so the image shown is whatever item_sugest provides.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is read from the model again at tap time and used for the saved
                // keyword, the analytics event and the listener. The cast requires mContext to be
                // a BaseActivity.
                if (!TextUtils.isEmpty(searchItem.getTitle())) {
                    Utils.hideSoftKeyboard(v);
                    SharedPreferenceManager.getInstance(mContext).saveString("search_keyword", "" + searchItem.getTitle());
                    ((BaseActivity)mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder().setItemName("cl_keyword_suggestion").setKeywordSuggestion(searchItem.getTitle()).build());
                    onSugestClickListener.onClickSugestion(searchItem.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mTagItemList.size();
    }
}
