/*
 * The constructor installs this class as the image's touch listener, and onTouch consumes every
 * event of each gesture. Per gesture it keeps the down point and two flags: mIsDragging, set once
 * a vertical move passes the slop, and mIsMoved, set by any such move. While dragging, it follows
 * the finger with translationY and reports a 0–1 amount. On release, dismiss or restore animates
 * the view and reports the outcome only when the animation ends. Distances are measured against
 * the container height, or the image height before layout.
 */
package com.norrovia.dhdev.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Lets an image be dragged up or down inside its container. Released past a quarter of the
 * container height, it slides out and the listener gets onDismiss; otherwise it slides back and
 * the listener gets onRestore. A tap without a drag is reported as onClick. Sideways moves are left
 * to the parent, so a ViewPager around the image still pages.
 */
public class Loupe implements View.OnTouchListener {

    /**
     * Length in ms of both the slide-out and the slide-back animation.
     */
    private static final long ANIMATION_DURATION = 250;

    /**
     * Share of the drag distance that a release must pass to dismiss; with a 1200 px container,
     * that is 300 px.
     */
    private static final float DISMISS_FRACTION = 0.25f;

    private final ImageView mImageView;

    private final ViewGroup mContainer;

    /**
     * Travel in px a finger must pass before a gesture counts as a move, scaled for screen
     * density.
     */
    private final int mTouchSlop;

    private OnViewTranslateListener mOnViewTranslateListener;

    private float mDownX;

    private float mDownY;

    private boolean mIsDragging;

    /**
     * Set by any move past the slop, vertical or sideways; a release with it set is not a tap.
     */
    private boolean mIsMoved;

    public Loupe(ImageView imageView, ViewGroup container) {
        this.mImageView = imageView;
        this.mContainer = container;
        this.mTouchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        // Replaces any touch listener the image had before.
        mImageView.setOnTouchListener(this);
    }

    public void setOnViewTranslateListener(OnViewTranslateListener onViewTranslateListener) {
        this.mOnViewTranslateListener = onViewTranslateListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates, because the view itself moves while it is dragged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mIsDragging = false;
                mIsMoved = false;
                // Returning true on down keeps the rest of the gesture coming to this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mIsDragging) {
                    // Needs vertical travel above the slop and above the sideways travel: with
                    // slop 24, dx 30 and dy 40 starts a drag, while dx 40 and dy 30 does not.
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        mIsDragging = true;
                        mIsMoved = true;
                        ViewParent parent = mImageView.getParent();
                        if (parent != null) {
                            // Stops the parent from intercepting once a vertical drag began, so a
                            // ViewPager cannot take the gesture over.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        if (mOnViewTranslateListener != null) {
                            mOnViewTranslateListener.onStart(mImageView);
                        }
                    } else if (Math.abs(dx) > mTouchSlop) {
                        // Only rules out the tap; mIsDragging stays false, so a later vertical
                        // move can still start a drag.
                        mIsMoved = true;
                    }
                }
                if (mIsDragging) {
                    // dy is measured from the down point, so the first drag frame already includes
                    // the slop travelled.
                    mImageView.setTranslationY(dy);
                    if (mOnViewTranslateListener != null) {
                        mOnViewTranslateListener.onViewTranslate(mImageView, getTranslationAmount());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // Example: in a 1200 px container, a release at -350 dismisses upward, while
                    // one at 250 slides back.
                    if (Math.abs(mImageView.getTranslationY()) > getDragDistance() * DISMISS_FRACTION) {
                        dismiss();
                    } else {
                        restore();
                    }
                } else if (!mIsMoved) {
                    // Keeps the view's own click handling, such as an OnClickListener or
                    // accessibility, working alongside the listener's onClick.
                    v.performClick();
                    if (mOnViewTranslateListener != null) {
                        mOnViewTranslateListener.onClick(mImageView);
                    }
                }
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // A cancelled drag always slides back; it never dismisses.
                    restore();
                }
                mIsDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * 0 when the image is in place, 1 when it has moved by the full drag distance.
     */
    private float getTranslationAmount() {
        // Example: a translation of 300 in a 1200 px container gives 0.25; anything beyond the
        // height is clamped to 1.
        return Math.min(1f, Math.abs(mImageView.getTranslationY()) / getDragDistance());
    }

    private float getDragDistance() {
        // Before layout the container height is 0, so the image height is used instead; the
        // minimum of 1 avoids a division by zero in getTranslationAmount.
        int height = mContainer.getHeight() > 0 ? mContainer.getHeight() : mImageView.getHeight();
        return Math.max(1, height);
    }

    private void dismiss() {
        // Slides out in the drag's direction by one full drag distance, e.g. to -1200 after an
        // upward drag in a 1200 px container.
        float target = mImageView.getTranslationY() < 0 ? -getDragDistance() : getDragDistance();
        mImageView.animate()
                .translationY(target)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view reuses one ViewPropertyAnimator, so the listener is cleared
                        // here or later animations of the image would fire it again.
                        mImageView.animate().setListener(null);
                        if (mOnViewTranslateListener != null) {
                            mOnViewTranslateListener.onDismiss(mImageView);
                        }
                    }
                })
                .start();
    }

    private void restore() {
        mImageView.animate()
                .translationY(0f)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared for the same reason as in dismiss, so a later animation cannot
                        // report a restore.
                        mImageView.animate().setListener(null);
                        if (mOnViewTranslateListener != null) {
                            mOnViewTranslateListener.onRestore(mImageView);
                        }
                    }
                })
                .start();
    }

    /**
     * Told about the drag of the image. amount goes from 0 (in place) to 1 (moved by the
     * container height).
     */
    public interface OnViewTranslateListener {

        /**
         * Called once per gesture, when a vertical drag starts.
         */
        void onStart(ImageView view);

        void onViewTranslate(ImageView view, float amount);

        void onDismiss(ImageView view);

        void onRestore(ImageView view);

        void onClick(ImageView view);
    }
}
