package com.norrovia.dhdev.customview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that reports taps on links and long presses to a listener instead of opening
 * the links itself.
 */
public class TextViewClickMovement extends LinkMovementMethod {

    /**
     * What a tapped link points to, judged from its text.
     */
    public enum LinkType {
        PHONE,
        WEB_URL,
        EMAIL_ADDRESS,
        NONE
    }

    public interface OnTextViewClickMovementListener {

        /**
         * linkText is the URL of a URL span, or else the spanned text.
         */
        void onLinkClicked(String linkText, LinkType linkType);

        /**
         * text is the link under the press, or the whole text when there is none.
         */
        void onLongClick(String text);
    }

    private final OnTextViewClickMovementListener mListener;
    private final GestureDetector mGestureDetector;
    private TextView mWidget;
    private Spannable mBuffer;

    public TextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        mWidget = widget;
        mBuffer = buffer;
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Returns the text of the clickable span under the event, or null when there is none.
     */
    private String getLinkText(MotionEvent event) {
        Layout layout = mWidget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - mWidget.getTotalPaddingLeft() + mWidget.getScrollX();
        int y = (int) event.getY() - mWidget.getTotalPaddingTop() + mWidget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] spans = mBuffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return null;
        }
        if (spans[0] instanceof URLSpan) {
            return ((URLSpan) spans[0]).getURL();
        }
        return mBuffer.subSequence(mBuffer.getSpanStart(spans[0]), mBuffer.getSpanEnd(spans[0])).toString();
    }

    private LinkType getLinkType(String linkText) {
        if (Patterns.PHONE.matcher(linkText).matches()) {
            return LinkType.PHONE;
        } else if (Patterns.WEB_URL.matcher(linkText).matches()) {
            return LinkType.WEB_URL;
        } else if (Patterns.EMAIL_ADDRESS.matcher(linkText).matches()) {
            return LinkType.EMAIL_ADDRESS;
        }
        return LinkType.NONE;
    }

    private class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Without claiming the press, the detector would not report the tap or long press.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            String linkText = getLinkText(event);
            if (linkText != null) {
                mListener.onLinkClicked(linkText, getLinkType(linkText));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            String linkText = getLinkText(event);
            mListener.onLongClick(linkText != null ? linkText : mBuffer.toString());
        }
    }
}
