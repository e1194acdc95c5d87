/*
 * Drops flower images from above the top edge to the bottom of the layout, one every 180 ms, until
 * clearView runs. startRain starts a background thread that only posts message 1 to a handler.
 * That handler holds the layout weakly and calls kwAddFlower on the thread that built the layout.
 * kwAddFlower reuses a finished ImageView from mCacheQueue or builds a new one, adds it and starts
 * a 6-second animator. The animator's evaluator produces each point, an update listener moves the
 * view there, and an end listener detaches the view and queues it for reuse. clearView, also
 * called on detach, stops the thread, drops pending messages and the cache, and removes all
 * flowers.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidimplugin.R;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 花朵飘落动画（贝塞尔曲线轨迹）
 */
public class KWBezierAnimationLayout extends RelativeLayout {

    /**
     * Set by clearView and read on both the rain thread and the handler; once true, nothing here
     * sets it back, so a later startRain thread leaves its loop at once.
     */
    private boolean isStop;
    private KWBezierAnimationHandler mHandler;
    private Thread mRainThread;
    private Random mRandom = new Random();
    private int mHeight;
    private int mWidth;
    private Drawable[] mDrawables;
    private RelativeLayout.LayoutParams mLp;
    private int dHeight;
    private int dWidth;
    /**
     * Views whose fall has ended, already removed from the layout, waiting to be reused by
     * kwAddFlower instead of building new ImageViews.
     */
    private LinkedBlockingQueue<View> mCacheQueue = new LinkedBlockingQueue<>();
    /**
     * Written by getPoint as a side effect and read right after by genBezierAnimator to build the
     * start and end points.
     */
    private int pointX;

    public KWBezierAnimationLayout(Context context) {
        super(context);
        init();
    }

    public KWBezierAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KWBezierAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new KWBezierAnimationHandler(this);
        mDrawables = new Drawable[1];
        mDrawables[0] = getResources().getDrawable(R.drawable.implugin_icon_flower);
        dHeight = mDrawables[0].getIntrinsicHeight();
        dWidth = mDrawables[0].getIntrinsicWidth();
        mLp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        // -1 is RelativeLayout.TRUE, pinning each flower to the top edge before the animator sets
        // its x and y.
        mLp.addRule(ALIGN_PARENT_TOP, -1);
    }

    private void kwAddFlower() {
        ImageView iv;
        if (mCacheQueue.isEmpty()) {
            iv = new ImageView(getContext());
            iv.setLayoutParams(mLp);
            // With a one-element drawable array nextInt(1) is always 0; a rotation of 0 to 179
            // degrees is given only to new views, so a recycled view keeps the angle it was built
            // with.
            iv.setImageDrawable(mDrawables[mRandom.nextInt(mDrawables.length)]);
            iv.setRotation(mRandom.nextInt(180));
        } else {
            iv = (ImageView) mCacheQueue.poll();
        }

        // A recycled view was removed in onAnimationEnd, so adding it again does not break the
        // one-parent rule.
        addView(iv);
        Animator animator = genBezierAnimator(iv);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        // The measured height becomes the end y of every later fall; before the first measure it
        // is 0.
        mHeight = getMeasuredHeight();
    }

    public void startRain() {
        mRainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isStop) {
                    try {
                        // The thread only sleeps and posts message 1, because views must be
                        // changed on the UI thread, which the handler reaches.
                        Thread.sleep(180);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mHandler.sendEmptyMessage(1);
                }
            }
        });

        mRainThread.start();
    }

    // 开始位置
    private PointF getPoint() {
        PointF pointF = new PointF();
        // Example: layout and screen both 1080 wide give maxX 980, so pointX falls in 0 to 979; if
        // neither width minus 100 is positive, the range is 0 to 199.
        int maxX = Math.max(mWidth - 100, DisplayUtil.getScreenWidth(getContext()) - 100);
        pointX = mRandom.nextInt(maxX > 0 ? maxX : 200);
        pointF.x = pointX;
        // Two drawable heights above the top, so the flower starts out of sight.
        pointF.y = -dHeight * 2;

        return pointF;
    }

    private ValueAnimator genBezierAnimator(View iv) {
        // getPoint() is evaluated before the PointF arguments, so pointX is fresh for them; the
        // control point equals the start, so x stays at pointX and y = start + t²·(end − start), a
        // straight fall that starts slowly, further shaped by the interpolator.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(getPoint()),
                new PointF(pointX, -dHeight * 2), new PointF(pointX, mHeight));
        valueAnimator.addUpdateListener(new BezierListener(iv));
        valueAnimator.addListener(new AnimatorEndListener(iv));
        valueAnimator.setTarget(iv);
        valueAnimator.setDuration(6000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearView();
    }

    public void clearView() {
        // The flag stops the thread and the handler first, then pending messages are dropped, so
        // no flower is added after the views are removed.
        isStop = true;
        if (mCacheQueue != null) {
            mCacheQueue.clear();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        removeAllViews();
    }

    /**
     * 贝塞尔曲线
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF controlPoint;

        private BezierEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            float tp = 1 - t;
            PointF point = new PointF();
            // Quadratic Bézier B(t) = (1−t)²P0 + 2t(1−t)P1 + t²P2; example: t = 0.5 with P0 = P1
            // gives y = 0.75·P0.y + 0.25·P2.y.
            point.x = tp * tp * startValue.x + 2 * t * tp * controlPoint.x + t * t * endValue.x;
            point.y = tp * tp * startValue.y + 2 * t * tp * controlPoint.y + t * t * endValue.y;
            return point;
        }
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View mTarget;

        public BezierListener(View target) {
            mTarget = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            mTarget.setX(pointF.x);
            mTarget.setY(pointF.y);
        }
    }

    private class AnimatorEndListener extends AnimatorListenerAdapter {
        private View mTarget;

        public AnimatorEndListener(View target) {
            mTarget = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The view is detached before it is queued, so the next kwAddFlower can add it again.
            removeView(mTarget);
            mCacheQueue.add(mTarget);
        }
    }

    private static class KWBezierAnimationHandler extends Handler {

        /**
         * Weak so pending messages do not keep a detached layout alive; once the layout is
         * collected, handleMessage does nothing.
         */
        WeakReference<KWBezierAnimationLayout> mLayoutWeakReference = null;

        KWBezierAnimationHandler(KWBezierAnimationLayout layout) {
            mLayoutWeakReference = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            KWBezierAnimationLayout layout = mLayoutWeakReference.get();
            if (layout == null) {
                return;
            }
            // Checked again because a message the rain thread sends after clearView has emptied
            // the queue can still arrive.
            if (msg.what == 1 && !layout.isStop) {
                layout.kwAddFlower();
            }
        }
    }
}
