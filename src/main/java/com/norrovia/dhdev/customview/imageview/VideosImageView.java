/*
 * An image view that sets its height from its own measured width, so its box keeps a 0.60
 * height-to-width ratio whatever height the layout asks for.
 */
package com.norrovia.dhdev.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class VideosImageView extends AppCompatImageView {
    public VideosImageView(Context context) {
        super(context);
    }

    public VideosImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideosImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The superclass settles the width first, then only the height is replaced and
     * heightMeasureSpec is ignored; for a 1080 px width, the int cast gives 648.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * 0.60f));
    }
}
