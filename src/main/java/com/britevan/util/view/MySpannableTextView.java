package com.britevan.util.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose clickable spans take their own taps while other taps reach the item around it.
 */
public class MySpannableTextView extends TextView {

    private LinkMovementHelper linkTouchMovementMethod;

    public MySpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkTouchMovementMethod(LinkMovementHelper helper) {
        linkTouchMovementMethod = helper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (linkTouchMovementMethod != null && getText() instanceof Spannable) {
            return linkTouchMovementMethod.onTouchEvent(this, (Spannable) getText(), event);
        }
        return super.onTouchEvent(event);
    }
}
