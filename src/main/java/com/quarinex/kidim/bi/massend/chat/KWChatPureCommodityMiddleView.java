/*
 * Shows a product card (title, price, small image) with a send button as a chat row. A tap on the
 * button copies the bound product into a new commodity message body and posts it on the event bus.
 * The views that initViews looks up are used later by bindListener and setMessage. setMessage and
 * the click handler both read the message from the chatMsg field, so a send uses whichever message
 * the view is bound to at click time.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatImageLoadListener1;
import com.quarinex.kidim.ui.chat.ChatMiddleView;
import com.quarinex.kidim.util.KWIMUtils;

public class KWChatPureCommodityMiddleView extends ChatMiddleView {

    private ImageView chatCommodityImg;
    private TextView chatCommodityName;
    private TextView chatCommodityPrice;
    private TextView chatCommoditySend;

    public KWChatPureCommodityMiddleView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_commodity_middle;
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);

        // Each id must exist in chat_commodity_middle: findViewById returns null for a missing id,
        // and the later setText or setOnClickListener call would then fail.
        chatCommodityImg = (ImageView) findViewById(R.id.chat_commodity_img);
        chatCommodityName = (TextView) findViewById(R.id.chat_commodity_name);
        chatCommodityPrice = (TextView) findViewById(R.id.chat_commodity_price);
        chatCommoditySend = (TextView) findViewById(R.id.chat_commodity_send);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        chatCommoditySend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommodityKisListener();
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        // The body is read from the field filled by the super call, not from the parameter. A
        // message whose body is not a ChatCommodityMiddleMsgBody throws ClassCastException here.
        ChatCommodityMiddleMsgBody chatMsgBody = (ChatCommodityMiddleMsgBody) this.chatMsg.getChatMsgBody();
        chatCommodityName.setText(chatMsgBody.title);
        // The stored price goes through fromFenToYuan, and the result is shown after a ¥ sign.
        chatCommodityPrice.setText("¥" + KWIMUtils.fromFenToYuan(chatMsgBody.price));
        // The listener is given the same ImageView that the image is loaded into.
        KWIMImageLoadUtils.kwChatDisplayImage(chatCommodityImg, chatMsgBody.icon, ImageSizeType.SMALL, 0, new ChatImageLoadListener1(chatCommodityImg));

    }

    /**
     * 将当前商品信息转为商品消息并通过事件总线发出
     */
    private void sendCommodityKisListener() {
        // Only id, icon, title and price are copied into a fresh ChatCommodityMsgBody, and that
        // copy is what is posted; the middle body itself never leaves this view.
        ChatCommodityMiddleMsgBody chatMsgBody = (ChatCommodityMiddleMsgBody) this.chatMsg.getChatMsgBody();
        ChatCommodityMsgBody chatCommodityMsgBody = new ChatCommodityMsgBody();
        chatCommodityMsgBody.id = chatMsgBody.id;
        chatCommodityMsgBody.icon = chatMsgBody.icon;
        chatCommodityMsgBody.title = chatMsgBody.title;
        chatCommodityMsgBody.price = chatMsgBody.price;
        Events.post(chatCommodityMsgBody);
    }
}
