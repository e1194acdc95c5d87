/*
 * Shows a coupon action message as a bubble whose text takes its colour from the body and whose
 * URLs and phone numbers become clickable spans. setMessage reads the ChatCouponActionMsgBody and
 * passes its message to setTextContent. That method either sets the text as is, filters an
 * existing Spannable, or asks for an emoji-parsed SpannableString asynchronously and filters it in
 * the callback; every path ends in kwSetTextWithColor. The span listener field is null until
 * bindListener runs, so it must run before setMessage.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.emoj.utils.KWIMEmjSpanStringUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatCouponActionMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.SnsPattern;

/**
 * 优惠券 消息
 */

public abstract class KWIMChatCouponActionView extends ChatBubbleView {

    protected TextView txtBody;
    /**
     * Read by the span listener on each tap; the listener posts a reset to false 500 ms later.
     */
    protected boolean longClicked = false;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;

    public KWIMChatCouponActionView(Context context) {
        super(context);
    }

    public KWIMChatCouponActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatCouponActionView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        // LinkMovementMethod lets taps reach the spans that SnsPattern adds; the highlight colour
        // is what a pressed span shows.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        int highlightColor = getResources().getColor(R.color.clickable_bg_color);
        txtBody.setHighlightColor(highlightColor);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void bindListener() {
        super.bindListener();
        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
            @Override
            public boolean onClickableSpanListener(final String url) {
                // The value is captured before the reset is posted, so the caller gets the flag as
                // it was at tap time.
                boolean flag = longClicked;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longClicked = false;
                    }
                }, 500);
                return flag;
            }
        };
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        // The cast assumes a ChatCouponActionMsgBody; any other body type throws
        // ClassCastException here.
        ChatCouponActionMsgBody bodyCouponAction = (ChatCouponActionMsgBody) chatMsg.getChatMsgBody();
        setTextContent(bodyCouponAction.message);
    }


    protected void setTextContent(CharSequence str) {
        // Null or long text skips link, phone and emoji handling: a 499-character string is
        // filtered, a 500-character one is set unchanged. For null, kwSetTextWithColor returns
        // without touching the view.
        if (str == null || str.length() >= 500) {
            kwSetTextWithColor(str, txtBody);
        } else {
            if (str instanceof Spannable) {
                Spannable spannable = (Spannable) str;
                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                kwSetTextWithColor(spannable, txtBody);
            } else {
                // Plain strings get emoji spans asynchronously; the URL and phone filters run only
                // after the result reaches the callback.
                KWIMEmjSpanStringUtils.getEmotionContentAsync(chatMsg.getSceneType(), mActivity, txtBody, str.toString(),
                        new KWIMEmjSpanStringUtils.EmjSpannelCallBack() {

                            @Override
                            public void kwCallBackSpann(SpannableString spannableString) {
                                SnsPattern.filterURL(getContext(), spannableString, mClickableSpanListener);
                                SnsPattern.filterPhone(getContext(), spannableString, mClickableSpanListener);
                                kwSetTextWithColor(spannableString, txtBody);
                            }
                        });
            }
        }
    }

    private void kwSetTextWithColor(CharSequence ss, TextView textView) {
        if (ss == null) {
            return;
        }
        if (textView == null) {
            return;
        }
        ChatCouponActionMsgBody bodyCouponAction = (ChatCouponActionMsgBody) chatMsg.getChatMsgBody();
        // The colour comes from the body's color string, with #121212 passed as the parser's
        // second argument.
        int color = KWIMUtils.kwStringColorParseIntColor(bodyCouponAction.color, "#121212");
        textView.setTextColor(color);
        textView.setText(ss);
    }
}
