/*
 * Chat bubble that shows a text message body in a color taken from the message. bindListener
 * creates the span listener, and setTextContent attaches it to detected links and phone numbers.
 * setMessage reads the message text and either shows it directly or first runs it through emoji
 * conversion and link and phone filtering. That listener reads the longClicked flag and clears it
 * again.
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
import com.quarinex.kidim.msg.model.KWIMChatPullStoreListMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.SnsPattern;

public abstract class KWIMChatPullStoreListActionView extends ChatBubbleView {


    protected TextView txtBody;


    public KWIMChatPullStoreListActionView(Context context) {
        super(context);
    }

    public KWIMChatPullStoreListActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatPullStoreListActionView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    protected boolean longClicked;  //长按事件包含点击事件，此项设置为true，点击事件不再执行

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        // Without LinkMovementMethod the URL and phone spans added by SnsPattern would not receive
        // taps; the highlight color is what a pressed span shows.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        int color = getResources().getColor(R.color.clickable_bg_color);
        txtBody.setHighlightColor(color);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
            @Override
            public boolean onClickableSpanListener(String s) {
                // The flag is captured before the delayed reset, so the return value reports
                // whether longClicked was set at this tap; it is cleared 500 ms later, not right
                // away.
                boolean wasLongClicked = longClicked;
                // 延迟复位长按标记
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longClicked = false;
                    }
                }, 500L);
                return wasLongClicked;
            }
        };
    }

    /**
     * setTextContent hands this to both span filters, so bindListener has to run before a message
     * is set for the spans to get this listener.
     */
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;


    @Override
    public void setMessage(int pos, IChatMsg msg) {
        super.setMessage(pos, msg);
        // The cast assumes a KWIMChatPullStoreListMsgBody; any other body type throws
        // ClassCastException here.
        setTextContent(((KWIMChatPullStoreListMsgBody) chatMsg.getChatMsgBody()).message);
    }

    /**
     * 设置消息内容，过长或为空时直接显示，不做链接和号码过滤
     *
     * @param body
     */
    protected void setTextContent(CharSequence body) {
        // Length 499 goes through emoji and link processing, while length 500 or more is shown as
        // is; a null body reaches kwSetTextWithColor, which returns without touching the TextView.
        if (body == null || body.length() >= 500) {
            kwSetTextWithColor(body, txtBody);
        } else {
            if (body instanceof Spannable) {
                Spannable spannable = (Spannable) body;
                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                kwSetTextWithColor(spannable, txtBody);
            } else {
                // Plain text is converted to emoji spans asynchronously, and the filters and text
                // color are applied only in the callback.
                KWIMEmjSpanStringUtils.getEmotionContentAsync(chatMsg.getSceneType(), mActivity, txtBody,
                        body.toString(), new KWIMEmjSpanStringUtils.EmjSpannelCallBack() {
                            @Override
                            public void kwCallBackSpann(SpannableString result) {
                                SnsPattern.filterURL(getContext(), result, mClickableSpanListener);
                                SnsPattern.filterPhone(getContext(), result, mClickableSpanListener);
                                kwSetTextWithColor(result, txtBody);
                            }
                        });
            }
        }
    }


    private void kwSetTextWithColor(CharSequence body, TextView tv) {
        if (body == null) {
            return;
        }
        if (tv == null) {
            return;
        }
        // Reads the color from whatever chatMsg holds when this runs, including when called from
        // the emoji callback; "#121212" is the fallback string given to the parser.
        KWIMChatPullStoreListMsgBody kwimChatPullStoreListMsgBody = (KWIMChatPullStoreListMsgBody) chatMsg.getChatMsgBody();
        tv.setTextColor(KWIMUtils.kwStringColorParseIntColor(kwimChatPullStoreListMsgBody.color, "#121212"));
        tv.setText(body);
    }

}
