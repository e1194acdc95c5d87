/*
 * Draws a circular progress ring. A light full disc is drawn first, then a pie wedge in the
 * progress color, then a white disc inset by arcWidth that covers the middle, which leaves a ring
 * of arcWidth. Two dots of the ring's width round off the start and end of the arc. setSweepAngle
 * takes a percentage and triggers a redraw.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlera.customapplication.R;

public class CircleProgressBar extends View {


    /**
     * 圆环的宽度
     */
    private float arcWidth;

    /**
     * 大圆半径
     */
    private float radius;

    /**
     * 大圆背景
     */
    private Paint outCirclePaint = new Paint();

    /**
     * 内圆圆环图
     */
    private Paint insideCirclePaint = new Paint();

    /**
     * 指针
     */
    private Paint ringCirclePaint = new Paint();


    /**
     * outCircle fills the whole view, and inCircle is inset by arcWidth on every side.
     */
    private RectF outCircle = new RectF();
    private RectF inCircle = new RectF();
    /**
     * 扇形扫过的角度
     */
    private float sweepAngle;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(R.styleable.CircleProgressBar);
        // The ring width comes from a dimension resource, not from the styled attributes.
        arcWidth = getResources().getDimensionPixelOffset(R.dimen.rk_5dp);
        initPaint();
        typedArray.recycle();
    }

    private void initPaint() {
        outCirclePaint.setStrokeWidth(1.f);
        outCirclePaint.setAntiAlias(true);
        outCirclePaint.setColor(getResources().getColor(R.color.rk_EEF3F5));

        insideCirclePaint.setStrokeWidth(1.f);
        insideCirclePaint.setAntiAlias(true);
        insideCirclePaint.setColor(0xffffffff);


        ringCirclePaint.setStrokeWidth(1.f);
        ringCirclePaint.setAntiAlias(true);
    }
    private void initRect() {
        outCircle.left = 0;
        outCircle.top = 0;
        // Rebuilt on each draw from the current size, so the ring follows any size change.
        outCircle.right = getWidth();
        outCircle.bottom = getHeight();

        inCircle.left = arcWidth;
        inCircle.top = arcWidth;
        inCircle.right = outCircle.right - arcWidth;
        inCircle.bottom = outCircle.bottom - arcWidth;

    }

    public CircleProgressBar(Context context) {
        super(context);
    }


    public void setSweepAngle(float sweepAngle) {
        // Converts a percentage to degrees: 25 becomes 90 and 100 becomes 360.
        this.sweepAngle = sweepAngle * 3.6f;
        invalidate();
    }

    public void setProgressColor(int color) {
        // The argument is a color resource id, and it is resolved here.
        ringCirclePaint.setColor(getResources().getColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initRect();
        int x = getWidth() / 2;

        canvas.drawOval(outCircle, outCirclePaint);

        float centerX = x;//圆心横坐标
        float dotWidth = arcWidth / 2;
        // The dot's center sits at the top middle of the view, halfway across the ring, so the dot
        // fills the ring's width.
        float centerY = dotWidth;//圆心纵坐标


        // useCenter makes this a filled wedge. The start angle of -90 is 12 o'clock, and positive
        // angles sweep clockwise.
        canvas.drawArc(outCircle, -90, sweepAngle, true, ringCirclePaint);
        canvas.drawOval(inCircle, insideCirclePaint);

        // At zero progress no dots are drawn, so no colored spot appears.
        if (sweepAngle == 0) {
            return;
        }

        //画指针
        canvas.drawCircle(centerX, centerY, dotWidth, ringCirclePaint); //初始点

        canvas.save();
        // Rotating about the view's center moves the same top dot to the end of the arc. For
        // example, 90 degrees places it at 3 o'clock.
        canvas.rotate(sweepAngle, getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(centerX, centerY, dotWidth, ringCirclePaint); //旋转后点
        canvas.restore();

    }
}
