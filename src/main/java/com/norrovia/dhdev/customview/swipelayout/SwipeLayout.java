package com.norrovia.dhdev.customview.swipelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row with two children: the first is the bottom view holding the actions, placed at the right
 * edge in XML; the last is the surface drawn over it. Dragging the surface to the left, or calling
 * open, slides it aside by the bottom view's width so the actions show.
 */
public class SwipeLayout extends FrameLayout {

    private ViewDragHelper mDragHelper;
    private boolean mOpen;

    public SwipeLayout(Context context) {
        super(context);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Slides the surface open, with an animation when animated is true. Before the first layout
     * the open state is only recorded and applied when the layout happens.
     */
    public void open(boolean animated) {
        mOpen = true;
        View surface = getSurfaceView();
        int openLeft = getSurfaceClosedLeft() - getDragDistance();
        if (animated) {
            if (mDragHelper.smoothSlideViewTo(surface, openLeft, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            surface.offsetLeftAndRight(openLeft - surface.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts the surface back at its closed position; an open row moves it aside
        // again.
        if (mOpen) {
            getSurfaceView().offsetLeftAndRight(-getDragDistance());
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    /**
     * The surface can move left by the width of the bottom view.
     */
    private int getDragDistance() {
        return getBottomView().getWidth();
    }

    private int getSurfaceClosedLeft() {
        LayoutParams params = (LayoutParams) getSurfaceView().getLayoutParams();
        return getPaddingLeft() + params.leftMargin;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int closedLeft = getSurfaceClosedLeft();
            return Math.max(closedLeft - getDragDistance(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        /**
         * A fling decides the side; without one the surface settles on the nearer side.
         */
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int closedLeft = getSurfaceClosedLeft();
            int openLeft = closedLeft - getDragDistance();
            if (xvel < 0) {
                mOpen = true;
            } else if (xvel > 0) {
                mOpen = false;
            } else {
                mOpen = releasedChild.getLeft() < closedLeft - getDragDistance() / 2;
            }
            mDragHelper.settleCapturedViewAt(mOpen ? openLeft : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
