/*
 * Shows a message with a title, a content body, a footer and one button, all taken from a
 * ChatTextHeadTailMsgBody. setMessage sets the title and footer directly and passes the content to
 * setTextContent, which adds clickable URL and phone spans, going through an async emoji pass for
 * plain strings. It then styles the button so a tap opens the body's jumpUrl through KWIMRouter. A
 * long press on the content opens an operation dialog with setCanCopy, setCansel and
 * setCantransmit switched on, and copy puts the raw content on the clipboard. bindListener must
 * run before setMessage, because it creates the span listener.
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
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.ui.emoj.utils.KWIMEmjSpanStringUtils;
import com.quarinex.kidim.base.util.KWIMOperation;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatTextHeadTailMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.SnsPattern;

public abstract class KWIMChatHeadTailButtonView extends ChatBubbleView {

    protected TextView headTv;
    protected TextView contentTv;
    protected TextView footerTv;
    protected boolean longClicked = false;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    /**
     * The only button; its text, colour and click target are bound again on every setMessage.
     */
    private TextView buttonTv1;

    public KWIMChatHeadTailButtonView(Context context) {
        super(context);
    }

    public KWIMChatHeadTailButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatHeadTailButtonView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        headTv = (TextView) findViewById(R.id.headTv);
        contentTv = (TextView) findViewById(R.id.contentTv);
        footerTv = (TextView) findViewById(R.id.footTv);
        buttonTv1 = (TextView) findViewById(R.id.buttonTvOne);
        // Only the content gets LinkMovementMethod, so spans in the title or footer would not
        // react to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        int highlightColor = getResources().getColor(R.color.clickable_bg_color);
        contentTv.setHighlightColor(highlightColor);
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
                // The flag is captured before the 500 ms reset is posted, so the caller sees its
                // value at tap time.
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
        // The cast assumes a ChatTextHeadTailMsgBody; other body types throw ClassCastException.
        ChatTextHeadTailMsgBody body = (ChatTextHeadTailMsgBody) chatMsg.getChatMsgBody();
        headTv.setText(body.title);
        footerTv.setText(body.foot);
        setTextContent(body.content);
        kwSetButtonStyle(body, buttonTv1);
    }

    @Override
    protected boolean onRealContentLongClick(View v) {
        // With no adapter the press is still reported as handled, but no dialog opens.
        if (adapter == null) {
            return true;
        }

        // All three options are enabled before kwOpenOperationDialog receives them together with
        // the content view and the pressed view.
        KWIMOperation.OperationContrl operationContrl = new KWIMOperation.OperationContrl();
        operationContrl.setCanCopy(true);
        operationContrl.setCansel(true);
        operationContrl.setCantransmit(true);
        KWIMOperation.kwOpenOperationDialog(adapter, mActivity, viewRealContent, chatMsg, v, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String label) {
                // Forwards the selection to doItemClick, label first and position second, which is
                // the reverse of the callback's argument order.
                doItemClick(label, position);
            }
        }, operationContrl);
        return true;
    }

    @Override
    protected void copy() {
        ChatTextHeadTailMsgBody body = (ChatTextHeadTailMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only body.content is copied, with a null clip label; the title, footer and button text
        // are left out.
        ClipData clipData = ClipData.newPlainText(null, body.content);
        cm.setPrimaryClip(clipData);
    }

    protected void setTextContent(CharSequence str) {
        // Null or long text skips link, phone and emoji handling: 499 characters are filtered, 500
        // are set unchanged. Null leaves the view as it was.
        if (str == null || str.length() >= 500) {
            kwSetTextWithColor(str, contentTv);
        } else {
            if (str instanceof Spannable) {
                Spannable spannable = (Spannable) str;
                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                kwSetTextWithColor(spannable, contentTv);
            } else {
                // Plain strings get emoji spans asynchronously; the URL and phone filters run only
                // once the callback delivers the result.
                KWIMEmjSpanStringUtils.getEmotionContentAsync(chatMsg.getSceneType(), mActivity, contentTv, str.toString(),
                        new KWIMEmjSpanStringUtils.EmjSpannelCallBack() {

                            @Override
                            public void kwCallBackSpann(SpannableString spannableString) {
                                SnsPattern.filterURL(getContext(), spannableString, mClickableSpanListener);
                                SnsPattern.filterPhone(getContext(), spannableString, mClickableSpanListener);
                                kwSetTextWithColor(spannableString, contentTv);
                            }
                        });
            }
        }
    }

    private void kwSetButtonStyle(final ChatTextHeadTailMsgBody body, TextView textView) {
        if (textView == null) {
            return;
        }

        if (body == null) {
            return;
        }

        // The button text is set straight from body.buttonText; its colour parser receives #2a56be
        // as the second argument.
        textView.setText(body.buttonText);

        int color = KWIMUtils.kwStringColorParseIntColor(body.buttonFontColor, "#2a56be");

        textView.setTextColor(color);
        // Each bind replaces the previous listener with one that captures this body, so a tap
        // routes to the current message's jumpUrl.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMRouter.kwOpenRouter(mActivity, body.jumpUrl);
            }
        });
    }

    private void kwSetTextWithColor(CharSequence ss, TextView textView) {
        if (ss == null) {
            return;
        }
        if (textView == null) {
            return;
        }
        ChatTextHeadTailMsgBody body = (ChatTextHeadTailMsgBody) chatMsg.getChatMsgBody();
        textView.setText(ss);
        // The colour is parsed from body.color through the one-argument overload, with no second
        // colour passed, unlike the coupon view.
        textView.setTextColor(KWIMUtils.kwStringColorParseIntColor(body.color));
    }
}
