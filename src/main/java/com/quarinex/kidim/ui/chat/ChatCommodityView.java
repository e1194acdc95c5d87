/*
 * Base for commodity bubbles. setMessage fills the name, the yuan-prefixed price and a small
 * thumbnail from a ChatCommodityMsgBody. A single tap on the bubble content builds a
 * product-detail address from the body's id and hands it to ChatManager's router. Subclasses
 * supply getLayoutId and getTemplateLayoutId, and their layouts must contain the three commodity
 * view ids or the fields stay null.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatImageLoadListener1;
import com.quarinex.kidim.util.Utils;

public abstract class ChatCommodityView extends ChatBubbleView {

    protected ImageView chatCommodityImg;
    protected TextView chatCommodityName;
    protected TextView chatCommodityPrice;

    public ChatCommodityView(Context context) {
        super(context);
    }

    public ChatCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCommodityView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);

        chatCommodityImg = (ImageView) findViewById(R.id.chat_commodity_img);
        chatCommodityName = (TextView) findViewById(R.id.chat_commodity_name);
        chatCommodityPrice = (TextView) findViewById(R.id.chat_commodity_price);
    }

    @Override
    protected void onRealContentSingleClick(View v) {
        ChatCommodityMsgBody chatCommodityMsgBody = (ChatCommodityMsgBody) chatMsg.getChatMsgBody();
        // The body id is concatenated onto the end of a fixed detail-page address, so an id of 123
        // gives an address ending in "&id=123".
        String url = "https://w.shop.example/detail.html?cmd=kwproduct&id="+chatCommodityMsgBody.id;
        // Routing goes through the ChatManager singleton rather than adapter.getChatManager(),
        // with null passed for the other two arguments.
        ChatManager.getInstance().chatRouter(getContext(),null,url,null);
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);

        ChatCommodityMsgBody chatCommodityMsgBody = (ChatCommodityMsgBody) this.chatMsg.getChatMsgBody();
        chatCommodityName.setText(chatCommodityMsgBody.title);
        chatCommodityPrice.setText("¥" + Utils.fromFenToYuan(chatCommodityMsgBody.price));
        adapter.getChatManager().displayImage(chatCommodityImg, chatCommodityMsgBody.icon, ImageSizeType.SMALL, 0,new ChatImageLoadListener1(chatCommodityImg));
    }
}
