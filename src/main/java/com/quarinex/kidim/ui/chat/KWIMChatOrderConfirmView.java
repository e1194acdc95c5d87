/*
 * Binds an order-confirmation message to a chat card and handles its confirm action. initViews
 * captures the context and child views that setMessage and bindListener use, so it must run before
 * them. setMessage fills the tip, product, totals and receiver lines from noticeMsgBody10. From
 * the isEnsure flag, it shows either the finished marker or the cancel and confirm buttons.
 * Tapping confirm marks the body as ensured at once and asks KidImHttpService to update the order,
 * restoring the flag if the request fails. Tapping the card body opens the notice's jump URL.
 */
package com.quarinex.kidim.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.model.KWChatOrderConfirmMsgBody;
import com.quarinex.kidim.msg.notice.NoticeMsgBody10;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.CustomClickableSpan;
import com.quarinex.kidim.util.KWIMDateUtil;
import com.quarinex.kidim.util.KWImToast;

public abstract class KWIMChatOrderConfirmView extends ChatBubbleView {

    protected CustomClickableSpan.ClickableSpanListener mClickableSpanListener;

    /**
     * Set in initViews. format returns an empty string while it is still null, and the card click
     * casts it to Activity.
     */
    private Context mContext;

    private TextView tipTv;
    private ImageView productUrlIv;
    private TextView productNameTv;
    private TextView totalTv;
    private TextView orderTimeTv;
    private TextView receiveNameTv;
    private TextView receivePhoneTv;
    private TextView receiveAddressTv;
    private TextView receiveTipTv;
    /**
     * These three are toggled only through controlOver, so the finished marker and the two buttons
     * are never visible together.
     */
    private View overTv;
    private View cancelTv;
    private View sureTv;

    protected boolean longClicked = false;

    public KWIMChatOrderConfirmView(Context context) {
        super(context);
    }

