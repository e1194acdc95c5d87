/*
 * Shows a placeholder message centered in a FrameLayout, starting with the default empty-content
 * string. setEmptyData can replace the message and make the whole view tappable.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarinex.component.R;

/**
 * 无内容时的占位视图：居中一行提示文字
 */
public class EmptyContentView extends FrameLayout {
    private final TextView textView;

    public EmptyContentView(Context context) {
        this(context, null);
    }

    public EmptyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setText(R.string.base_empty_content);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Shows the text (the default text when empty); the listener gets taps on the view.
     */
    public void setEmptyData(String text, final OnBtnClickListener listener) {
        // Null or empty text keeps the message currently shown rather than clearing it.
        if (text != null && text.length() > 0) {
            textView.setText(text);
        }
        // A null listener removes any earlier click handler. Otherwise a tap anywhere on the view
        // calls onClickLeft.
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onClickLeft();
            }
        });
    }
}
