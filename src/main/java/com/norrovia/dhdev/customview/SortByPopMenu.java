package com.norrovia.dhdev.customview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovia.dhdev.adapter.SortByFilterAdapter;
import com.norrovia.dhdev.model.config.SortType;

import java.util.List;

/**
 * Drop-down list of the configured sort options. Callers size, style and show the window
 * themselves, and dismiss it from the selection callback.
 */
public class SortByPopMenu extends PopupWindow {

    private final SortByFilterAdapter mAdapter;

    public SortByPopMenu(Context context, List<SortType> sortTypes) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SortByFilterAdapter(context, sortTypes);
        recyclerView.setAdapter(mAdapter);
        setContentView(recyclerView);
    }

    /**
     * The adapter reads the listener at tap time, so it may be set after the window is shown.
     */
    public void setCategorySelectedListener(SortByFilterAdapter.SortBySelectedListener listener) {
        mAdapter.setSortBySelectedListener(listener);
    }
}
