/*
 * Shows a hint line built from a format pattern and an event phrase, with that phrase coloured and
 * tappable. A tap hands the bound message to the adapter's chat view callback. initViews finds the
 * TextView and resolves the link colour once, setMessage unpacks the hint body, and setTextContent
 * builds the spans.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.quarinex.kidim.ui.chat.ChatMiddleView;

public class KWChatPureTextHintEventView extends ChatMiddleView {

    protected TextView txtBody;
    /**
     * Resolved once in initViews and used twice: by the foreground span and again in the clickable
     * span's updateDrawState.
     */
    private int linkColor;

    public KWChatPureTextHintEventView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_text_hint_event;
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);

        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        //这个方法设置 才会响应点击事件
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        // This must run before setMessage, since setTextContent reads the colour for both spans.
        linkColor = getResources().getColor(R.color.link_color_red);
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        // A body that is not a ChatTextHintEventMsgBody throws ClassCastException here.
        ChatTextHintEventMsgBody chatMsgBody = (ChatTextHintEventMsgBody) this.chatMsg.getChatMsgBody();
        setTextContent(chatMsgBody.noticeType, chatMsgBody.showContent, chatMsgBody.eventContent);
    }

    protected void setTextContent(String noticeType, String showContent, final String eventContent) {
        // showContent is a format pattern. For example, "Tap %s to join" with eventContent "here"
        // gives "Tap here to join"; indexOf then returns 4, and both spans cover characters 4 to
        // 8.
        String eventDescContent = String.format(showContent, eventContent);
        SpannableString spannableString = new SpannableString(eventDescContent);
        // This finds the first match of eventContent, so if the same text also appears earlier in
        // the pattern, that earlier copy is the one highlighted. If eventContent is null or not
        // found, the text is shown without spans.
        int startIndex = eventContent == null ? -1 : eventDescContent.indexOf(eventContent);
        if (startIndex < 0) {
            txtBody.setText(eventDescContent);
            return;
        }
        spannableString.setSpan(new ForegroundColorSpan(linkColor), startIndex, startIndex + eventContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A click passes the chatMsg field as it is when tapped to the adapter callback.
        // updateDrawState drops the underline a ClickableSpan draws by default and re-applies
        // linkColor.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                adapter.getChatViewCallback().handleTextHintEvent(chatMsg);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(linkColor);
            }
        }, startIndex, startIndex + eventContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtBody.setText(spannableString);
    }
}
