/*
 * Shows a single-selection list of states, each with an image, a name and a check mark. An initial
 * selection comes from mSelectedStateID: the first bound row whose id matches it, ignoring case,
 * becomes selectedPosition, and the id is then cleared. After that, binds rely on selectedPosition
 * alone. Tapping a row toggles the selection, reports the state name (or "" when deselected) to
 * OnStateClickedListener, and redraws every row.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.OnStateClickedListener;
import com.norrovia.dhdev.model.state.StateItem;
import com.norrovia.dhdev.utils.ImageLoaderUtils;

import java.util.List;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.ViewHolder> {
    private List<StateItem> stateItemList;
    private Context mContext;
    private OnStateClickedListener mOnStateClickedListener;
    /**
     * This id is pending only until a matching row is bound or any row is tapped; both of these
     * set it to "".
     */
    private String mSelectedStateID;



    public StateListAdapter(List<StateItem> stateItemList, Context context, OnStateClickedListener onStateClickedListener, String selectedStateID) {
        this.stateItemList = stateItemList;
        this.mContext = context;
        this.mOnStateClickedListener = onStateClickedListener;
        this.mSelectedStateID = selectedStateID;
    }

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View getStateLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_itemlist_select_state, parent, false);
        return new ViewHolder(getStateLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StateItem stateItem = stateItemList.get(position);
        // The image and name are set only when non-empty, so a reused holder keeps its previous
        // values otherwise.
        if (!TextUtils.isEmpty(stateItem.getImage())) {
            ImageLoaderUtils.getInstance().loadStateImage(mContext, stateItem.getImage(), holder.stateImage);
        }

        if (!TextUtils.isEmpty(stateItem.getState())) {
            holder.stateName.setText(stateItem.getState());
        }

        // While the id is still pending, only a matching row changes visibility; other rows keep
        // what their holder had. For example, with the id matching position 4, rows 0 to 3 are
        // left unchanged, row 4 becomes selected, and rows from 5 onward fall through to the
        // selectedPosition branch.
        if (!TextUtils.isEmpty(mSelectedStateID)) {
            if (mSelectedStateID.equalsIgnoreCase(stateItemList.get(position).getId())) {
                selectedPosition = position;
                mSelectedStateID = "";
                holder.stateImageView.setVisibility(View.VISIBLE);
                holder.checkImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedPosition == position) {
                holder.stateImageView.setVisibility(View.VISIBLE);
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.stateImageView.setVisibility(View.GONE);
                holder.checkImage.setVisibility(View.GONE);
            }
        }

        holder.stateItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the pending id makes every later bind use selectedPosition. Tapping the
                // selected row deselects it and reports "". Tapping any other row selects it and
                // reports its state name, not its id.
                mSelectedStateID = "";
                if (selectedPosition == position) {
                    selectedPosition = -1;
                    mOnStateClickedListener.onStateClicked("");
                } else {
                    selectedPosition = position;
                    mOnStateClickedListener.onStateClicked(stateItem.getState());
                }
                // Rebinding every row is how the previously selected row loses its check mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stateItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView stateImage, checkImage, stateImageView;
        private TextView stateName;
        private CardView stateItemLayout;

        public ViewHolder(View view) {
            super(view);
            stateImage = view.findViewById(R.id.state_image);
            stateName = view.findViewById(R.id.state_name);
            stateItemLayout = view.findViewById(R.id.stateItem);
            checkImage = view.findViewById(R.id.check_img);
            stateImageView = view.findViewById(R.id.state_image_view);
        }
    }
}
