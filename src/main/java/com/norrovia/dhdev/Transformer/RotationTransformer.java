package com.norrovia.dhdev.Transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns pages like the faces of a cube while they are swiped: the page on the left turns about its
 * right edge and the page on the right about its left edge. Pages out of view are reset.
 */
public class RotationTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 90f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotationY(0f);
            return;
        }
        // Keeps the near edge from being clipped while it turns towards the viewer.
        page.setCameraDistance(page.getResources().getDisplayMetrics().density * 8000f);
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(MAX_ROTATION * position);
    }
}
