package com.norrovia.dhdev.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norrovia.dhdev.adapter.CategoryTagListAdapter;
import com.norrovia.dhdev.model.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping set of selectable category chips. The selection lives in each CategoryItem's selected
 * flag, which CategoryTagListAdapter flips on a tap, so every query here reads the flags.
 */
public class TagView extends FlexboxLayout {

    private List<CategoryItem> mTagList = new ArrayList<>();
    private CategoryTagListAdapter mAdapter;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the chip list once. The adapter exists from here on, so setClickListener may be called
     * before setTagList.
     */
    private void init() {
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.FLEX_START);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with its own empty list: addItems empties the list it holds before
        // taking the new one, so it must never hold a list that is passed in later.
        mAdapter = new CategoryTagListAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView);
    }

    /**
     * The adapter reports every toggle to this listener and requires one before the first tap.
     */
    public void setClickListener(CategoryTagListAdapter.OnClickedListener listener) {
        mAdapter.setOnClickedListener(listener);
    }

    /**
     * Shows the given categories, keeping the selected flags they carry. A null list becomes an
     * empty one.
     */
    public void setTagList(List<CategoryItem> tagList) {
        mTagList = tagList == null ? new ArrayList<>() : tagList;
        mAdapter.addItems(mTagList);
    }

    /**
     * True when there is at least one chip and every chip is selected.
     */
    public boolean checkAllSelect() {
        for (CategoryItem item : mTagList) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return !mTagList.isEmpty();
    }

    public void setSelectAll() {
        setAllSelected(true);
    }

    public void setUnselectAll() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (CategoryItem item : mTagList) {
            item.setSelected(selected);
        }
        // The adapter restyles each chip from its flag when it binds.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the names of the selected categories in list order. Callers compare the size with
     * their minimum themselves.
     */
    public ArrayList<String> checkAtLeast5Selected() {
        ArrayList<String> selectedTags = new ArrayList<>();
        for (CategoryItem item : mTagList) {
            if (item.isSelected()) {
                selectedTags.add(item.getCategory());
            }
        }
        return selectedTags;
    }

    /**
     * The selected category names joined with commas, or "" when none is selected.
     */
    public String getAllSelectedTagsAsCsv() {
        return TextUtils.join(",", checkAtLeast5Selected());
    }
}
