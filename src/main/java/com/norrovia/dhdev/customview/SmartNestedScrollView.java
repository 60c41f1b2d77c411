package com.norrovia.dhdev.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll container of the article page. It is handed to CustomWebChromeClient, which saves and
 * restores its scroll position around full-screen video.
 */
public class SmartNestedScrollView extends NestedScrollView {

    public SmartNestedScrollView(Context context) {
        super(context);
    }

    public SmartNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
