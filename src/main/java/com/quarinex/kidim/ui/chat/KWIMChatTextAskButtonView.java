/*
 * Displays a text message whose body carries colour attributes for keywords. initViews prepares
 * the text view for clickable links with a highlight colour, and setMessage passes the body's
 * message to setTextContent. kwSetTextWithColor then applies the body's attrs through
 * KWSpannelUtil before setting the text. Long presses are consumed without showing a menu, and
 * copy puts the raw message on the clipboard.
 */
package com.quarinex.kidim.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatTextAskButtonMsgBody;
import com.quarinex.kidim.msg.model.KWMsgTextAttr;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWSpannelUtil;

import java.util.List;

/**
 * 用户聊天气泡(带按钮)。
 * 显示消息；
 * 复制
 */

public abstract class KWIMChatTextAskButtonView extends ChatBubbleView {

    protected TextView tvMsg;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    protected boolean longClicked = false;

    public KWIMChatTextAskButtonView(Context context) {
        super(context);
    }

    public KWIMChatTextAskButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextAskButtonView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        tvMsg = (TextView) findViewById(R.id.chat_tv_msg);
        // LinkMovementMethod makes clickable spans in the text respond to taps, and the highlight
        // colour is what a pressed span shows.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        int color = getResources().getColor(R.color.clickable_bg_color);
        tvMsg.setHighlightColor(color);
    }

    /**
     * This override is empty, so the parent's initData does not run for this bubble.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void bindListener() {
        super.bindListener();
    }

    @Override
    public void setMessage(int position, IChatMsg data) {
        super.setMessage(position, data);
        ChatTextAskButtonMsgBody body = (ChatTextAskButtonMsgBody) chatMsg.getChatMsgBody();
        setTextContent(body.message);

    }

    /**
     * Both branches return true, so a long press is always consumed and no menu appears.
     */
    @Override
    protected boolean onRealContentLongClick(View v) {
        if(adapter == null) return true;
        return true;
    }

    @Override
    protected void copy() {
        ChatTextAskButtonMsgBody body = (ChatTextAskButtonMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the raw message text, without the keyword colouring shown on screen.
        ClipData clipData = ClipData.newPlainText(null, body.message);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Hook for subclasses to change how the message text is set; the default applies keyword
     * colours.
     */
    protected void setTextContent(CharSequence text) {
        kwSetTextWithColor(text, tvMsg);
    }

    /**
     * Returns silently on null text or a null view, leaving the previous text in place. A
     * Spannable goes to the Spannable overload of kwAddForeColorOnKeyWord. Any other CharSequence
     * is converted with toString(), which drops any styling it carried.
     */
    private void kwSetTextWithColor(final CharSequence text, TextView tv) {
        if (text == null) {
            return;
        }
        if (tv == null) {
            return;
        }
        // The attrs are read from the currently bound body rather than passed in, so this must run
        // only after chatMsg is set.
        ChatTextAskButtonMsgBody body = (ChatTextAskButtonMsgBody) chatMsg.getChatMsgBody();
        List<KWMsgTextAttr> attrs = body.attrs;
        if(text instanceof Spannable){
            tv.setText(KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), (Spannable) text, attrs));
        } else{
            tv.setText(KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), text.toString(), attrs));
        }
    }

}
