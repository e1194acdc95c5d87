/*
 * Shows a text message in a bubble, turning URLs and phone numbers in shorter messages into
 * clickable spans and offering copy on long press. A long press on the text sets a flag. The span
 * listener reads that flag and clears it 500 ms later, so a span can tell a tap that ends a long
 * press from a plain tap.
 */
package com.quarinex.kidim.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.SnsPattern;

public abstract class ChatTextView extends ChatBubbleView {

    /**
     * Set by a long press on the text and cleared half a second after a span reports a click.
     */
    protected boolean longClicked = false;

    protected TextView txtBody;


    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        txtBody = (TextView) findViewById(R.id.chat_tv_msg);
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        int color = getResources().getColor(R.color.clickable_bg_color);
        txtBody.setHighlightColor(color);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        txtBody.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicked = true;
                onRealContentLongClick(v);
                // Returns false so the long press is not consumed.
                return false;
            }
        });
        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {

            @Override
            public boolean onClickableSpanListener(String content) {
                // The flag is read before the reset is scheduled, so a span click straight after a
                // long press gets true.
                boolean onClicked = longClicked;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longClicked = false;
                    }
                }, 500);
                return onClicked;
            }
        };
    }

    /**
     * No initializer, because bindListener assigns this from the ChatView constructor, before this
     * class's field initializers. An initializer here would reset it to null.
     */
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        ChatTextMsgBody body = (ChatTextMsgBody) chatMsg.getChatMsgBody();
        setTextContent(body.content);
    }

    @Override
    protected String[] createLongClickMenu() {
        return new String[]{"复制"};
    }

    @Override
    protected void copy() {
        ChatTextMsgBody body = (ChatTextMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, body.content));
    }

    protected void setTextContent(CharSequence body) {
        // Only bodies under 500 characters get URL and phone spans. A 499-character body is
        // scanned, while a 500-character or null body is set as is.
        if (body != null && body.length() < 500) {
            Spannable sp;
            if (body instanceof Spannable) {
                // An existing Spannable gets the spans in place, so the caller's object is
                // changed.
                sp = (Spannable) body;
            } else {
                sp = new SpannableString(body);
            }
            SnsPattern.filterURL(getContext(), sp, mClickableSpanListener);
            SnsPattern.filterPhone(getContext(), sp, mClickableSpanListener);
            txtBody.setText(sp);
        } else {
            txtBody.setText(body);
        }
    }
}
