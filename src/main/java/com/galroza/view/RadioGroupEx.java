/*
 * A RadioGroup that places its children in wrapping rows instead of a single line. onMeasure and
 * onLayout walk the children in the same order with the same wrap test. A child starts a new row
 * when the row width, including margins and horizontal padding, would pass the available width:
 * the spec width while measuring and r - l while laying out. Each row is as tall as its tallest
 * child including vertical margins. Both passes cast every child's layout params to
 * MarginLayoutParams.
 */
package com.galroza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class RadioGroupEx extends RadioGroup {
    private static final String TAG = "RadioGroupEx";

    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // Children are measured first because the loop below reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // wrap_content
        int width = 0;  // 自己需要多宽
        int height = 0;

        int cWidth = 0;
        int cHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) childView
                    .getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;   // 这个子View需要多宽
            cWidth += childWidth;

            // 这里需要换行
            if (cWidth + getPaddingLeft() + getPaddingRight() > widthSize) {
                // The finished row's width leaves out the child that overflowed; if the first
                // child alone overflows, this and the height step add zero.
                width = Math.max(cWidth - childWidth, width);
                height += cHeight;

                // 新的一行
                cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
                cWidth = childWidth;

                Log.v(TAG, "maxHeight:" + height + "---" + "maxWidth:" + width);
            } else {
                // 不需要换行
                cHeight = Math.max(cHeight, childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin);
            }

            // The last row never reaches the wrap branch, so its height and width are added here;
            // with no children only the padding remains.
            if (i == (count - 1)) {
                height += cHeight;
                width = Math.max(cWidth, width);
            }
        }

        width += (getPaddingLeft() + getPaddingRight());
        height += (getPaddingTop() + getPaddingBottom());

        // EXACTLY takes the spec size as given; any other mode uses the computed wrap size.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;  // 维护一行的宽度

        int cR = getPaddingLeft(); // 记录当前的右坐标, 将要摆放的下一个child的左坐标
        int cB = getPaddingTop();  // 记录当前行的上坐标， 换行，一行摆放完成

        int maxHeight = 0; // 维护一行的高度

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) childView
                    .getLayoutParams();
            // The same wrap test as onMeasure; an overflowing first child moves cB down by a
            // maxHeight of 0, so it stays on the top row.
            if (cR + cParams.leftMargin + childView.getMeasuredWidth()
                    + cParams.rightMargin + getPaddingRight() > width) {
                // 需要换行
                cR = getPaddingLeft(); // 切换到新的一行后，压到最左边
                cB += maxHeight; // 上坐标下移一行高度

                maxHeight = getChildAt(i).getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

            } else {
                // 不需要换行
                maxHeight = Math.max(maxHeight, childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin);
            }
            int cL = cR + cParams.leftMargin;
            int cT = cB + cParams.topMargin;
            childView.layout(cL, cT, cL + childView.getMeasuredWidth(), cT + childView.getMeasuredHeight());
            // Advances the cursor past this child's right margin to where the next child's left
            // margin begins.
            cR += cParams.leftMargin + childView.getMeasuredWidth() + cParams.rightMargin;
        }
    }
}
