/* Stand-in for the pull-back layout library: a FrameLayout whose child follows a downward drag and that reports the
 * pull to its Callback, built on AndroidX's ViewDragHelper. */
package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A child dragged down follows the finger. Released more than a third of this layout's height down,
 * the pull completes and the child stays there; released earlier, it is cancelled and the child
 * slides back.
 */
public class PullBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private Callback callback;
    /**
     * True from the capture of a child until its release; the helper can capture it twice in one
     * gesture (when it is grabbed while sliding back).
     */
    private boolean pulling;

    public interface Callback {
        void onPullStart();

        /**
         * @param progress how far the child is pulled, from 0 (at rest) to 1 (this layout's height)
         */
        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Where FrameLayout puts the child's top edge.
     */
    private int restTop(View child) {
        return getPaddingTop() + ((LayoutParams) child.getLayoutParams()).topMargin;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(restTop(child), top);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (!pulling && callback != null) {
                callback.onPullStart();
            }
            pulling = true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null && getHeight() > 0) {
                callback.onPull(Math.min(1f, (top - restTop(changedView)) / (float) getHeight()));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            pulling = false;
            if (releasedChild.getTop() - restTop(releasedChild) > getHeight() / 3) {
                if (callback != null) {
                    callback.onPullComplete();
                }
            } else {
                if (callback != null) {
                    callback.onPullCancel();
                }
                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), restTop(releasedChild));
                ViewCompat.postInvalidateOnAnimation(PullBackLayout.this);
            }
        }
    }
}
