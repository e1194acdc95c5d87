/*
 * Draws a horizontal level bar: a gray rectangle across the whole view, then a white one from the
 * left edge whose width is current/max of the view width. setData clamps its inputs and requests a
 * redraw, and onDraw reads the stored pair.
 */
package com.quarinex.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A level bar (volume or brightness): the filled part shows current out of max. */
public class AlbumRegulateView extends View {
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current;
	/**
	 * Starts at 1 so onDraw never divides by zero before setData runs.
	 */
	private int max = 1;

	public AlbumRegulateView(Context context) {
		this(context, null);
	}

	public AlbumRegulateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backPaint.setColor(Color.GRAY);
		levelPaint.setColor(Color.WHITE);
	}

	public void setData(int current, int max) {
		this.max = Math.max(1, max);
		// Clamping keeps current within 0..max: setData(15, 10) fills the whole width; setData(3,
		// 0) stores max 1 and current 1.
		this.current = Math.max(0, Math.min(current, this.max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
		// The float divisor keeps the fraction: width 200, current 3, max 8 gives 600 / 8f = 75.0.
		canvas.drawRect(0, 0, getWidth() * current / (float) max, getHeight(), levelPaint);
	}
}
