/*
 * Infers soft keyboard open and close from its own height changes and reports them to one
 * listener. onMeasure signals onPreKeyBoardStateChange before every measure pass. onSizeChanged
 * compares the height change with minHeight, updates state and the static keyboardHeight, then
 * calls onKeyBoardStateChange; keyBoardHide reads the last state.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quarinex.component.util.DisplayUtil;

public class ResizeLayout extends RelativeLayout {

    private static final String TAG = "ResizeLayout";
    public final static byte KEYBOARD_STATE_INIT = -1;
    public final static byte KEYBOARD_STATE_HIDE = -2;
    public final static byte KEYBOARD_STATE_SHOW = -3;
    /**
     * This field is static, so every instance reads and writes the same value.
     */
    public static int keyboardHeight;
    private int state = KEYBOARD_STATE_INIT;
    private int oldHeight = 0;
    private int oldWidth = 0;
    private int minHeight = 0;
    private OnKeyBoradChangeListener mOnKeyBoradChangeListener;

    public void setOnKeyBoradChangeListener(OnKeyBoradChangeListener paramOnKeyBoradChangeListener) {
        this.mOnKeyBoradChangeListener = paramOnKeyBoradChangeListener;
    }

    public ResizeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // The default threshold is DisplayUtil.dip2px of 150, and changes of at most this much
        // count as adjustments, not open or close.
        this.minHeight = DisplayUtil.dip2px(getContext(), 150.0F);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mOnKeyBoradChangeListener != null) {
            this.mOnKeyBoradChangeListener.onPreKeyBoardStateChange();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int dH = h - oldh;
        // With minHeight 450, going from 2000 to 1200 is SHOW with 800. Going from 1200 to 1150
        // then adds 50, giving 850, and going from 1150 to 2000 is HIDE with 850.
        if (dH > minHeight) {
            if (oldh > 0) {
                state = KEYBOARD_STATE_HIDE;
                keyboardHeight = Math.abs(dH);
            }
        } else if (oldh - h > minHeight) {
            state = KEYBOARD_STATE_SHOW;
            keyboardHeight = Math.abs(dH);
        } else {
            keyboardHeight += -dH;
        }
        if (this.mOnKeyBoradChangeListener != null) {
            // The listener is skipped on the first layout, when oldh is 0.
            if (oldh > 0) {//过滤非正常情况（数值非正常，0和负数），解决键盘为0的问题
                this.mOnKeyBoradChangeListener.onKeyBoardStateChange(state, h, oldh, keyboardHeight);
            }
        }
    }

    public boolean keyBoardHide() {
        // Returns true for both INIT and HIDE.
        return state != KEYBOARD_STATE_SHOW;
    }

    public interface OnResizeListener {
        void onResize(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }

    public interface OnKeyBoradChangeListener {
        void onPreKeyBoardStateChange();

        void onKeyBoardStateChange(int state, int height, int oldHeight, int keyboardHeight);
    }
}
