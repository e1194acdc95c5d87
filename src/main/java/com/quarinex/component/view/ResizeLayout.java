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
        this.minHeight = DisplayUtil.dip2px(getContext(), 150.0F);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    protected void onMeasure(int paramInt1, int paramInt2) {
        // This runs on every measure pass, not only when the keyboard state changes.
        if (this.mOnKeyBoradChangeListener != null) {
            this.mOnKeyBoradChangeListener.onPreKeyBoardStateChange();
        }
        super.onMeasure(paramInt1, paramInt2);
    }


    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);

        int dH = paramInt2 - paramInt4;
        // A height gain above minHeight counts as the keyboard closing, and only after a real
        // previous height. A loss above minHeight counts as it opening. Smaller changes keep the
        // state and shift keyboardHeight by the change.
        if (dH > minHeight) {
            if (paramInt4 > 0) {
                state = KEYBOARD_STATE_HIDE;
                keyboardHeight = Math.abs(dH);
            }
        } else if (paramInt4 - paramInt2 > minHeight) {
            state = KEYBOARD_STATE_SHOW;
            keyboardHeight = Math.abs(dH);
        } else {
            // For example, if the height shrinks by 40px, below minHeight, keyboardHeight grows by
            // 40.
            keyboardHeight += -dH;
        }
        if (this.mOnKeyBoradChangeListener != null) {
            // Skips the first layout, when the old height is 0, so listeners never get a
            // zero-based height.
            if (paramInt4 > 0) {//过滤非正常情况（数值非正常，0和负数），解决键盘为0的问题
                this.mOnKeyBoradChangeListener.onKeyBoardStateChange(state, paramInt2, paramInt4, keyboardHeight);
            }
        }
    }

    public boolean keyBoardHide() {
        // Returns true in both the INIT and HIDE states.
        return state != KEYBOARD_STATE_SHOW;
    }

    public interface OnResizeListener {
        void onResize(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }

    public interface OnKeyBoradChangeListener {
        void onPreKeyBoardStateChange();

        void onKeyBoardStateChange(int paramInt1, int paramInt2, int paramInt3, int keyboardHeight);
    }
}
