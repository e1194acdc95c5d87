/*
 * Shows an order-info card in a centred template, with a button that sends the order on.
 * setMessage fills order id, state, price, date, product title, image and a price-times-quantity
 * line whenever the body is a KWIMChatOrderInfoMsgBody. For any other body it leaves the previous
 * text in place. The send button rebuilds a fresh body from the current message's serialized form
 * and posts it on the event bus for a subscriber to handle.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWIMChatOrderInfoMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.KWIMDateUtil;

/**
 * 中间左右对齐的订单消息
 */
public abstract class KWIMChatOrderInfoLocalMiddleView extends ChatBubbleView {

    /**
     * Assigned in every constructor, so it is available before initViews and setMessage.
     */
    private Context mContext;
    private TextView mTvOrderID;
    private TextView mTvOrderState;
    private TextView mTvOrderPrice;
    private TextView mTvOrderTime;
    private TextView mTvProductTitle;
    private TextView mTvProductSubInfo;
    private ImageView mIvProductImg;
    private TextView sendOrderTv;

    public KWIMChatOrderInfoLocalMiddleView(Context context) {
        super(context);
        this.mContext = context;
    }

    public KWIMChatOrderInfoLocalMiddleView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
        this.mContext = context;
    }

    public KWIMChatOrderInfoLocalMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);

        mTvOrderID = (TextView) findViewById(R.id.tv_msg_order_id);
        mTvOrderState = (TextView) findViewById(R.id.tv_msg_order_state);
        mTvOrderPrice = (TextView) findViewById(R.id.tv_msg_order_price);
        mTvOrderTime = (TextView) findViewById(R.id.tv_msg_order_time);
        mTvProductTitle = (TextView) findViewById(R.id.tv_msg_order_product_title);
        mTvProductSubInfo = (TextView) findViewById(R.id.tv_msg_order_product_subinfo);
        mIvProductImg = (ImageView) findViewById(R.id.iv_msg_order_product_img);
        sendOrderTv = (TextView) findViewById(R.id.sendOrderTv);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Needs sendOrderTv from initViews; while it is still null this call throws
        // NullPointerException.
        sendOrderTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMChatOrderInfoMsgBody msgBody = new KWIMChatOrderInfoMsgBody();
                // The posted body is a new instance rebuilt from persistent().toString() of the
                // bound message, so subscribers get an object separate from the one held by
                // chatMsg.
                msgBody.dePersistent(chatMsg.getChatMsgBody().persistent().toString());
                Events.post(msgBody);
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);

        if (msg.getChatMsgBody() instanceof KWIMChatOrderInfoMsgBody) {
            KWIMChatOrderInfoMsgBody orderInfoMsgBody = (KWIMChatOrderInfoMsgBody) msg.getChatMsgBody();
            // Unlike KWIMChatOrderInfoView, the order id goes into the template whole, without the
            // 15-character cut.
            mTvOrderID.setText(String.format(mContext.getResources().getString(R.string.im_order_id), orderInfoMsgBody.orderId));
            KWIMImageLoadUtils.displayImage(mIvProductImg, orderInfoMsgBody.mainImg);
            mTvProductTitle.setText(orderInfoMsgBody.mainImgTitle);
            mTvOrderPrice.setText(String.format(mContext.getResources().getString(R.string.im_actual_payment_price), orderInfoMsgBody.orderPrice));
            // For a skuPrice of "12.5" and a skuAmount of "2", this shows ¥12.5 x 2; %s prints a
            // null field as null.
            mTvProductSubInfo.setText(String.format("¥%s x %s", orderInfoMsgBody.skuPrice, orderInfoMsgBody.skuAmount));
            mTvOrderTime.setText(KWIMDateUtil.kwFormatDate(orderInfoMsgBody.orderDate, "yyyy.MM.dd"));
            mTvOrderState.setText(orderInfoMsgBody.orderStateString);
        }
    }

}
