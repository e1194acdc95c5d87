/*
 * A title-bar action showing one line of centered text in a square 48 dp slot; subclasses can
 * change the text size and color by overriding the two getters, and give the rest of IAction.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import androidx.annotation.ColorInt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;

public abstract class TextAction implements IAction {

    String text;

    public TextAction(String text) {
        this.text = text;
    }

    @Override
    public View getActionView(Context mContext) {
        TypeFaceTextView textView = new TypeFaceTextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setMaxLines(1);
        // A subclass returning zero or a negative size falls back to 15 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,getTextSize() <= 0 ? 15 : getTextSize());
        int textColor = getTextColor();
        textView.setTextColor(textColor);
        return textView;
    }

    public int getTextSize(){
        return 15;
    }
    @ColorInt
    public int getTextColor(){
        // The color is full ARGB with alpha 0xff, so the text is fully opaque.
        return 0xff333333;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        int size = TitleBarLayout.dip2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }

}
