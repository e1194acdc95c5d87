/*
 * Shows an evaluation message body. For scene type "10B" the message is plain text; otherwise it
 * is the message followed by its event text, with the event part colored and a tap on it sending
 * the message to the adapter's chat view callback. setMessage picks the case, and
 * kwSetTextViewContentWithEvent builds the spans using the color exposed through the getter and
 * setter.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWScenceTypeUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWChatEvaluteMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public abstract class KWChatHasEvaluteTextView extends ChatBubbleView {

    private TextView tvContent;
    /**
     * Default event color. The foreground span reads it when built, and the clickable span reads
     * it each time it draws.
     */
    private int eventTvColor = Color.parseColor("#ff397e");

    public KWChatHasEvaluteTextView(Context context) {
        super(context);
    }

    public KWChatHasEvaluteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatHasEvaluteTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        tvContent = findViewById(R.id.chat_tv_msg);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        KWChatEvaluteMsgBody body = (KWChatEvaluteMsgBody) this.chatMsg.getChatMsgBody();
        // A null body returns without touching tvContent, as does an empty event or message
        // outside the "10B" case, so the view keeps its previous text.
        if (body == null) {
            return;
        }
        // The raw scene type is normalized by KWScenceTypeUtils before being compared with "10B".
        String realScence = KWScenceTypeUtils.getSceneTypeWithDirect(this.chatMsg.getSceneType());
        if (TextUtils.equals(realScence, "10B")) {
            tvContent.setText(body.message);
        } else {
            if (TextUtils.isEmpty(body.event) || TextUtils.isEmpty(body.message)) {
                return;
            }
            // The message and the event are joined, with '%' escaped, and passed as the format.
            kwSetTextViewContentWithEvent(tvContent, (body.message + body.event).replace("%", "%%"), body.event);
        }
    }

    public int getEventTvColor() {
        return eventTvColor;
    }

    /**
     * Changing the color after a bind affects the clickable span at its next draw, but not a
     * foreground span that is already attached.
     */
    public void setEventTvColor(int eventTvColor) {
        this.eventTvColor = eventTvColor;
    }

    @Override
    public void bindListener() {
        super.bindListener();
    }

    /**
     * Once '%' is doubled the format has no specifiers, so String.format only turns each "%%" back
     * into "%". For example, message "好评 100%" with event "去评价" gives the format "好评 100%%去评价" and
     * the text "好评 100%去评价". indexOf then returns the first occurrence of the event, so if the
     * message itself contains the event text, that earlier copy is the one colored.
     */
    private void kwSetTextViewContentWithEvent(TextView tvEvent, String format, String event) {
        String msgBody = String.format(format, event);
        SpannableString spannableString = new SpannableString(msgBody);
        int eventIndex = msgBody.indexOf(event);
        // When the event is not found, the text is shown without any spans.
        if (eventIndex > -1) {
            spannableString.setSpan(new ForegroundColorSpan(eventTvColor), eventIndex, eventIndex + event.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(eventTvColor);
                }

                @Override
                public void onClick(View widget) {
                    // Tapping the event hands the bound message to the adapter's callback.
                    adapter.getChatViewCallback().handleTextHintEvent(chatMsg);
                }
            }, eventIndex, eventIndex + event.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvEvent.setText(spannableString);
    }

}
