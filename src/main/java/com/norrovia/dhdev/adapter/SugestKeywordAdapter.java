/*
 * Lists plain keyword strings as search suggestions, each row showing the text beside a clock
 * icon. Tapping a row with a non-empty keyword hides the keyboard and stores the keyword under
 * search_keyword in shared preferences. It then logs an analytics click and passes the keyword to
 * the listener.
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
import com.norrovia.dhdev.utils.Utils;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class SugestKeywordAdapter extends RecyclerView.Adapter<SugestKeywordAdapter.ViewHolder> {

    Context mContext;
    /**
     * Used by reference; its size is the row count, and it must be non-null.
     */
    private List<String> mTagItemList;
    /**
     * Called without a null check when a non-empty row is tapped, so it must be non-null.
     */
    OnSugestClickListener onSugestClickListener;


    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        TextView txtSugestion;
        ImageView imgSugestion;

        public ViewHolder(View v) {
            super(v);

            imgSugestion = (ImageView) v.findViewById(R.id.imgSugestion);
            rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
            txtSugestion = (TextView) v.findViewById(R.id.txtSugestion);
        }
    }

    public SugestKeywordAdapter(Context context, List<String> pSugestionList, OnSugestClickListener listener) {

        mContext = context;
        mTagItemList = pSugestionList;
        this.onSugestClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {

        // Inflates item_sugest, the same layout SugestionAdapter uses.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.item_sugest, view, false);
        return new SugestKeywordAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final String searchItem = mTagItemList.get(position);

        // An empty string clears the text. The row is still shown, and tapping it does
        // nothing.
        if (!TextUtils.isEmpty(searchItem)) {
            holder.txtSugestion.setText(searchItem);
        } else {
            holder.txtSugestion.setText("");
        }

        // The clock icon is set on every bind, whatever the row's text.
        holder.imgSugestion.setImageResource(R.drawable.ic_clock);


        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyword is saved and logged before the listener runs, so listener code can
                // already read search_keyword. The cast requires mContext to be a BaseActivity.
                if (!TextUtils.isEmpty(searchItem)) {
                    Utils.hideSoftKeyboard(v);
                    SharedPreferenceManager.getInstance(mContext).saveString("search_keyword", "" + searchItem);
                    ((BaseActivity)mContext).addAnalyticsClickItem(new ClickItemBuilder.Builder().setItemName("cl_keyword_suggestion").setKeywordSuggestion(searchItem).build());
                    onSugestClickListener.onClickSugestion(searchItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mTagItemList.size();
    }
}
