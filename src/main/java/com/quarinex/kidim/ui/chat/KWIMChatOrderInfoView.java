/*
 * Binds an order-info message to a side bubble card. The context is kept from construction, and
 * initViews looks up the order and product views. setMessage fills them when the body is a
 * KWIMChatOrderInfoMsgBody and leaves earlier content untouched for any other body. Subclasses
 * choose the side by supplying the template, layout and mask.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.KWIMChatOrderInfoMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.KWIMDateUtil;

public abstract class KWIMChatOrderInfoView extends ChatBubbleView {

    /**
     * Assigned in every constructor, so setMessage reads resources through it regardless of the
     * context later passed to initViews.
     */
    private Context mContext;
    private TextView mTvOrderID;
    private TextView mTvOrderState;
    private TextView mTvOrderPrice;
    private TextView mTvOrderTime;
    private TextView mTvProductTitle;
    private TextView mTvProductSubInfo;
    private ImageView mIvProductImg;

    public KWIMChatOrderInfoView(Context context) {
        super(context);
        this.mContext = context;
    }

    public KWIMChatOrderInfoView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
        this.mContext = context;
    }

    public KWIMChatOrderInfoView(Context context, AttributeSet attrs) {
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
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);

        if (msg.getChatMsgBody() instanceof KWIMChatOrderInfoMsgBody) {
            KWIMChatOrderInfoMsgBody orderInfoMsgBody = (KWIMChatOrderInfoMsgBody) msg.getChatMsgBody();
            // long order ids are cut to 15 characters followed by an ellipsis
            StringBuilder builder = new StringBuilder();
            // For an 18-character id, the first 15 characters plus ··· are shown. A 15-character
            // id stays whole, and a null or empty id puts an empty string into the template.
            if (!TextUtils.isEmpty(orderInfoMsgBody.orderId)) {
                if (orderInfoMsgBody.orderId.length() > 15) {
                    builder.append(orderInfoMsgBody.orderId.substring(0, 15));
                    builder.append("···");
                } else {
                    builder.append(orderInfoMsgBody.orderId);
                }
            }
            mTvOrderID.setText(String.format(mContext.getResources().getString(R.string.im_order_id), builder.toString()));
            KWIMImageLoadUtils.displayImage(mIvProductImg, orderInfoMsgBody.mainImg);
            mTvProductTitle.setText(orderInfoMsgBody.mainImgTitle);
            // The actual-payment template receives orderPrice as given; no currency formatting
            // happens here.
            mTvOrderPrice.setText(String.format(mContext.getResources().getString(R.string.im_actual_payment_price), orderInfoMsgBody.orderPrice));
            mTvProductSubInfo.setText(String.format("¥%s x %s", orderInfoMsgBody.skuPrice, orderInfoMsgBody.skuAmount));
            // orderDate goes through KWIMDateUtil.kwFormatDate with the yyyy.MM.dd pattern, so the
            // card shows a date without a time.
            mTvOrderTime.setText(KWIMDateUtil.kwFormatDate(orderInfoMsgBody.orderDate, "yyyy.MM.dd"));
            // The state shown is the preformatted orderStateString from the body, not derived from
            // other fields.
            mTvOrderState.setText(orderInfoMsgBody.orderStateString);
        }
    }

}
