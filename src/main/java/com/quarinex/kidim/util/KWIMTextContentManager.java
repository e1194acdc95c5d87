/*
 * Sets a TextView's text with URL and phone spans applied through SnsPattern, with one click
 * listener shared by both kinds of span. A static volatile flag, set through setmLongCliked, is
 * what the listener returns on each span click. Each click also posts a reset of the flag to false
 * 500 ms later on the view.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

public class KWIMTextContentManager {

    public static void setmLongCliked(boolean mLongCliked) {
        KWIMTextContentManager.mLongCliked = mLongCliked;
    }

    private static volatile boolean mLongCliked;

    /**
     * 设置文本内容，并识别其中的链接和电话号码
     */
    public static void kwSetTextViewContentWithUrlTel(Context context, final TextView txtBody, String content) {
        if(context==null){
            return;
        }
        if(txtBody==null){
            return;
        }
        kwSetTextViewContentWithUrlTel(context, txtBody, content, new CustomClickableSpan.ClickableSpanListener() {

            @Override
            public boolean onClickableSpanListener(String url) {
                // The value returned is read before the delayed reset runs. So a click that
                // follows setmLongCliked(true) still reports true, and later clicks report false
                // once the post has run.
                txtBody.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mLongCliked = false;
                    }
                }, 500);
                return mLongCliked;
            }
        });
    }

    private static void kwSetTextViewContentWithUrlTel(Context context, TextView txtBody, String content,
                                                       CustomClickableSpan.ClickableSpanListener clickableSpanListener) {
        if(context==null){
            return;
        }
        if(txtBody==null){
            return;
        }
        SpannableString value = new SpannableString(content);
        // URLs are marked before phone numbers, both on the same SpannableString, and only then is
        // it set on the view.
        SnsPattern.filterURL(context, value, clickableSpanListener);
        SnsPattern.filterPhone(context, value, clickableSpanListener);
        txtBody.setText(value);
    }

}
