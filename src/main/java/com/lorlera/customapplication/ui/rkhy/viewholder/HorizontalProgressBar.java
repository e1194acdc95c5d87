/*
 * Custom view that paints a rounded horizontal bar. A light background covers the whole view, a
 * coloured fill is scaled to a percentage, and white "N%" text is drawn just inside the end of the
 * fill. Callers set the colour and value through setProgressColor, and onDraw reads those fields
 * on every pass. Sizes, colours and text size come from resources in initData, which only the
 * constructor taking an AttributeSet runs.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorlera.customapplication.R;

public class HorizontalProgressBar extends View {
    private int height;
    private Paint backgroundPaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint textPait = new Paint();
    private int progress;
    private int widthPresent;//文字所占宽度
    /**
     * Line height that onDraw uses to place the text baseline vertically within the bar.
     */
    private float textHeight;
    private int circleRadius;//圆角半径
    private int marginRightWidth;//文字右侧间距


    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        // circleRadius is half of this height, so a bar drawn at that height has fully round ends.
        height = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        circleRadius = height / 2;

        // Reserved on the right so that, up to 100, the fill spans at most getWidth() -
        // marginRightWidth.
        marginRightWidth = getResources().getDimensionPixelOffset(R.dimen.dp_25);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.rk_EEF3F5));
        backgroundPaint.setStrokeWidth(1.0f);
        backgroundPaint.setAntiAlias(true);

        progressPaint.setStrokeWidth(1.0f);
        progressPaint.setAntiAlias(true);

        textPait = new Paint();
        textPait.setColor(Color.WHITE);
        textPait.setStrokeWidth(1.0f);
        textPait.setAntiAlias(true);

        textPait.setTextSize(getResources().getDimensionPixelOffset(R.dimen.text_size_10sp));
        //返回文字高度
        textHeight = progressPaint.descent() - progressPaint.ascent();
    }

    /**
     * Only stores the value and the colour; there is no invalidate call, so the change shows on
     * the next draw of the view.
     */
    public void setProgressColor(int colorRes, int progress) {
        this.progress = progress;
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        RectF bgRect;
        String text = progress + "%";
        float textWidth = textPait.measureText(text);
        bgRect = new RectF(0, 0, getWidth(), getHeight());
        // 画背景
        canvas.drawRoundRect(bgRect, circleRadius, circleRadius, backgroundPaint);
        // Above 100 the fill covers the whole view and the text sits circleRadius in from the
        // right edge, instead of being scaled past the reserved margin.
        if (progress > 100) {
            // 画progress
            canvas.drawRoundRect(bgRect, circleRadius, circleRadius, progressPaint);
            canvas.drawText(text, getWidth() - textWidth - circleRadius, getHeight() - (getHeight() - textHeight) / 3, textPait);
        } else {
            // The math is integer and truncates before the float assignment: width 300 px, margin
            // 50 px, progress 33 gives 33*250 = 8250, /100 = 82 px.
            float progressWidth = (progress * (getWidth() - marginRightWidth)) / 100;
            bgRect = new RectF(0, 0, progressWidth, getHeight());
            // 画progress
            canvas.drawRoundRect(bgRect, circleRadius, circleRadius, progressPaint);
            // The text's right edge sits circleRadius inside the fill's end; the baseline is the
            // view height minus a third of the space left over after textHeight.
            canvas.drawText(text, progressWidth - textWidth - circleRadius, getHeight() - (getHeight() - textHeight) / 3, textPait);
        }


    }
}
