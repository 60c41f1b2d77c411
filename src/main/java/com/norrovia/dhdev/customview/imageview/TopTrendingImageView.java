/*
 * An image view that sets its height from its own measured width, so its box keeps a 0.66
 * height-to-width ratio whatever height the layout asks for.
 */
package com.norrovia.dhdev.customview.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopTrendingImageView extends AppCompatImageView {

    public TopTrendingImageView(Context context) {
        super(context);
    }

    public TopTrendingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTrendingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The superclass settles the width first, then only the height is replaced and
     * heightMeasureSpec is ignored; for a 1080 px width, 712.8 is truncated to 712.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * 0.66f));
    }
}
