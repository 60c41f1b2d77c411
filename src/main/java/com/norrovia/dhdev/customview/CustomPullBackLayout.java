/*
 * Touch handling runs through one ViewDragHelper, which DragCallback steers. onInterceptTouchEvent
 * and onTouchEvent feed it events, and computeScroll drives its slide-back animation. DragCallback
 * clamps the content's position, turns it into progress and decides, on release, between
 * completing and cancelling. Every drag calls into the Callback without a null check, so one must
 * be set before the first touch.
 */
package com.norrovia.dhdev.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Pull-down-to-dismiss container. Its content follows a downward drag; released past a quarter of
 * the height, or flung downwards, it reports completion, otherwise it slides back and reports a
 * cancel. A drag that starts on content still able to scroll up is left to that content.
 */
public class CustomPullBackLayout extends FrameLayout {

    public interface Callback {

        void onPullStart();

        /**
         * progress is the pulled distance as a share of the layout height, from 0 to 1.
         */
        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    private ViewDragHelper mDragHelper;
    private Callback mCallback;
    private boolean mEnable = true;
    /**
     * Measured in pixels per second and scaled for the display density, the same unit as the
     * release velocity.
     */
    private int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;

    public CustomPullBackLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomPullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * With false, touches pass through to the content and nothing can be pulled.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event records the point, so every later event of the gesture checks what
        // was under the finger where it started.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // Returning false leaves the gesture to the children; the check runs again for each event
        // until the helper captures.
        if (!mEnable || canScrollUp(this, mDownX, mDownY)) {
            return false;
        }
        // The helper watches the events and intercepts once a drag passes the touch slop. From
        // then on, events arrive in onTouchEvent.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one frame and asks for another while the content is
        // still moving.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * True when view, or a visible descendant under the point (in view's coordinates), can still
     * scroll towards its top.
     */
    private boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first, the topmost first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Moves the point into the child's coordinates. For example, x 50 with no parent
                // scroll and child left 20 gives childX 30.
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE
                        && childX >= 0 && childX < child.getWidth()
                        && childY >= 0 && childY < child.getHeight()
                        && canScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getRestTop(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // The top from which the pull is measured and to which a cancelled pull returns.
        return getPaddingTop() + params.topMargin;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A range above zero lets the helper treat vertical movement as a drag.
            return getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        /**
         * The content only moves down from its resting place.
         */
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // With rest top 10, a drag to 5 is held at 10.
            return Math.max(getRestTop(child), top);
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            mCallback.onPullStart();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // With height 1000, rest top 0 and top 250, progress is 0.25.
            float progress = (float) (top - getRestTop(changedView)) / getHeight();
            mCallback.onPull(Math.min(1f, Math.max(0f, progress)));
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int restTop = getRestTop(releasedChild);
            int pulled = releasedChild.getTop() - restTop;
            // With height 1000, the limit is 250: a pull of 260 completes, and so does a pull of
            // 100 flung faster than the minimum. A pull of 0 never completes.
            if (pulled > getHeight() / 4 || (pulled > 0 && yvel > mMinFlingVelocity)) {
                // The content stays where it was let go; this layout does not move it back.
                mCallback.onPullComplete();
            } else {
                // The slide runs through computeScroll, so onPullCancel is called as it starts,
                // before the content is back.
                mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), restTop);
                ViewCompat.postInvalidateOnAnimation(CustomPullBackLayout.this);
                mCallback.onPullCancel();
            }
        }
    }
}
