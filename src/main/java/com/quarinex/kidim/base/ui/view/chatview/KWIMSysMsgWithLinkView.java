/*
 * Abstract bubble for a leave notice whose message ends in an event phrase that is coloured and
 * clickable. initViews finds the text view and enables link movement, and setMessage reads a
 * KWChatTextLeaveTipMsgBody. kwSetTextViewContentWithEvent then formats the text, marks the phrase
 * and hands clicks to the adapter callback.
 */
package com.quarinex.kidim.base.ui.view.chatview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWChatTextLeaveTipMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatBubbleView;
import com.quarinex.kidim.util.CustomClickableSpan;

import java.util.IllegalFormatException;

public abstract class KWIMSysMsgWithLinkView extends ChatBubbleView {
    protected TextView txtBody;
    /**
     * Used both by the foreground span and by the clickable span's drawing, so the clickable span
     * does not repaint the phrase in the default link colour.
     */
    private int eventTvColor = Color.parseColor("#ff397e");
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    /**
     * Read by the span listener made in bindListener and reset 500 ms after each call; this class
     * never sets it to true.
     */
    protected boolean longClicked = false;

    public KWIMSysMsgWithLinkView(Context context) {
        super(context);
    }

    public KWIMSysMsgWithLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMSysMsgWithLinkView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        this.txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindListener() {
        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
            @Override
            public boolean onClickableSpanListener(String clickStr) {
                boolean res = longClicked;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longClicked = false;
                    }
                }, 500);
                return res;
            }
        };
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        KWChatTextLeaveTipMsgBody sysTextMsgBody = (KWChatTextLeaveTipMsgBody) this.chatMsg.getChatMsgBody();
        // With no body the method returns before touching txtBody, which keeps whatever text it
        // held.
        if (sysTextMsgBody == null) {
            return;
        }
        // The event is appended to the message and is also passed as the format argument.
        kwSetTextViewContentWithEvent(txtBody, sysTextMsgBody.message + sysTextMsgBody.event, sysTextMsgBody.event);
    }

    private void kwSetTextViewContentWithEvent(TextView txt, String fullMessage, final String event) {
        // String.format reads the message as a format pattern, so a stray percent sign in it can
        // make this throw; the message is then shown as it is.
        String resultMessage;
        try {
            // For message "%s left. " and event "Invite again", the pattern "%s left. Invite
            // again" becomes "Invite again left. Invite again".
            resultMessage = String.format(fullMessage, event);
        } catch (IllegalFormatException e) {
            resultMessage = fullMessage;
        }
        SpannableString msp = new SpannableString(resultMessage);
        // indexOf finds the first occurrence, so in that example the spans cover 0 to 12, the
        // substituted copy rather than the appended one.
        int start = resultMessage.indexOf(event);
        // When the event is not found, the text is set without any spans.
        if (start > -1) {
            msp.setSpan(new ForegroundColorSpan(eventTvColor), start, start + event.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    adapter.getChatViewCallback().handleTextHintEvent(chatMsg);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(eventTvColor);
                }
            }, start, start + event.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt.setText(msp);
    }
}
