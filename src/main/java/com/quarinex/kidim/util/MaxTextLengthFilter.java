package com.quarinex.kidim.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/** Keeps a text to maxLength characters and shows the hint when typing would pass it. */
public class MaxTextLengthFilter extends InputFilter.LengthFilter {
    private final Context mContext;
    private final int mMaxLength;
    private final String mHint;

    public MaxTextLengthFilter(Context context, int maxLength, String hint) {
        super(maxLength);
        this.mContext = context;
        this.mMaxLength = maxLength;
        this.mHint = hint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // null keeps the input as it is; anything else means it was cut
        if (result != null && mContext != null && mHint != null) {
            Toast.makeText(mContext, mHint, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    public int getMaxLength() {
        return mMaxLength;
    }
}
