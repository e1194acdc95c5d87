/*
 * Shows a hint message built by inserting an event text into a template. The inserted text is
 * colored and clickable. A tap on it passes the message to the chat view callback.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatTextHintEventView extends ChatMiddleView {

    private int linkColor;
    protected TextView txtBody;


    public ChatTextHintEventView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_hint_event;
    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        // LinkMovementMethod lets the ClickableSpan below receive taps; without it the text would
        // be colored but not clickable.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        this.linkColor = getResources().getColor(R.color.link_color_red);
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        ChatTextHintEventMsgBody body = (ChatTextHintEventMsgBody) chatMsg.getChatMsgBody();
        setTextContent(body.noticeType, body.showContent, body.eventContent);
    }

    protected void setTextContent(String noticeType, String templateStr, String event) {
        // The template is a format string that takes the event as its argument. For example, "Tap
        // %s to view" with "details" gives "Tap details to view", and the event starts at index 4.
        String text = String.format(templateStr, event);
        SpannableString spanText = new SpannableString(text);
        // Spans the first place the event text occurs; if it is null or absent, the text is shown
        // without spans.
        int start = event == null ? -1 : text.indexOf(event);
        if (start < 0) {
            txtBody.setText(text);
            return;
        }
        // Both spans cover start to start + event.length(), which is 4 to 11 in the example.
        // EXCLUSIVE_EXCLUSIVE stops them growing when text is inserted at their edges.
        spanText.setSpan(new ForegroundColorSpan(linkColor), start, start + event.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                adapter.getChatViewCallback().handleTextHintEvent(chatMsg);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(linkColor);
            }
        }, start, start + event.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtBody.setText(spanText);
    }
}
