/*
 * Image view that spins endlessly around its Y axis and swaps between a front and a back image
 * resource as it turns edge-on. Both images and a time value come from XML attributes, and
 * flipping runs only when all three are positive. startFlip posts a delayed runnable that starts
 * the animator; stopFlip cancels it, and the end listener then resets rotation, image and flags.
 * destroyFlip, also run on detach, strips the listeners and drops the animator so the next start
 * rebuilds it. The isFliping flag blocks repeated starts until an end or a stop clears it.
 */
package com.quarinex.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.quarinex.live.R;

public class KwFlipView extends AppCompatImageView {

    private int frontImg;

    private int backImg;

    private int switchTime;

    private boolean isFront;

    private ObjectAnimator animator;

    private boolean isFliping = false;

    public KwFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes missing from the XML read as 0, which keeps startFlip and stopFlip from doing
        // anything.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConsultantFlipView);
        if (null != ta) {
            frontImg = ta.getResourceId(R.styleable.ConsultantFlipView_cfv_front_img, 0);
            backImg = ta.getResourceId(R.styleable.ConsultantFlipView_cfv_back_img, 0);
            switchTime = ta.getInt(R.styleable.ConsultantFlipView_cfv_time, 0);
            ta.recycle();
        }

        // Starts on the front image so that isFront matches what is shown.
        setImageResource(frontImg);
        isFront = true;
        init();
    }

    private void init() {
        // One 0 to 360 degree turn every 2500 ms, repeated forever; FlipEvaluator reshapes the
        // angle within each turn.
        animator = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0, 360).setDuration(2500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(new FlipEvaluator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Swaps to the back image near 90 degrees, or anywhere in 90 to 270 if a frame
                // skipped past it, and to the front near or after 270; isFront makes each swap
                // happen once per turn.
                float animatedValue = (float) animation.getAnimatedValue();
                if (Math.abs(animatedValue - 90) < 3 && isFront) {
                    setImageResource(backImg);
                    isFront = false;
                } else if (animatedValue > 90 && animatedValue < 270 && isFront) {
                    setImageResource(backImg);
                    isFront = false;
                } else if (Math.abs(animatedValue - 270) < 3 && !isFront) {
                    setImageResource(frontImg);
                    isFront = true;
                } else if (animatedValue > 270 && !isFront) {
                    setImageResource(frontImg);
                    isFront = true;
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel so that the end callback, which Animator also fires after a cancel,
            // knows it must reset the view.
            boolean cancel = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancel = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After a cancel, the view snaps back to 0 degrees and the front image; the flags
                // below are reset on every end.
                if (cancel) {
                    setRotationY(0);
                    setImageResource(frontImg);
                }
                isFront = true;
                cancel = false;
                isFliping = false;
            }
        });
    }

    /**
     * 默认停留一定时间后进行切换
     */
    public void startFlip() {
        startFlip(500);
    }

    /**
     * 停留一定时间后进行切换
     */
    public void startFlip(long delay) {
        // Further calls are ignored until the animation ends or stopFlip clears the flag.
        if (isFliping) return;
        isFliping = true;
        if (frontImg > 0 && backImg > 0 && switchTime > 0) {
            // Rebuilds the animator after destroyFlip has dropped it.
            if (animator == null) {
                init();
            }
            // Drops any pending start, so only the latest delay counts.
            removeCallbacks(flipRunnable);
            if (animator != null && animator.isRunning()) {
                return;
            }
            postDelayed(flipRunnable, delay);
        }
    }

    /**
     * Runs on the view's message queue after the delay; the running check keeps an active animator
     * from being restarted.
     */
    Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            if (animator != null && !animator.isRunning()) {
                animator.start();
            }
        }
    };

    public void stopFlip() {
        if (frontImg > 0 && backImg > 0 && switchTime > 0) {
            removeCallbacks(flipRunnable);
            // Cancelling fires the end listener, which resets the state; if nothing is running,
            // the state is reset here instead.
            if (null != animator && animator.isRunning()) {
                animator.cancel();
            } else {
                isFront = true;
                isFliping = false;
            }
        }
    }

    /**
     * Listeners are removed before end, so the end callback does not reset the image; the animator
     * is dropped and is rebuilt by the next start.
     */
    public void destroyFlip() {
        isFliping = false;
        removeCallbacks(flipRunnable);
        if (null != animator) {
            animator.removeAllListeners();
            animator.end();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyFlip();
    }


    public static class FlipEvaluator implements TypeEvaluator<Float> {

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {

            // Ignores the start and end values: the first 40% turns 0 to 180 (fraction 0.2 gives
            // 90), the next 20% holds at 180, and the rest uses fraction times 360, so 0.6 jumps
            // to 216 and 1.0 reaches 360.
            if (fraction < 0.4d) {
                float percent = 2.5f * fraction;
                float value = percent * 180;
                return value;
            } else if (fraction < 0.6d) {
                return 180f;
            } else {
                float percent = fraction;
                float value = percent * 360;
                return value;
            }
        }
    }
}
