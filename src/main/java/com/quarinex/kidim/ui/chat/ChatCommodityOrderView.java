/*
 * Renders an order card in a right-aligned bubble. setMessage casts the bound body to
 * ChatCommodityOrderMsgBody and fills the thumbnail, order number, yuan-prefixed price, formatted
 * time and status text. initViews looks up the five child views after super.initViews and then
 * gives the bubble's content container the right-side mask background. getTemplateLayoutId always
 * returns the default right template, so this view is always laid out on the right side.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatImageLoadListener1;
import com.quarinex.kidim.util.DateUtil;
import com.quarinex.kidim.util.Utils;

public class ChatCommodityOrderView extends ChatBubbleView {

    protected ImageView ivOrder;
    protected TextView tvOrderId;
    protected TextView tvOrderPrice;
    protected TextView tvOrderTime;
    protected TextView tvOrderStatus;

    String[] statusArr = new String[]{"待支付", "待出库", "已出库", "已打包", "待评论", "已完成", "已取消"};

    public ChatCommodityOrderView(Context context) {
        super(context);
    }

    public ChatCommodityOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCommodityOrderView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        ivOrder = findViewById(R.id.order_img);
        tvOrderId = findViewById(R.id.order_id);
        tvOrderPrice =  findViewById(R.id.order_price);
        tvOrderTime = findViewById(R.id.order_time);
        tvOrderStatus = findViewById(R.id.order_status);
        // This runs after super.initViews, which the code relies on to have assigned
        // viewRealContent before the background is set.
        viewRealContent.setBackgroundResource(R.drawable.chat_bubble_right_mask_bg);
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        ChatCommodityOrderMsgBody msgBody = (ChatCommodityOrderMsgBody) this.chatMsg.getChatMsgBody();
        // The thumbnail loads at SMALL size through the adapter's chat manager, with a listener
        // bound to the same ImageView.
        adapter.getChatManager().displayImage(ivOrder, msgBody.icon, ImageSizeType.SMALL, 0,
                new ChatImageLoadListener1(ivOrder));
        tvOrderId.setText(msgBody.number);
        tvOrderPrice.setText("¥"+Utils.fromFenToYuan(msgBody.price));
        // time must hold a decimal integer string, because Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric text, so a malformed order message
        // fails here; for example "1700000000000" parses to that long before DateUtil formats it.
        tvOrderTime.setText(DateUtil.formatDateFromMillis(Long.parseLong(msgBody.time)));
        tvOrderStatus.setText(msgBody.status);
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_order_info_right;
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

}
