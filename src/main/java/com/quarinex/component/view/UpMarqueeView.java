/*
 * Shows one string at a time from a list and cycles through it with two animator sets from the
 * superclass. After the first layout it shows the current string, starts the end-to-start set and
 * posts endMarqueeTask, which runs the start-to-end set interval milliseconds later. Each
 * onAnimationEnd call advances currentIndex, shows the next string and begins the cycle again.
 * Detaching saves the index and cancels the posted task and both sets; reattaching resets position
 * and alpha, shows the saved string and reposts the task.
 */
package com.quarinex.component.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 离开屏幕暂停，回到屏幕继续
 */
public class UpMarqueeView extends UpMarqueeTextView {

    private final int DEFAULT_TIME = 5000;

    private CopyOnWriteArrayList<String> textList;

    // activity 离开是停留的下标
    private int detachedIndex;
    private int currentIndex;
    // 多个消息切换时间，包括自身动画时间
    private int interval = DEFAULT_TIME;
    /**
     * Size of the list at the last setMarqueeText call; 0 makes both setShowText variants clear
     * the text.
     */
    private int newSize;
    private boolean isDetached = false;
    public UpMarqueeView(Context context) {
        super(context);
        init();
    }

    public UpMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textList = new CopyOnWriteArrayList<>();
        // 首次布局完成后显示文字并开始滚动
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so showing the first string and starting the scroll happen only
                // on the first layout, not on every later one.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setShowText();
                startMarquee_2();
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 更新要显示的信息
     */
    public void setMarqueeText(ArrayList<String> textList) {
        if (this.textList == null) {
            this.textList = new CopyOnWriteArrayList<String>();
        }
        this.textList.clear();
        if (textList != null)
            this.textList.addAll(textList);
        newSize = this.textList.size();
        // Resetting to 0 makes the next setShowText show the first new entry; the text on screen
        // stays until then.
        currentIndex = 0;

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Returns early while detached, so the cancels made in onDetachedFromWindow do not move
        // the list on or start a new cycle.
        if (isDetached) {
            return;
        }
        currentIndex++;
        setShowText();
        startMarquee_2();
    }

    /**
     * 设置正确的显示文字
     */
    private void setShowText() {
        if (textList == null || textList.size() == 0 || newSize == 0) {
            setText(null, BufferType.NORMAL);
            return;
        }
        // Wraps past the end, e.g. with three entries an index of 3 becomes 0 and the first string
        // shows again.
        if (currentIndex >= textList.size()) {
            currentIndex = 0;
        }
        setText(textList.get(currentIndex), BufferType.NORMAL);
    }

    /**
     * 设置正确的显示文字
     */
    private void setShowText(int index) {
        if (textList == null || textList.size() == 0 || newSize == 0) {
            setText(null, BufferType.NORMAL);
            return;
        }
        // The saved index may be past the end if the list shrank while detached, e.g. index 4 with
        // two entries shows entry 0.
        currentIndex = (index >= textList.size()) ? 0 : index;
        setText(textList.get(currentIndex), BufferType.NORMAL);
    }

    /**
     * 启动滚动动画(end向start移动)
     */
    private void startMarquee_2() {
        if (mAnimatorEndSet == null) {
            initEndAnimation();
        }
        mAnimatorEndSet.start();
        // The delay counts from the start of the end animation, so interval includes its running
        // time.
        postDelayed(endMarqueeTask, interval);
    }

    /**
     * 启动滚动动画(start向end移动)
     */
    private void endMarquee() {
        if (mAnimatorStartSet == null) {
            initStartAnimation();
        }
        mAnimatorStartSet.start();
    }

    Runnable endMarqueeTask = new Runnable() {
        @Override
        public void run() {
            endMarquee();
        }
    };

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 多个消息切换时间，包括自身动画时间
     */
    public void setInterval(int time) {
        interval = time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isDetached) {
            // An animation cancelled at detach leaves the text part-way; it starts again as shown.
            setTranslationY(0f);
            setAlpha(1f);
            setShowText(detachedIndex);
            // Only the delayed task is posted, not the end animation, because the text is already
            // reset to its shown place.
            postDelayed(endMarqueeTask, interval);
        }
        isDetached = false;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before the cancels: cancelling an Animator also calls onAnimationEnd on its
        // listeners, and this flag makes that call return without advancing.
        isDetached = true;
        detachedIndex = currentIndex;
        removeCallbacks(endMarqueeTask);
        if (mAnimatorEndSet != null) {
            mAnimatorEndSet.cancel();
        }
        if (mAnimatorStartSet != null) {
            mAnimatorStartSet.cancel();
        }
        clearAnimation();
    }
}
