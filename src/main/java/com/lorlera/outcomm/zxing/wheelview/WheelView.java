/*
 * Hand-drawn vertical picker. onMeasure sizes it to visibleItems rows, each 2.5 times the text
 * size. onDraw paints the adapter's text around currentItem, shifted by dragOffset, then draws
 * divider lines and fading shadows. onTouchEvent adds drag distance to dragOffset and steps
 * currentItem each time the offset passes half a row. Every change of selection goes through
 * setCurrentItem's checks and listeners.
 */
package com.lorlera.outcomm.zxing.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlera.outcomm.zxing.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems rows with the current item in the middle; dragging moves
 * the selection one row per row height and snaps when released.
 */
public class WheelView extends View {

    /**
     * Gradient stops, in order from each outer edge toward the middle lines.
     */
    private static final int[] SHADOWS_COLORS = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Touch y of the previous event, so that each move adds only the new distance.
     */
    private float lastY;
    /**
     * Pixels by which the rows are drawn away from their rest position. It stays within half a row
     * unless the first or last item is already current, and it is zeroed on release.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
    }

    /**
     * Top, middle and bottom colours of the fading shadow drawn over the rows.
     */
    public int[] getSHADOWS_COLORS() {
        return SHADOWS_COLORS;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // The selection resets to the first item without notifying listeners.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Indices outside the adapter are ignored; listeners hear of a real change only.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add or remove listeners during its callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    private float rowHeight() {
        // At density 2 the text is 32 px, so a row is 80 px and five visible items measure 400 px.
        return textPaint.getTextSize() * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        if (viewAdapter != null) {
            // One extra row is drawn on each side so that rows sliding in during a drag are
            // already painted. With five visible items, indexes current-3 to current+3 are drawn.
            int half = visibleItems / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                if (i < 0 || i >= viewAdapter.getItemsCount()) {
                    continue;
                }
                CharSequence text = viewAdapter.getItemText(i);
                float y = centerY + (i - currentItem) * row + dragOffset;
                // Moving the baseline by half of ascent plus descent centres the glyphs vertically
                // on y.
                float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, baseline, textPaint);
            }
        }
        // The two lines frame the middle row, which holds the current item when no drag is in
        // progress.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        int[] colors = getSHADOWS_COLORS();
        // The shadow runs from the top edge down to the upper line; the bottom one mirrors it.
        // CLAMP holds the end colour beyond the gradient.
        shadowPaint.setShader(new LinearGradient(0, 0, 0, centerY - row / 2, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), centerY - row / 2, shadowPaint);
        shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, centerY + row / 2, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, centerY + row / 2, getWidth(), getHeight(), shadowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items nothing can be selected, so touches are left to other views.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each half row of drag moves the selection one step and takes back a full row.
                // With 80 px rows, dragging down 100 px selects the previous item and leaves +20.
                while (dragOffset > row / 2 && currentItem > 0) {
                    dragOffset -= row;
                    setCurrentItem(currentItem - 1);
                }
                while (dragOffset < -row / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
                    dragOffset += row;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the offset is dropped, so the current item snaps back to the centre.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
