/*
 * A vertical ScrollView that pages between full-height items by snapping to multiples of its own
 * measured height. A fast vertical fling moves the active index by one, clamped to the item list.
 * After setItems, releasing a slow drag rounds the scroll offset to the nearest page. A static
 * flag shared by all instances, which the Speedometer sets during dial presses, stops the view
 * intercepting touches so its children get the whole gesture.
 */
package com.norderex.mthremote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SnapScrollView extends ScrollView {

    /**
     * Feeds touches to the gesture detector but returns false so the ScrollView still scrolls
     * normally; setItems replaces this listener with one that also snaps on release.
     */
    private class CustomSwipeListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            return false;
        }

    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A negative Y velocity is an upward fling, which advances to the next item; at
                // the last item the index stays put.
                if (velocityY < -SWIPE_THRESHOLD_VELOCITY) {
                    final int scrollHeight = getMeasuredHeight();
                    // Example: with 3 items at index 1 the index becomes 2 and the view scrolls to
                    // 2 × measured height.
                    mActiveFeature = (mActiveFeature < (mItems.size() - 1)) ? mActiveFeature + 1
                            : mItems.size() - 1;
                    smoothScrollTo(0, mActiveFeature * scrollHeight);
                    return true;
                } else if (velocityY > SWIPE_THRESHOLD_VELOCITY) {
                    final int scrollHeight = getMeasuredHeight();
                    mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;
                    smoothScrollTo(0, mActiveFeature * scrollHeight);
                    return true;
                }
            } catch (Exception e) {
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }

    }

    private static final int SWIPE_THRESHOLD_VELOCITY = 300;

    private ArrayList<View> mItems = new ArrayList<View>();

    private int mActiveFeature = 0;

    private GestureDetector mGestureDetector;

    private Context context;
    private static boolean blockScrolling = false;

    public SnapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mGestureDetector = new GestureDetector(context, new MyGestureDetector());

        setOnTouchListener(new CustomSwipeListener());

        this.context = context;
    }

    public void setItems(ArrayList<View> items) {
        mItems = items;
        this.setOnTouchListener((v, event) -> {
            // A fling the detector handled wins; otherwise, on release or cancel, the view snaps
            // to whichever page the offset is nearest.
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                final int scrollY = getScrollY();
                final int height = v.getMeasuredHeight();
                // Adding half a page before integer division rounds to the nearest page: height
                // 1000 and scrollY 1600 give (1600 + 500) / 1000 = 2, so it scrolls to 2000.
                mActiveFeature = ((scrollY + (height / 2)) / height);
                final int scrollTo = mActiveFeature * height;
                smoothScrollTo(0, scrollTo);
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child, so the speedometer dial can be
        // dragged without this view taking over the scroll.
        if (blockScrolling) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * The index is stored as given, and the view scrolls to index × measured height.
     */
    public void jumpToItem(int index) {
        mActiveFeature = index;
        smoothScrollTo(0, (index * this.getMeasuredHeight()));
    }

    public static void setBlockScrolling(boolean block) {
        blockScrolling = block;
    }

    public int getActiveFeature() {
        return mActiveFeature;
    }
}
