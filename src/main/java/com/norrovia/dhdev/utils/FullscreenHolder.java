package com.norrovia.dhdev.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black container laid over the decor view while a web video plays full screen. It takes every
 * touch, so nothing underneath reacts.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context ctx) {
        super(ctx);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return true;
    }
}