    public KWIMChatOrderConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatOrderConfirmView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // The listener reads chatMsg at tap time rather than at bind time, so a recycled view
        // opens the URL of the message it currently shows.
        viewRealContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWChatOrderConfirmMsgBody msgBody = (KWChatOrderConfirmMsgBody) chatMsg
                        .getChatMsgBody();
                // As in setMessage, a body without noticeMsgBody10 is treated as having no
                // jump URL.
                NoticeMsgBody10 mNoticeMsgBody = msgBody.noticeMsgBody10;
                String jumpUrl = mNoticeMsgBody == null ? null : mNoticeMsgBody.getJumpUrl();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // The cast requires an Activity context; any other Context type throws
                    // ClassCastException here.
                    KWIMRouter.kwOpenRouter((Activity) mContext, jumpUrl);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        mContext = context;
        tipTv = (TextView) findViewById(R.id.tipTv);
        productUrlIv = (ImageView) findViewById(R.id.productUrlIv);
        productNameTv = (TextView) findViewById(R.id.productNameTv);
        totalTv = (TextView) findViewById(R.id.totalTv);
        orderTimeTv = (TextView) findViewById(R.id.orderTimeTv);
        receiveNameTv = (TextView) findViewById(R.id.receiveNameTv);
        receivePhoneTv = (TextView) findViewById(R.id.receivePhoneTv);
        receiveAddressTv = (TextView) findViewById(R.id.receiveAddressTv);
        receiveTipTv = (TextView) findViewById(R.id.receiveTipTv);
        overTv = findViewById(R.id.overTv);
        cancelTv = findViewById(R.id.cancelTv);
        sureTv = findViewById(R.id.sureTv);
    }

    /**
     * true shows only overTv; false hides it and shows cancelTv and sureTv.
     */
    private void controlOver(boolean isSelect) {
        if (isSelect) {
            overTv.setVisibility(VISIBLE);
            cancelTv.setVisibility(GONE);
            sureTv.setVisibility(GONE);
        } else {
            overTv.setVisibility(GONE);
            cancelTv.setVisibility(VISIBLE);
            sureTv.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setMessage(int position, final IChatMsg msg) {
        super.setMessage(position, msg);

        // Any body other than KWChatOrderConfirmMsgBody throws ClassCastException here. With no
        // noticeMsgBody10, nothing below runs and the previous content stays on screen.
        KWChatOrderConfirmMsgBody msgBody = (KWChatOrderConfirmMsgBody) chatMsg
                .getChatMsgBody();
        final NoticeMsgBody10 mNoticeMsgBody = msgBody.noticeMsgBody10;

        if (mNoticeMsgBody != null && mNoticeMsgBody != null) {

            // TextUtils.equals is null-safe: an isEnsure of null, "0" or anything but "1" leaves
            // the buttons visible.
            if (TextUtils.equals(mNoticeMsgBody.getIsEnsure(), "1")) {
                controlOver(true);
            } else {
                controlOver(false);
                // A new listener is installed on every unconfirmed bind, so it captures this
                // message and notice body. When the body is already confirmed, sureTv is hidden,
                // so a listener left from an earlier bind cannot be tapped.
                sureTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The local flag and the UI flip before the request is sent; a failed
                        // update is reported and rolled back.
                        final String ensure = mNoticeMsgBody.getIsEnsure();
                        mNoticeMsgBody.setIsEnsure("1");
                        controlOver(true);
                        KidImHttpService httpService = new KidImHttpService();
                        // The update is keyed by the message's thread and packet id, and each tap
                        // creates its own KidImHttpService.
                        httpService.chatUpdateOrderByMsgId(msg.getThread(), msg.getMsgPacketId(),
                                new SimpleCallback<ChatBaseResponse>() {
                                    @Override
                                    public void onSuccess(ChatBaseResponse data) {
                                        // A null response, or one whose success() is false, is
                                        // routed into onFail. For example, a null data yields a
                                        // KidException with a null message, the flag goes back to
                                        // the saved value and a toast is shown.
                                        if (data == null || !data.success()) {
                                            onFail(new KidException(data == null ? null : data.getMessage()));
                                        }
                                    }

                                    @Override
                                    public void onFail(KidException e) {
                                        mNoticeMsgBody.setIsEnsure(ensure);
                                        // a recycled view now showing another message keeps its state
                                        if (chatMsg == msg) {
                                            controlOver(false);
                                        }
                                        KWImToast.toast(mContext, e);
                                    }
                                });
                    }
                });
            }

            final String tip = mNoticeMsgBody.getTip();
            tipTv.setText(tip);
            KWIMImageLoadUtils.kwChatDisplayImage(productUrlIv, mNoticeMsgBody.getProductUrl(), ImageSizeType.SMALL, 0, null);
            productNameTv.setText(mNoticeMsgBody.getProductName());
            // format fills the resource template with its arguments, here count then money in that
            // order; the template text decides how they appear.
            totalTv.setText(format(R.string.im_order_notice_total, mNoticeMsgBody.getTotalCount(), mNoticeMsgBody.getTotalMoney()));
            orderTimeTv.setText(format(R.string.im_order_notice_date, KWIMDateUtil.formatChatDateNormalWithSecond(mNoticeMsgBody.getOrderTime())));
            // The order time text is filled, but the view is then set GONE on every bind, so it
            // does not show in this card.
            orderTimeTv.setVisibility(GONE);

            // Each receiver line is shown only when its value is non-empty and hidden otherwise,
            // so a recycled view does not keep a stale line from a previous order.
            if (TextUtils.isEmpty(mNoticeMsgBody.getReceiveName())) {
                receiveNameTv.setVisibility(GONE);
            } else {
                receiveNameTv.setVisibility(VISIBLE);
                receiveNameTv.setText(format(R.string.im_order_notice_name, mNoticeMsgBody.getReceiveName()));
            }
            if (TextUtils.isEmpty(mNoticeMsgBody.getReceivePhone())) {
                receivePhoneTv.setVisibility(GONE);
            } else {
                receivePhoneTv.setVisibility(VISIBLE);
                receivePhoneTv.setText(format(R.string.im_order_notice_tel, mNoticeMsgBody.getReceivePhone()));
            }
            if (TextUtils.isEmpty(mNoticeMsgBody.getReceiveAddress())) {
                receiveAddressTv.setVisibility(GONE);
            } else {
                receiveAddressTv.setVisibility(VISIBLE);
                receiveAddressTv.setText(format(R.string.im_order_notice_address, mNoticeMsgBody.getReceiveAddress()));
            }
            if (TextUtils.isEmpty(mNoticeMsgBody.getReceiveTip())) {
                receiveTipTv.setVisibility(GONE);
            } else {
                receiveTipTv.setVisibility(VISIBLE);
                receiveTipTv.setText(mNoticeMsgBody.getReceiveTip());
            }

        }
    }

    /**
     * Returns an empty string while mContext is null, before initViews has run. Otherwise it
     * applies String.format to the resource pattern, which throws IllegalFormatException if the
     * args do not fit it.
     */
    private String format(int res, Object... args) {
        if (mContext == null) {
            return "";
        } else {
            return String.format(mContext.getString(res), args);
        }
    }

}
