package com.quarinex.kidim.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a chat text (url, phone number, event word): a click hands the clicked text
 * to the listener; the part is drawn in its colour, without underline.
 */
public class CustomClickableSpan extends ClickableSpan {

    public interface ClickableSpanListener {
        /** @return true when the click was handled */
        boolean onClickableSpanListener(String clickStr);
    }

    private final String mClickStr;
    private final int mColor;
    private final ClickableSpanListener mListener;

    public CustomClickableSpan(String clickStr, int color, ClickableSpanListener listener) {
        this.mClickStr = clickStr;
        this.mColor = color;
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClickableSpanListener(mClickStr);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    public String getClickStr() {
        return mClickStr;
    }
}
