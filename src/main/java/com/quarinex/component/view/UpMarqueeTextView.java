/*
 * Builds two 500 ms animator sets on the view itself: a slide-in from one view height below with a
 * fade-in, and a slide up out of view with a fade-out. Only the slide-out set reports to this
 * class. A subclass that overrides onAnimationEnd therefore learns when the old text is gone, and
 * can swap the text and play the slide-in.
 */
package com.quarinex.component.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.component.view.font.TypeFaceTextView;

/**
 * 向上滚动切换文字的 TextView：mAnimatorEndSet 从下方滑入，mAnimatorStartSet 向上滑出，
 * 滑出结束时回调 onAnimationEnd，由子类切换下一条文字
 */
public class UpMarqueeTextView extends TypeFaceTextView implements Animator.AnimatorListener {
    private static final long ANIMATION_DURATION = 500;
    protected AnimatorSet mAnimatorStartSet;
    protected AnimatorSet mAnimatorEndSet;

    public UpMarqueeTextView(Context context) {
        super(context);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滑入：从下方一个高度处移到原位，同时淡入
     */
    protected void initEndAnimation() {
        // getHeight is read when this method runs, so it must be called after layout. Before
        // layout the height is 0 and the text only fades.
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        mAnimatorEndSet = new AnimatorSet();
        mAnimatorEndSet.playTogether(translate, alpha);
        mAnimatorEndSet.setDuration(ANIMATION_DURATION);
    }

    /**
     * 滑出：向上移出一个高度，同时淡出
     */
    protected void initStartAnimation() {
        ObjectAnimator translate = ObjectAnimator.ofFloat(this, "translationY", 0f, -getHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mAnimatorStartSet = new AnimatorSet();
        mAnimatorStartSet.playTogether(translate, alpha);
        mAnimatorStartSet.setDuration(ANIMATION_DURATION);
        mAnimatorStartSet.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
