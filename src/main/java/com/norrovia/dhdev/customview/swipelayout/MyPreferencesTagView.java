/*
 * A wrapping flexbox container that shows preference tags through a RecyclerView laid out by a
 * FlexboxLayoutManager, next to a hidden text view. The child views and the adapter are created
 * during construction, but nothing is attached until setTagList runs. setTagList stores the list,
 * configures the layout manager, hands the list to the adapter, registers this view as the
 * adapter's tag-click listener and adds both children.
 */
package com.norrovia.dhdev.customview.swipelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norrovia.dhdev.R;
import com.norrovia.dhdev.adapter.CompleteProfileMyPreferencesTagAdapter;
import com.norrovia.dhdev.listener.TagClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyPreferencesTagView extends FlexboxLayout implements TagClickListener {

    private TextView mTextCategory;
    private RecyclerView mRecyclerViewCategory;
    private List<String> mTagList = new ArrayList<>();
    /**
     * Created once in the constructor around the initial empty list; setTagList later feeds it the
     * real list through addItems rather than making a new adapter.
     */
    private CompleteProfileMyPreferencesTagAdapter mAdapter ;
    boolean mStatus ;

    public MyPreferencesTagView(Context context) {
        this(context, null);
    }

    /**
     * Wrapping and start alignment are set on the container itself, so the two children added
     * later flow in a row and wrap instead of overflowing.
     */
    public MyPreferencesTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.FLEX_START);
        mAdapter = new CompleteProfileMyPreferencesTagAdapter(context, mTagList);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mRecyclerViewCategory = new RecyclerView(getContext());
        mTextCategory = new TextView(getContext());
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TagView);
        array.recycle();
    }

    /**
     * Attaches everything that the constructor only created: layout params, a wrapping flex layout
     * manager for the list, the adapter with this view as its click listener, and the tag items.
     */
    private void addRecyclerView() {

        mRecyclerViewCategory.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTextCategory.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextCategory.setGravity(Gravity.CENTER);
        mTextCategory.setPadding(20, 0, 20, 0);
        if (mTagList != null) {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            mRecyclerViewCategory.setLayoutManager(layoutManager);
            mRecyclerViewCategory.setAdapter(mAdapter);
            mAdapter.setTagClickListener(this);
            mAdapter.addItems(mTagList);
        }

        // The recycler view goes in before the text view, so the text follows the tags in flex
        // order; the text view is then set to GONE, so it takes no space.
        addView(mRecyclerViewCategory);
        addView(mTextCategory);
        mTextCategory.setVisibility(GONE);

        invalidate();  // redraw the view after adding children
    }

    /**
     * A null list becomes an empty one before addRecyclerView passes it to the adapter; each call
     * adds the two child views to this layout.
     */
    public void setTagList(List<String> tagList) {
        mTagList = tagList == null ? new ArrayList<>() : tagList;
        addRecyclerView();
    }

    @Override
    public void onGetSelectTag(int position, String tag) {
    }
}
