/*
 * Abstract bubble for system text messages. initViews finds the body, icon and sub-content views,
 * and bindListener builds the listener passed to the URL and phone filters. setMessage needs those
 * views; it reads a KWChatSysTextMsgBody, shows the icon only when one is set, and calls
 * setTextContent. That method shows either a disband notice or the body with one highlighted
 * phrase whose clicks go to the adapter callback.
 */
package com.quarinex.kidim.base.ui.view.chatview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWChatSysTextMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatBubbleView;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.SnsPattern;

public abstract class KWIMSysMsgView extends ChatBubbleView {
    protected TextView txtBody;
    protected ImageView iconTv;
    protected TextView tvSysSubContent;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    /**
     * Read by the span listener and reset to false 500 ms after each span click; nothing in this
     * class sets it to true.
     */
    protected boolean longClicked = false;

    public KWIMSysMsgView(Context context) {
        super(context);
    }

    public KWIMSysMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMSysMsgView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        this.txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        iconTv = (ImageView) findViewById(R.id.iconTv);
        tvSysSubContent = (TextView) findViewById(R.id.tv_syschat_msg_subcontent);
        tvSysSubContent.setVisibility(GONE);
        // LinkMovementMethod lets both text views pass touches to their ClickableSpans; without it
        // the highlighted phrases would not react.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        tvSysSubContent.setMovementMethod(LinkMovementMethod.getInstance());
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
        KWChatSysTextMsgBody sysTextMsgBody = (KWChatSysTextMsgBody) this.chatMsg.getChatMsgBody();
        if (!TextUtils.isEmpty(sysTextMsgBody.icon)) {
            iconTv.setVisibility(VISIBLE);
            KWIMImageLoadUtils.displayImage(iconTv, sysTextMsgBody.icon);
        } else {
            iconTv.setVisibility(GONE);
        }
        setTextContent(sysTextMsgBody);
    }

    protected void setTextContent(KWChatSysTextMsgBody sysMsgBody) {
        // Reset on every call so a sub-line from an earlier setMessage does not remain.
        tvSysSubContent.setVisibility(GONE);
        // get input text string
        CharSequence text = sysMsgBody.content;
        // Null text, or text of 2000 or more characters, is shown as it is, with no URL, phone or
        // highlight spans; text of 1999 characters still goes through the filters.
        if (text == null || text.length() >= 2000) {
            txtBody.setText(text);
            return;
        }
        // filter text
        Spannable span = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        SnsPattern.filterURL(getContext(), span, mClickableSpanListener);
        SnsPattern.filterPhone(getContext(), span, mClickableSpanListener);
        // For a disband notice the body shows a fixed string and the filtered content moves to the
        // sub-content line, which is shown only when it is not empty.
        if (TextUtils.equals(sysMsgBody.cmd, "dissolutionGroup")) {
            txtBody.setText(getResources().getString(R.string.im_group_already_disband));
            Spannable sysSpan = kwSetClickbleContent(span, sysMsgBody.otherGroupName);
            if (sysSpan != null && !TextUtils.isEmpty(sysSpan.toString())) {
                tvSysSubContent.setText(sysSpan);
                tvSysSubContent.setVisibility(VISIBLE);
            }
        } else {
            txtBody.setText(kwSetClickbleContent(span, sysMsgBody.highlightMsg));
        }
    }

    /**
     * Colours and makes clickable only the first occurrence of the key; an empty key, or one that
     * is not found, returns the spannable unchanged. For content "Join Team A now" and key "Team
     * A", indexOf gives 5 and the spans cover 5 to 11.
     */
    private Spannable kwSetClickbleContent(Spannable spBuilder, String kwSysKey) {
        if (TextUtils.isEmpty(kwSysKey)) {
            return spBuilder;
        }
        final int linkColor = getResources().getColor(R.color.kidim_FF6EA2);
        String kwSysSubContent = spBuilder.toString();
        int startIndex = kwSysSubContent.indexOf(kwSysKey);
        if (startIndex < 0) {
            return spBuilder;
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
        int endIndex = startIndex + kwSysKey.length();
        spBuilder.setSpan(colorSpan, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clicks go to the adapter's callback with the message bound to this view at click
                // time.
                adapter.getChatViewCallback().handleTextHintEvent(chatMsg);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(linkColor);
            }
        };
        spBuilder.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spBuilder;
    }
}
