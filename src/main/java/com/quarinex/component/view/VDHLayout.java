/*
 * Lets the user drag its first child within the padded bounds and, on release, slides it
 * horizontally to 0 or to mResultwidth. ViewDragHelper handles the touches, and
 * onInterceptTouchEvent and onTouchEvent keep a gesture only while it is over iv1. DraggerCallBack
 * clamps positions and picks the release target, and computeScroll drives the settle animation
 * frame by frame.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.quarinex.component.R;

public class VDHLayout extends FrameLayout {
	private int mResultwidth;
	private ViewDragHelper mDragger;
	private ViewDragHelper.Callback callback;
	private View iv1;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The drag target is the first child at inflate time, and mResultwidth is the screen width
		// minus _50dp.
		iv1 = getChildAt(0);
		mResultwidth = getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelOffset(R.dimen._50dp);
	}

	/**
	 * This constructor delegates to the attribute constructor, so the ViewDragHelper is created here too.
	 */
	public VDHLayout(Context context) {
		this(context, null);
	}

	public VDHLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		callback = new DraggerCallBack();
		mDragger = ViewDragHelper.create(this,1.0f, callback);
	}

	@Override
	public void computeScroll() {
		if (mDragger.continueSettling(true)) {
			invalidate();
		}
	};

	class DraggerCallBack extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Any child may be captured, but interception and onTouchEvent keep only gestures over
			// iv1.
			return true;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int paddingLeft = getPaddingLeft();
			int leftBound = paddingLeft;
			// Left padding is used on both sides, so a width of 1080, a child of 200 and padding 0
			// keep left within 0 to 880.
			int rightBound = getWidth() - child.getWidth() - leftBound;
			int newLeft = Math.min(Math.max(left, leftBound), rightBound);
			return newLeft;
		}
		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int paddingTop = getPaddingTop();
			int topBound = paddingTop;
			int bottomBound = getHeight() - child.getHeight()
					- getPaddingBottom();
			int newTop = Math.min(Math.max(top, topBound), bottomBound);
			return newTop;
		}
		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Snap to whichever edge is closer
			int centerBoundsLeft = 0;
			// With mResultwidth 930, a left of 500 is not below 465, so the child settles at 930
			// while its top stays put.
			if (iv1.getLeft() < mResultwidth / 2) {
				centerBoundsLeft = 0;
			} else {
				centerBoundsLeft = mResultwidth;
			}
			mDragger.settleCapturedViewAt(centerBoundsLeft, iv1.getTop());
			// Starts the frames that computeScroll continues until continueSettling returns false.
			invalidate();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// Non-zero ranges let ViewDragHelper start a drag even when the child consumes clicks.
			return 1;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return 1;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragger.shouldInterceptTouchEvent(ev)
				&& mDragger.isViewUnder(iv1, (int) ev.getX(), (int) ev.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
		mDragger.processTouchEvent(ev);
		
        final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// processTouchEvent has already dispatched the release, and cancel then clears the
			// helper's pointer tracking.
			mDragger.cancel();
			return false;
		}
		  // The gesture continues only while the touch is over iv1.
		  return  mDragger.isViewUnder(iv1, (int) ev.getX(), (int) ev.getY());
		
		} catch (Exception e) {
			// Any exception thrown while handling the event ends it with false.
			return false;
		}

	}
}
