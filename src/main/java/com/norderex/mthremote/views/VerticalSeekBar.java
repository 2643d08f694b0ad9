package com.norderex.mthremote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn upright, with its minimum at the bottom. The bar is laid out and drawn as a
 * horizontal SeekBar turned a quarter turn, so width and height are swapped for the superclass,
 * and touches are mapped onto the progress here.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures a horizontal bar as long as this view is tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The horizontal bar's start lands at the bottom and its end at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept so the touch handling below can report the start and end of a drag.
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The superclass places the thumb along getWidth(), the short side here. Redoing the
        // layout with the sides swapped puts it back along the length.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                // The release is reported after the last position is set, so the listener reads
                // the final progress.
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                break;
        }
        return true;
    }

    /**
     * Turned, the superclass's left padding is at the bottom and its right padding at the top; the
     * track runs between them. Example: max 44, a 220 px track and a touch 110 px above its bottom
     * give progress 22.
     */
    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float distance = getHeight() - event.getY() - getPaddingLeft();
        float scale = available > 0 ? distance / available : 0;
        scale = Math.max(0, Math.min(1, scale));
        setProgress(Math.round(scale * getMax()));
    }
}
