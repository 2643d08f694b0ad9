/*
 * A ViewPager whose swipe paging can be switched off through one static flag shared by every
 * instance; the Speedometer clears it while a dial press is held and sets it again when the press
 * ends. While the flag is false, both touch hooks return false, so the pager neither intercepts
 * nor consumes touches.
 */
package com.norderex.mthremote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BlockableViewPager extends ViewPager {
    private static final String TAG = BlockableViewPager.class.getSimpleName();
    /**
     * Static, so one call affects every pager at once, and paging stays off until
     * setScrollEnabled(true) is called.
     */
    static boolean scrollEnabled = true;

    public BlockableViewPager(Context context) {
        super(context);
    }

    public BlockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so while paging is disabled super.onTouchEvent is not called at
        // all and the pager's own drag tracking sees none of these events.
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The pointer index may be out of range here, which makes the
        // superclass throw.  Catch it here.
        try {
            return scrollEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Pointer Index out of range in onInterceptTouchEvent.  Returning false");
        }

        return false;
    }

    public static void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }
}
