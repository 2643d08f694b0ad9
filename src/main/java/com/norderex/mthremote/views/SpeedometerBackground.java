/*
 * An ImageView that draws the speedometer face and, when a limit below the maximum is set, shades
 * the dial beyond that limit with gray ring bands. One band covers the tick ring from the limit
 * itself, and the other covers the number ring from the next number position. onSizeChanged
 * derives three concentric ovals from the scaled image size. setDisabledSpeed computes the band
 * start angles, clears the paths and requests a redraw, and onDraw adds arcs to the paths and
 * paints them. Angles come from Speedometer.speedToAngleRatio, so that static must hold the
 * intended ratio when setDisabledSpeed runs.
 */
package com.norderex.mthremote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norderex.mthremote.R;

public class SpeedometerBackground extends ImageView {
    private boolean drawArcs = false;
    private RectF outerBounds = new RectF();  //Draw numbers around middle bounds since numbers are spaced every 10 ticks
    private RectF middleBounds = new RectF();
    private RectF innerBounds = new RectF();
    private Path tickArc;
    private Path numArc;
    private Paint mShadowPaint;
    /**
     * Canvas angles start at the right and grow clockwise, so dial angle 0 is canvas 135, or -225.
     * The default number start uses speed 5: 5 × 2.25 = 11.25, truncated to 11, plus 45 gives 56.
     */
    private float startAngle = 45f;
    //Initialize numStartAngle at 5 since tick marks are every 10 increments
    private int numStartAngle = (int) (5.0f * (Speedometer.speedToAngleRatio)) + 45;
    private final float endAngle = 65;
    private static final float outerMultiplier = .0725f;
    private static final float middleMultiplier = .1701f;
    private static final float innerMultiplier = .3f;

    public SpeedometerBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowPaint = new Paint();
        tickArc = new Path();
        numArc = new Path();

        mShadowPaint.setColor(getResources().getColor(R.color.speedometer_gray));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawArcs) {
            // Each band is a ring segment: out along one oval from its start angle to endAngle,
            // then back along the smaller oval, filled with the paint's default fill style.
            tickArc.arcTo(outerBounds, startAngle, (endAngle - startAngle));
            tickArc.arcTo(middleBounds, endAngle, -(endAngle - startAngle));
            canvas.drawPath(tickArc, mShadowPaint);

            numArc.arcTo(middleBounds, numStartAngle, (endAngle - numStartAngle));
            numArc.arcTo(innerBounds, endAngle, -(endAngle - numStartAngle));
            canvas.drawPath(numArc, mShadowPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //Get image/drawable size
        Point imgPt = this.getImageSize();

        // Offsets that center the scaled image in the view, so the ovals line up with where the
        // image is drawn.
        float dx = (w - imgPt.x) / 2;
        float dy = (h - imgPt.y) / 2;

        // Dont need precision figures on these since they are the background image.
        float outerOffset = imgPt.x * outerMultiplier;  //Draw numbers on middle bounds since numbers are every 10
        // Each inset is a fraction of the image width: width 400 gives insets of 29, about 68 and
        // 120.
        float middleOffset = imgPt.x * middleMultiplier;
        float innerOffset = imgPt.x * innerMultiplier;

        outerBounds = new RectF(dx + outerOffset, dy + outerOffset, imgPt.x + dx - outerOffset, imgPt.y + dy - outerOffset);
        middleBounds = new RectF(dx + middleOffset, dy + middleOffset, imgPt.x + dx - middleOffset, imgPt.y + dy - middleOffset);
        innerBounds = new RectF(dx + innerOffset, dy + innerOffset, imgPt.x + dx - innerOffset, imgPt.y + dy - innerOffset);
    }

    public void setDisabledSpeed(float speed, int maxSpeed) {
        // Shading is switched off when the limit equals the maximum.
        this.drawArcs = (speed != maxSpeed);

        this.startAngle = speed * Speedometer.speedToAngleRatio - 225f;

        //Starting angle for number arc.
        int numIncStartAngle = ((int) (speed / 10.0f)) * 10 + 5;
        // The speed is rounded down to a multiple of 10, then 5 is added: speed 47 gives 45, so
        // with ratio 2.25 the number band starts at 45 × 2.25 - 225 = -123.75, truncated to -123.
        this.numStartAngle = (int) (numIncStartAngle * Speedometer.speedToAngleRatio - 225f);

        tickArc.rewind();
        numArc.rewind();
        postInvalidate();
    }

    //Returns fill size (particularly important when scale type is FIT_CENTER
    public Point getImageSize() {
        float imageSide = this.getDrawable().getIntrinsicWidth();
        float canvasSide = this.getDrawable().getIntrinsicHeight();
        int viewHeight = this.getMeasuredHeight();
        int viewWidth = this.getMeasuredWidth();

        float scaleFactor;
        // Picks the side that limits scaling: a 100×100 drawable in a 300×200 view scales by 2, to
        // 200×200.
        if (viewHeight * imageSide <= viewWidth * canvasSide) {
            scaleFactor = viewHeight / canvasSide;
        } else {
            scaleFactor = viewWidth / imageSide;
        }
        return new Point((int) (imageSide * scaleFactor), (int) (canvasSide * scaleFactor));
    }
}
