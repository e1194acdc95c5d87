/*
 * Renders a text message that can carry buttons which open a route. initViews caches the text and
 * button views and makes spans tappable, and bindListener builds the span listener. setMessage
 * then fills the text, linking URLs and phone numbers and colouring keywords, and lays out zero,
 * one or two buttons. A long press opens the operation dialog, and copy puts the raw message on
 * the clipboard; subclasses only choose the side and the layout.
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
import com.quarinex.kidim.msg.model.ChatTextLinkButtonMsgBody;
import com.quarinex.kidim.msg.model.KWMsgTextAttr;
import com.quarinex.kidim.msg.model.KWMsgTextButton;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWSpannelUtil;
import com.quarinex.kidim.util.SnsPattern;

import java.util.List;

public abstract class KWIMChatTextLinkButtonView extends ChatBubbleView {
    protected TextView tvMsg;
    /**
     * The span listener reads this to tell a tap that follows a long press; it is cleared 500 ms
     * after any span click.
     */
    protected boolean longClicked = false;
    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;
    private TextView buttonTv1;
    private TextView buttonTv2;
    private TextView buttonTv3;
    /**
     * Shown only when there are two or more buttons, together with buttonTv2 and buttonTv3;
     * buttonTv1 is used only when there is exactly one.
     */
    private View buttonRL;

    public KWIMChatTextLinkButtonView(Context context) {
        super(context);
    }

    public KWIMChatTextLinkButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatTextLinkButtonView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void initViews(Context context, View convertView) {
        super.initViews(context, convertView);
        tvMsg = (TextView) findViewById(R.id.chat_tv_msg);
        buttonRL = findViewById(R.id.buttonRL);
        buttonTv1 = (TextView) findViewById(R.id.buttonTvOne);
        buttonTv2 = (TextView) findViewById(R.id.buttonTvTwo);
        buttonTv3 = (TextView) findViewById(R.id.buttonTvThree);
        // Clickable spans need LinkMovementMethod to receive taps, and the highlight colour tints
        // a span while it is pressed.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        int color = getResources().getColor(R.color.clickable_bg_color);
        tvMsg.setHighlightColor(color);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        mClickableSpanListener = new CustomClickableSpan.ClickableSpanListener() {
            @Override
            public boolean onClickableSpanListener(String url) {
                // Returns the flag as it is at click time, so a span click that arrives while a
                // long press is still flagged reports true; the delayed reset clears the flag
                // after 500 ms.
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
        ChatTextLinkButtonMsgBody msgBody = (ChatTextLinkButtonMsgBody) this.chatMsg.getChatMsgBody();

        setTextContent(msgBody.message);
        List<KWMsgTextButton> buttons = msgBody.buttons;
        // With no buttons, both the single button and the row are hidden, and exactly one button
        // shows buttonTv1. With two or more, the row shows buttons 0 and 1 in buttonTv2 and
        // buttonTv3, so three buttons show only the first two.
        if (buttons == null || buttons.size() == 0) {
            buttonRL.setVisibility(View.GONE);
            buttonTv1.setVisibility(View.GONE);
        } else if (buttons.size() == 1) {
            buttonRL.setVisibility(View.GONE);
            buttonTv1.setVisibility(View.VISIBLE);
            KWMsgTextButton kwMsgTextButton = buttons.get(0);
            kwSetButtonStyle(kwMsgTextButton, buttonTv1);
        } else if (buttons.size() > 1) {
            buttonTv1.setVisibility(View.GONE);
            buttonRL.setVisibility(View.VISIBLE);
            KWMsgTextButton kwMsgTextButton = buttons.get(0);
            kwSetButtonStyle(kwMsgTextButton, buttonTv2);
            KWMsgTextButton kwMsgTextButton1 = buttons.get(1);
            kwSetButtonStyle(kwMsgTextButton1, buttonTv3);
        }
    }

    @Override
    protected boolean onRealContentLongClick(View view) {
        // Without an adapter no dialog opens, but true is still returned, so the long press counts
        // as handled.
        if (adapter == null) {
            return true;
        }

        KWIMOperation.OperationContrl contrl = new KWIMOperation.OperationContrl();
        contrl.setCanCopy(true);
        contrl.setCansel(true);
        contrl.setCantransmit(true);
        // The dialog offers copy, the setCansel option and transmit, and a chosen item goes to
        // doItemClick with title and position in the reverse of the callback's order.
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
        ChatTextLinkButtonMsgBody textMsgBody = (ChatTextLinkButtonMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the raw message string, not the linked and coloured text on screen, under a null
        // clip label.
        cm.setPrimaryClip(ClipData.newPlainText(null, textMsgBody.message));
    }

    protected void setTextContent(CharSequence body) {
        // Text of 500 or more characters skips emoji, URL and phone processing and only gets
        // keyword colouring: 499 characters are linked, 500 are not. A null body reaches
        // kwSetTextWithColor, which returns without setting text.
        if (body == null || body.length() >= 500) {
            kwSetTextWithColor(body, tvMsg);
        } else {
            // Text that is already spanned is linked in place. Plain text goes through the async
            // emoji conversion, and linking and colouring happen in its callback on the
            // SpannableString it produces.
            if (body instanceof Spannable) {
                Spannable spannable = (Spannable) body;
                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                kwSetTextWithColor(spannable, tvMsg);
            } else {
                KWIMEmjSpanStringUtils.getEmotionContentAsync(chatMsg.getSceneType(),
                        mActivity, tvMsg, body.toString(), new KWIMEmjSpanStringUtils.EmjSpannelCallBack() {
                            @Override
                            public void kwCallBackSpann(SpannableString spannable) {
                                SnsPattern.filterURL(getContext(), spannable, mClickableSpanListener);
                                SnsPattern.filterPhone(getContext(), spannable, mClickableSpanListener);
                                kwSetTextWithColor(spannable, tvMsg);
                            }
                        });
            }
        }
    }

    private void kwSetButtonStyle(KWMsgTextButton kwMsgTextButton, TextView buttonTv) {
        if (buttonTv == null) {
            return;
        }
        if (kwMsgTextButton == null) {
            return;
        }
        buttonTv.setText(kwMsgTextButton.getButtonText());
        // The button's colour string is parsed with "#2a56be" passed as the default.
        buttonTv.setTextColor(KWIMUtils.kwStringColorParseIntColor(kwMsgTextButton.getButtonFontColor(), "#2a56be"));
        // A new listener replaces the old one on each bind, so a recycled button opens the jump
        // URL of the current message's button.
        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KWIMRouter.kwOpenRouter(mActivity, kwMsgTextButton.getJumpUrl());
            }
        });
    }

    private void kwSetTextWithColor(CharSequence sp, TextView txtBody) {
        if (sp == null) {
            return;
        }
        if (txtBody == null) {
            return;
        }
        ChatTextLinkButtonMsgBody linkButtonMsgBody = (ChatTextLinkButtonMsgBody) chatMsg.getChatMsgBody();
        List<KWMsgTextAttr> attrs = linkButtonMsgBody.attrs;
        if (sp instanceof Spannable) {
            Spannable spannable = (Spannable) sp;
            txtBody.setText(KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), spannable, attrs));

        } else {
            String message = sp.toString();
            txtBody.setText(KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), message, attrs));
        }
    }
}
