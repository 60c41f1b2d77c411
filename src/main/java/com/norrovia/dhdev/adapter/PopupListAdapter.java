/*
 * Builds the rows of a popup options list, each showing an option name and an icon from its
 * PopupListModel. Position 0 is styled as the top bar, with a cancel icon, a line, a divider and a
 * rounded-top background, and its option area is hidden. The last position gets a rounded-bottom
 * background and no divider. Whether the rows at positions 3 and 4 are shown depends on the
 * singleton's lite-mode flag, a flag in the cached config, and the screen string passed to the
 * constructor. Recycled row views keep their child views in a tag holder, so lookups happen only
 * on first inflation.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.model.config.ConfigModel;
import com.norrovia.dhdev.model.popupmodel.PopupListModel;
import com.norrovia.dhdev.utils.SingleTonClass;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class PopupListAdapter extends BaseAdapter {

    private List<PopupListModel> mCityList;
    private Context mContext;
    /**
     * Only compared with "consumption", and only for position 4 when the config flag is on; in
     * that case it must be non-null.
     */
    private String mScreen = "";

    public PopupListAdapter(Context context, List<PopupListModel> lstCity, String screen) {
        mCityList = lstCity;
        mContext = context;
        mScreen = screen;
    }

    @Override
    public int getCount() {

        return mCityList.size();
    }

    @Override
    public PopupListModel getItem(int position) {
        return mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View root;
        TextView listItem;
        ImageView ivPopupCancel;
        ImageView ivImage;
        View viewLineFirst;
        View viewDvider;
        LinearLayout popupLayout;
        RelativeLayout cancelPopupLayout;
        LinearLayout optionLayout;

        // A new row looks up its eight child views once and stores them in a tag; a recycled row
        // reads them back from that tag.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.popup_layout_consumption, null);
            listItem = (TextView) convertView.findViewById(R.id.tv_option_name);
            ivPopupCancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
            ivImage = (ImageView) convertView.findViewById(R.id.iv_image_title);
            viewLineFirst = convertView.findViewById(R.id.view_line_first);
            popupLayout = (LinearLayout) convertView.findViewById(R.id.popup_layout);
            viewDvider = convertView.findViewById(R.id.view_devider);
            cancelPopupLayout = (RelativeLayout) convertView.findViewById(R.id.cancelPopup_layout);
            optionLayout = (LinearLayout) convertView.findViewById(R.id.option_layout);

            final LstCityViewHolder viewHolder = new LstCityViewHolder(
                    listItem,
                    ivPopupCancel,
                    ivImage,
                    viewLineFirst,
                    popupLayout,
                    viewDvider,
                    cancelPopupLayout,
                    optionLayout
            );
            convertView.setTag(viewHolder);

            root = convertView;
        } else {
            final LstCityViewHolder viewHolder = (LstCityViewHolder) convertView.getTag();

            listItem = viewHolder.listItem;
            ivPopupCancel = viewHolder.ivPopupCancel;
            ivImage = viewHolder.ivImage;
            viewLineFirst = viewHolder.viewLineFirst;
            popupLayout = viewHolder.popupLayout;
            viewDvider = viewHolder.viewDvider;
            cancelPopupLayout = viewHolder.cancelPopupLayout;
            optionLayout = viewHolder.optionLayout;

            root = convertView;
        }

        listItem.setText(mCityList.get(position).getOptionName());
        // getDrawableRes must return a valid drawable resource id for every entry.
        ivImage.setImageDrawable(mContext.getDrawable(mCityList.get(position).getDrawableRes()));

        // The first row acts as the header: it shows the cancel controls and hides its own option
        // area.
        if (position == 0) {
            ivPopupCancel.setVisibility(View.VISIBLE);
            viewLineFirst.setVisibility(View.VISIBLE);
            cancelPopupLayout.setVisibility(View.VISIBLE);
            viewDvider.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.GONE);

            popupLayout.setBackground(root.getResources().getDrawable(R.drawable.popup_round_corner_top));
        } else {

            // Example: with five entries, position 4 gets the rounded-bottom background and no
            // divider. A one-entry list takes the position-0 branch instead, so it never gets the
            // bottom style.
            if (position == mCityList.size() - 1) {
                viewDvider.setVisibility(View.GONE);
                popupLayout.setBackground(root.getResources().getDrawable(R.drawable.popup_round_corner_bottom));
            } else {
                viewDvider.setVisibility(View.VISIBLE);
                popupLayout.setBackground(null);
            }

            // Every row after the first resets these four views, because a recycled convertView
            // may have been the header row before.
            ivPopupCancel.setVisibility(View.GONE);
            viewLineFirst.setVisibility(View.GONE);
            cancelPopupLayout.setVisibility(View.GONE);
            optionLayout.setVisibility(View.VISIBLE);

            // With lite mode off, row 3's option area, line and divider are all hidden.
            if (!SingleTonClass.getInstance().isLiteModeStatus()) {
                if (position == 3) {
                    optionLayout.setVisibility(View.GONE);
                    viewLineFirst.setVisibility(View.GONE);
                    viewDvider.setVisibility(View.GONE);
                }
            }

            // Position 4 outcomes: flag on with screen "consumption" shows the option, flag on
            // with any other screen hides it, and flag off hides it. Because these checks run
            // after the lite-mode one, a list whose last row is 4 keeps the bottom style even when
            // that row's content is hidden.
            if (checkVuukleEnable()) {
                if (position == 4) {
                    if (mScreen.equals("consumption")) {
                        optionLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewLineFirst.setVisibility(View.GONE);
                        viewDvider.setVisibility(View.GONE);
                        optionLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (position == 4) {
                    optionLayout.setVisibility(View.GONE);
                    viewLineFirst.setVisibility(View.GONE);
                    viewDvider.setVisibility(View.GONE);
                }
            }

        }
        return root;

    }

    /**
     * Reads the ConfigModel stored under "config_response" through SharedPreferenceManager on
     * every call, which happens once per getView for each position after the first. Returns true
     * only when a model is stored and its flag is set, and false otherwise.
     */
    private boolean checkVuukleEnable() {
        ConfigModel configModel = null;
        configModel = SharedPreferenceManager.getInstance(mContext).
                getObject("config_response", ConfigModel.class);

        if (configModel != null && (configModel.getIsVukkleEnable())) {
            return configModel.getIsVukkleEnable();
        }
        return false;

    }

    /**
     * Holds the child views of one row; the fields are final because they are set only once, when
     * the row is first inflated.
     */
    private static class LstCityViewHolder {

        public final TextView listItem;
        public final ImageView ivPopupCancel;
        public final ImageView ivImage;
        public final View viewLineFirst;
        public final LinearLayout popupLayout;
        public final View viewDvider;
        public final RelativeLayout cancelPopupLayout;
        public final LinearLayout optionLayout;

        public LstCityViewHolder(TextView listItem, ImageView ivPopupCancel, ImageView ivImage,
                                 View viewLineFirst,LinearLayout popupLayout, View viewDvider,
                                 RelativeLayout cancelPopupLayout,LinearLayout optionLayout) {
            this.listItem = listItem;
            this.ivPopupCancel = ivPopupCancel;
            this.ivImage = ivImage;
            this.viewLineFirst = viewLineFirst;
            this.popupLayout = popupLayout;
            this.viewDvider = viewDvider;
            this.cancelPopupLayout = cancelPopupLayout;
            this.optionLayout = optionLayout;
        }

    }
}
