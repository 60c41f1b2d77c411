package com.norrovia.dhdev.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs show their title in a custom single-line view. Callers link the pager first
 * (setupWithViewPager), so every tab already exists when setCustomTab labels it by index.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts a title view on the existing tab at index. An index with no tab is ignored.
     */
    public void setCustomTab(String title, int index) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            TextView tabTitle = new TextView(getContext());
            // TabLayout writes the tab text into a custom view's android.R.id.text1 child.
            tabTitle.setId(android.R.id.text1);
            tabTitle.setGravity(Gravity.CENTER);
            tabTitle.setMaxLines(1);
            // The tab colours carry a selected state, which the tab passes on to its custom view.
            if (getTabTextColors() != null) {
                tabTitle.setTextColor(getTabTextColors());
            }
            tab.setCustomView(tabTitle);
            tab.setText(title);
        }
    }
}
