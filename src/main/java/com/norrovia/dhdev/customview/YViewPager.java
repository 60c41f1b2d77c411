package com.norrovia.dhdev.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Vertical pager. ViewPager itself still pages horizontally: touch events reach it with X and Y
 * swapped, and a page transformer moves each page from its horizontal slot onto a vertical one.
 */
public class YViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public YViewPager(Context context) {
        super(context);
        init();
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * With false, touches are neither intercepted nor handled, so swipes do not change the page.
     */
    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    /**
     * ViewPager compares the count it last saw with the adapter's count on every layout and throws
     * when they differ without notifyDataSetChanged. This sets the count it should expect, for an
     * adapter whose list was replaced while it was detached.
     */
    public void setExpectedAdapterCount(int count) {
        try {
            Field field = ViewPager.class.getDeclaredField("mExpectedAdapterCount");
            field.setAccessible(true);
            field.setInt(this, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Children receive the event as it came, so the swap is undone.
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * Maps the vertical position onto the horizontal axis and back, scaled to the pager's size.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    /**
     * Cancels the horizontal offset of each page and stacks the pages vertically instead, with the
     * page margin between them.
     */
    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else if (page.getWidth() > 0) {
                page.setAlpha(1f);
                // The page sits position * width px off to the side, where a step of one page is
                // width + margin. The same share of height + margin gives its vertical slot.
                float horizontalOffset = position * page.getWidth();
                page.setTranslationX(-horizontalOffset);
                page.setTranslationY(horizontalOffset * (page.getHeight() + getPageMargin())
                        / (page.getWidth() + getPageMargin()));
            }
        }
    }
}
