/*
 * Shows a quick-ask message in two parts: the body content, with URLs and phone numbers turned
 * into clickable spans, and a bottom line whose "点击这里" part is a colored, tappable span that hands
 * the message to the adapter's chat view callback. bindListener creates the span listener that
 * setTextContent passes to SnsPattern, so spans get whatever listener is set when they are built.
 * A longClicked flag is set on a long press and cleared 500 ms after the next span click, and that
 * listener reports it.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatQuickAskMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.SnsPattern;

/**
 * 快速提问消息体
 *
 */
public abstract class ChatQuickAskView extends ChatBubbleView {

    /**
     * Created in bindListener and handed to every URL and phone span built in setTextContent.
     */
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    protected TextView txtBody;
    /**
     * True from a long press on the body until 500 ms after the next span click; the span listener
     * returns this value.
     */
    protected boolean longClicked = false;
    /**
     * Color of the bottom event text. The foreground span uses it, and so does the clickable span
     * when it draws.
     */
    private int eventTvColor = Color.parseColor("#2A56BE");

    public ChatQuickAskView(Context context) {
        super(context);
    }

    public ChatQuickAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatQuickAskView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Left empty and without a call to super.initData, so the base class's initData does not run
     * for quick-ask views.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        txtBody = findViewById(R.id.chat_tv_msg);
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        if (mBottomTv != null) {
            mBottomTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // LinkMovementMethod paints this color behind a span while it is pressed.
        int hightColor = getResources().getColor(R.color.clickable_bg_color);
        txtBody.setHighlightColor(hightColor);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // 长按监听
        txtBody.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicked = true;
                onRealContentLongClick(v);
                // Returning false does not consume the long press, so the touch can still reach a
                // span; the flag lets the span listener see that a long press came first.
                return false;
            }
        });

        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {

            @Override
            public boolean onClickableSpanListener(String event) {
                // The flag is captured before the delayed reset, so a span tapped as part of a
                // long press reports true. For example, a long press sets the flag to true, the
                // span click returns true, and the flag is false again 500 ms later.
                boolean olddata = longClicked;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longClicked = false;
                    }
                }, 500);
                return olddata;
            }
        };
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        ChatQuickAskMsgBody body = (ChatQuickAskMsgBody) this.chatMsg.getChatMsgBody();
        setTextContent(body.content);
        if (mBottomTv != null) {
            mBottomTv.setVisibility(View.VISIBLE);
            // The format string has no specifiers, so String.format returns it unchanged and the
            // event text is found inside it.
            kwSetTextViewContentWithEvent(mBottomTv, "快速联系会员，点击这里", "点击这里");
        }
    }

    protected void setTextContent(CharSequence text) {
        // Null text, or text of 500 characters or more, is shown without URL or phone spans. For
        // example, a 499-character message is scanned and a 500-character one is not.
        if (text == null || text.length() >= 500) {
            txtBody.setText(text);
            return;
        }
        final Spannable spannable;
        // An existing Spannable gets its spans in place; plain text is first wrapped so that spans
        // can be added.
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = new SpannableString(text);
        }
        SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
        SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
        txtBody.setText(spannable);
    }

    private void kwSetTextViewContentWithEvent(TextView tvEvent, String format, String event) {
        String msgBody = String.format(format, event);
        SpannableString spannableString = new SpannableString(msgBody);
        int eventIndex = msgBody.indexOf(event);
        // indexOf gives the first occurrence of the event text. The result is used directly, so
        // the event must appear in the formatted text.
        spannableString.setSpan(new ForegroundColorSpan(eventTvColor), eventIndex, eventIndex + event.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState drops the default underline and draws the event color
                // instead of the link color.
                ds.setUnderlineText(false);
                ds.setColor(eventTvColor);
            }

            @Override
            public void onClick(View widget) {
                // Tapping the hint hands the current message to the adapter's callback.
                adapter.getChatViewCallback().handleTextHintEvent(chatMsg);
            }
        }, eventIndex, eventIndex + event.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEvent.setText(spannableString);
    }

}
