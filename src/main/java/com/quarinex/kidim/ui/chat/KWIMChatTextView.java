/*
 * Base for plain text bubbles. It finds the message text view, unwrapping a collapsible container
 * when the layout has one, and binds the text with emoji, URL and phone linking and keyword
 * colouring. The expanded state is stored on the message body, so once a bubble has been expanded
 * it is bound expanded again. A long press sets a flag that the span listener reads, then opens
 * the operation dialog, and subclasses choose the side and the layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.emoj.utils.KWIMEmjSpanStringUtils;
import com.quarinex.kidim.base.util.KWIMOperation;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.KWMsgTextAttr;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.ui.view.KWIMCollapsibleTextView;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWSpannelUtil;
import com.quarinex.kidim.util.SnsPattern;

import java.util.List;

public abstract class KWIMChatTextView extends ChatBubbleView {

    protected TextView txtBody;
    protected boolean longClicked = false;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    /**
     * Non-null only when the layout's chat_tv_msg is collapsible; setMessage and setText branch on
     * this.
     */
    KWIMCollapsibleTextView kwimCollapsibleTextView;
    /** The mark of a help request (msgStyle "1") beside the text. */
    protected View ivAskHelpType;

    public KWIMChatTextView(Context context) {
        super(context);
    }

    public KWIMChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void initViews(Context context, View convertView) {
        super.initViews(context, convertView);
        View v_content = findViewById(R.id.chat_tv_msg);
        ivAskHelpType = findViewById(R.id.iv_ask_help_type);
        // With a collapsible container, txtBody is its inner description view, so linking,
        // highlight and long press apply to the text itself.
        if (v_content instanceof KWIMCollapsibleTextView) {
            kwimCollapsibleTextView = (KWIMCollapsibleTextView) v_content;
            txtBody = kwimCollapsibleTextView.getTvDesc();
        } else {
            txtBody = (TextView) v_content;
        }
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        int color = getResources().getColor(R.color.clickable_bg_color);
        txtBody.setHighlightColor(color);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Returning false leaves the long press unconsumed, so a span click can still follow on
        // release; setting the flag first lets the span listener recognise that click.
        txtBody.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                longClicked = true;
                onRealContentLongClick(v);
                return false;
            }
        });
        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
            @Override
            public boolean onClickableSpanListener(String url) {
                // Reports the flag's value at click time and clears it 500 ms later, so only a
                // span click soon after a long press reports true.
                boolean consume = longClicked;
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        longClicked = false;
                    }
                }, 500);
                return consume;
            }
        };
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        ChatTextMsgBody bd = (ChatTextMsgBody) this.chatMsg.getChatMsgBody();
        if (kwimCollapsibleTextView != null) {
            // A new delegate is set on each bind. Expanding marks this body expended, so later
            // binds of the same message pass true to the collapsible view, and requestLayout with
            // invalidate redraws it at its new size.
            kwimCollapsibleTextView.setCollapsibleDelegate(new KWIMCollapsibleTextView.CollapsibleDelegate() {
                @Override
                public void onExpend() {
                    if (bd != null) {
                        bd.isExpended = true;
                        kwimCollapsibleTextView.requestLayout();
                        kwimCollapsibleTextView.invalidate();
                    }

                }
            });
        }


        setTextContent(bd.content);
        // TextUtils.equals treats null as unequal to "1", so a missing msgStyle hides the mark.
        if (TextUtils.equals(bd.msgStyle, "1")) {
            ivAskHelpType.setVisibility(View.VISIBLE);
        } else {
            ivAskHelpType.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean onRealContentLongClick(View view) {
        // Without an adapter no dialog opens, yet true is returned, so the long press still counts
        // as handled.
        if (adapter == null) {
            return true;
        }
        KWIMOperation.OperationContrl contrl = new KWIMOperation.OperationContrl();
        contrl.setCanCopy(true);
        contrl.setCansel(true);
        contrl.setCantransmit(true);
        // Chosen items go to doItemClick with the title first, the reverse of the callback's
        // argument order.
        KWIMOperation.kwOpenOperationDialog(adapter, mActivity, viewRealContent, chatMsg, view, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                doItemClick(title, position);
            }
        }, contrl);
        return true;
    }

    @Override
    protected void copy() {
        ChatTextMsgBody textMsgBody = (ChatTextMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the body's raw content string, not the spanned text on screen, under a null
        // label.
        cm.setPrimaryClip(ClipData.newPlainText(null, textMsgBody.content));
    }

    protected void setTextContent(CharSequence body) {
        // Content of 500 or more characters skips emoji, URL and phone processing and is only
        // keyword-coloured: 499 characters get links, 500 do not. A null body makes
        // kwSetTextWithColor return without setting text.
        if (body == null || body.length() >= 500) {
            kwSetTextWithColor(body, txtBody);
        } else {
            if (body instanceof Spannable) {
                Spannable spannable = (Spannable) body;
                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                kwSetTextWithColor(spannable, txtBody);
            } else {
                // Plain text is converted to emoji spans asynchronously, and URL and phone linking
                // and colouring run in the callback on the SpannableString it returns.
                KWIMEmjSpanStringUtils.getEmotionContentAsync(chatMsg.getSceneType(),
                        mActivity, txtBody, body.toString(), new KWIMEmjSpanStringUtils.EmjSpannelCallBack() {
                            @Override
                            public void kwCallBackSpann(SpannableString spannable) {
                                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                                kwSetTextWithColor(spannable, txtBody);
                            }
                        });
            }
        }
    }

    private void kwSetTextWithColor(CharSequence sp, TextView txtBody) {

        if (sp == null) {
            return;
        }
        if (txtBody == null) {
            return;
        }
        ChatTextMsgBody textMsgBody = ((ChatTextMsgBody) chatMsg.getChatMsgBody());
        // The expanded flag and the keyword attrs are read from the body of the message bound when
        // this runs, and both branches pass the text and attrs to kwAddForeColorOnKeyWord.
        boolean isExpended = textMsgBody.isExpended;
        List<KWMsgTextAttr> attrs = textMsgBody.attrs;
        if (sp instanceof Spannable) {
            Spannable spannable = (Spannable) sp;
            setText(txtBody, KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), spannable, attrs), isExpended);

        } else {
            String message = sp.toString();
            setText(txtBody, KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), message, attrs), isExpended);
        }

    }

    private void setText(TextView txtBody, Spannable messageSpannable, boolean isExpended) {
        if (kwimCollapsibleTextView != null) {
            // The collapsible view receives the expanded flag along with the text, while a plain
            // TextView takes the text alone.
            kwimCollapsibleTextView.setText(isExpended, messageSpannable);
        } else {
            txtBody.setText(messageSpannable);
        }
    }
}
