/* Stand-in for the page-indicator library: draws one dot per page of the ViewPager found next to it (its parent's
 * first ViewPager descendant, as stand-ins have no layout attributes) and marks the selected page. */
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Follows the pager while attached: its adapter's page count, adapter replacements and page
 * selection. The dots are centred in the view.
 */
public class PageIndicatorView extends View {
    private static final int UNSELECTED_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF555555;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Dot radius and gap between dots, in pixels.
     */
    private int radius;
    private int spacing;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int count;
    private int selection;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            readPager();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selection = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
            readPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the View superclass sees attrs here: the library reads its own indicator attributes
        // (radius, padding, colours) from them, while this stub starts from the fixed sizes below
        // and the fixed colours above, and its sizes change only through the two setters.
        density = getResources().getDisplayMetrics().density;
        radius = Math.round(6 * density);
        spacing = Math.round(8 * density);
    }

    /**
     * @param radiusDp dot radius in dp
     */
    public void setRadius(int radiusDp) {
        radius = Math.round(radiusDp * density);
        requestLayout();
        invalidate();
    }

    /**
     * @param paddingDp gap between two dots in dp
     */
    public void setPadding(int paddingDp) {
        spacing = Math.round(paddingDp * density);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ViewGroup) {
            viewPager = findPager((ViewGroup) getParent());
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            watchAdapter(viewPager.getAdapter());
            readPager();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            watchAdapter(null);
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The first ViewPager in the group's subtree, depth first.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager pager = findPager((ViewGroup) child);
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private void watchAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void readPager() {
        count = adapter != null ? adapter.getCount() : 0;
        selection = viewPager != null ? viewPager.getCurrentItem() : 0;
        requestLayout();
        invalidate();
    }

    private int dotsWidth() {
        return count > 0 ? count * 2 * radius + (count - 1) * spacing : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + dotsWidth();
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth()) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
