/*
 * Shows a commodity card in the centered middle-message template. setMessage fills the name, the
 * yuan-prefixed price and a small thumbnail from a ChatCommodityMiddleMsgBody. The send button
 * copies that body's id, icon, title and price into a new ChatCommodityMsgBody and posts it on the
 * Events bus. Views are looked up in initViews and the click listener is attached in bindListener,
 * so initViews must run first or chatCommoditySend is null. Both setMessage and the click cast the
 * bound body to ChatCommodityMiddleMsgBody, so only messages carrying that body type can be bound
 * here.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatImageLoadListener1;
import com.quarinex.kidim.util.Utils;

public class ChatCommodityMiddleView extends ChatMiddleView {

    private ImageView chatCommodityImg;
    private TextView chatCommodityName;
    private TextView chatCommodityPrice;
    private TextView chatCommoditySend;

    public ChatCommodityMiddleView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_commodity_middle;
    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        chatCommodityImg = findViewById(R.id.chat_commodity_img);
        chatCommodityName = findViewById(R.id.chat_commodity_name);
        chatCommodityPrice = findViewById(R.id.chat_commodity_price);
        chatCommoditySend = findViewById(R.id.chat_commodity_send);
    }

    @Override
    public void bindListener() {
        super.bindListener();

        chatCommoditySend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body is read when the button is tapped, not captured here, so the posted
                // commodity matches whichever message was bound last.
                sendCommodityKisListener();
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        ChatCommodityMiddleMsgBody chatMiddleMsgBody = (ChatCommodityMiddleMsgBody) this.chatMsg.getChatMsgBody();
        chatCommodityName.setText(chatMiddleMsgBody.title);
        chatCommodityPrice.setText("¥" + Utils.fromFenToYuan(chatMiddleMsgBody.price));
        // The thumbnail is requested at ImageSizeType.SMALL through the adapter's chat manager,
        // with a ChatImageLoadListener1 wrapping the same ImageView.
        adapter.getChatManager().displayImage(chatCommodityImg, chatMiddleMsgBody.icon, ImageSizeType.SMALL, 0, new ChatImageLoadListener1(chatCommodityImg));
    }

    /**
     * Builds the outgoing commodity body field by field from the current message's middle body and
     * hands it to Events.post. This view does nothing more with it after posting.
     */
    private void sendCommodityKisListener() {
        ChatCommodityMiddleMsgBody chatMiddleMsgBody = (ChatCommodityMiddleMsgBody) chatMsg.getChatMsgBody();
        ChatCommodityMsgBody chatCommodityMsgBody = new ChatCommodityMsgBody();
        chatCommodityMsgBody.id = chatMiddleMsgBody.id;
        chatCommodityMsgBody.icon = chatMiddleMsgBody.icon;
        chatCommodityMsgBody.title = chatMiddleMsgBody.title;
        chatCommodityMsgBody.price = chatMiddleMsgBody.price;
        Events.post(chatCommodityMsgBody);
    }
}
