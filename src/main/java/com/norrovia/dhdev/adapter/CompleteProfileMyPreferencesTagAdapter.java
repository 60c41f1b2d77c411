/*
 * Shows a list of tag strings in a RecyclerView, where every bound row shows its string with the
 * same selected background and text colour. The backing list starts as the constructor's list and
 * can be swapped through addItems, which refreshes the whole view. A TagClickListener can be
 * stored with setTagClickListener. The row holder is an inner class, so it reads the adapter's
 * current listener field at click time.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.R;
import com.norrovia.dhdev.listener.TagClickListener;

import java.util.List;

public class CompleteProfileMyPreferencesTagAdapter extends RecyclerView.Adapter<CompleteProfileMyPreferencesTagAdapter.TagViewHolder> {

    /**
     * The constructor keeps the caller's list reference, not a copy. getItemCount and
     * onBindViewHolder read it directly, so it must be non-null once the adapter is attached.
     */
    private List<String> mTagItemList;
    private Context mContext;
    private TagClickListener mClickListener;

    public CompleteProfileMyPreferencesTagAdapter(Context context, List<String> tagsList) {
        this.mContext = context;
        this.mTagItemList = tagsList;

    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_category_item_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, final int position) {

        String categoryTagModel = mTagItemList.get(position);

        holder.textViewTag.setText(categoryTagModel);

            // Each row gets the selected style whatever its text is, so every tag looks selected.
            categorySelectable(categoryTagModel, holder);

        holder.tagContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    private void categorySelectable(String categoryTagModel, TagViewHolder holder) {
        holder.tagContainer.setBackgroundResource(R.drawable.select_categoryitem_round);
        // Resources.getColor(int) resolves the colour from the resource alone, without applying a
        // theme.
        holder.textViewTag.setTextColor(mContext.getResources().getColor(R.color.selected_category_text_color));
    }

    @Override
    public int getItemCount() {
        return mTagItemList.size();
    }

    /**
     * Clears the current list in place unless it is the given list, so a different list handed
     * to the constructor is emptied too. The given list is then used as the backing list. If no
     * list was ever set, the given list is ignored and the adapter only refreshes.
     */
    public void addItems(List<String> list) {
        if(mTagItemList!=null){
            if(mTagItemList!=list){
                mTagItemList.clear();
            }
            mTagItemList=list;
        }
        notifyDataSetChanged();
    }

    public void setTagClickListener(TagClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * The holder is non-static so its click handler can reach mClickListener on the enclosing
     * adapter.
     */
    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewTag;
        LinearLayout tagContainer;
        public TagViewHolder(View itemView) {
            super(itemView);
            textViewTag = itemView.findViewById(R.id.text_view_tag);
            tagContainer = itemView.findViewById(R.id.tag_container);
            // The whole row uses this holder as its click handler, and the tagContainer inside it
            // gets its own listener in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            TagClickListener listener = mClickListener;
        }
    }
}
