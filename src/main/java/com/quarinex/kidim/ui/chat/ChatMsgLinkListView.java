/*
 * Renders a chat bubble with an optional message text and a vertical list of link items from a
 * ChatMsgLinkListBody. initViews looks up the text view, the item list and the spacer, and
 * bindListener wires the long press on the text and the item clicks. setMessage fills both parts
 * and prepares a KWIMKcspClickVo, which the item click handler later reads for click reporting.
 * Tapping an item opens its http link through KWIMRouter, or else posts the item's title as a new
 * text message body on the event bus.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.xlinearlayout.LinearLayoutBaseAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.kfb.module.KWIMKcspClickVo;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsgLinkListBody;
import com.quarinex.kidim.msg.model.KWIMItemLink;
import com.quarinex.kidim.msg.model.KWMsgTextAttr;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.KWSpannelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人卡片消息只有标题和跳转链接
 */
public abstract class ChatMsgLinkListView extends ChatBubbleView {

    private TextView chatTvMsg;

    private XLinearLayout chatTvItems;
    private View viewSpace;
    private ItemLinkAdapter robotAdapter;

    /**
     * Click-report payload. It is replaced on every setMessage and filled with the message thread
     * and the serialized externParam; the item click listener copies the tapped title into it.
     */
    KWIMKcspClickVo kwimKcspClickVo;

    public ChatMsgLinkListView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public ChatMsgLinkListView(Context context) {
        super(context);
    }

    public ChatMsgLinkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        chatTvMsg = findViewById(R.id.chat_tv_msg);
        chatTvItems = findViewById(R.id.chat_tv_items);
        viewSpace = findViewById(R.id.view_space);
        if (chatTvMsg != null) {
            // LinkMovementMethod lets clickable spans inside the message text receive taps.
            chatTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void bindListener() {
        super.bindListener();
        // 长按监听
        chatTvMsg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onRealContentLongClick(v);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        chatTvItems.setOnItemClickListener(new XLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object bean, int position) {
                if (bean instanceof KWIMItemLink) {
                    KWIMItemLink item = (KWIMItemLink) bean;
                    // Only links starting with "http" are routed. An empty or other link falls
                    // back to sending the title: for example, an item titled "Track order" with no
                    // link is posted as a text message body.
                    if (!TextUtils.isEmpty(item.getLink()) && item.getLink().startsWith("http")) {
                        KWIMRouter.kwOpenRouter(mActivity, item.getLink());
                    } else {
                        Events.post(ChatMsgBuilder.buildTextMsgBody(item.getTitle()));
                    }

                    // The click is reported only when the app code equals "HZW_MALL" and a payload
                    // exists, which is after setMessage has run at least once.
                    if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL") && kwimKcspClickVo != null) {
                        kwimKcspClickVo.setClickContent(item.getTitle());
                        new KidImHttpService().kwReportClickContent(kwimKcspClickVo);
                    }
                }
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        // Created before super.setMessage, so each bound message gets its own payload instead of
        // one carrying values from the previous message.
        kwimKcspClickVo = new KWIMKcspClickVo();
        super.setMessage(position, chatMsg);
        // The body is read from the inherited chatMsg field and cast without a check, so any other
        // body type throws ClassCastException here.
        ChatMsgLinkListBody chatMsgBody = (ChatMsgLinkListBody) this.chatMsg.getChatMsgBody();
        // The adapter is built only on the first bind, so getRobotItemLayout is consulted only at
        // that point.
        if (robotAdapter == null) {
            robotAdapter = new ItemLinkAdapter(getContext(), getRobotItemLayout());
        }
        chatTvItems.setAdapter(robotAdapter);
        // Items are copied into a fresh list. A null or empty items field yields an empty list,
        // which hides both the spacer and the item list below.
        ArrayList<KWIMItemLink> items = new ArrayList<>();
        if (chatMsgBody.items != null && !chatMsgBody.items.isEmpty()) {
            for (KWIMItemLink item : chatMsgBody.items) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            if (viewSpace != null) {
                viewSpace.setVisibility(GONE);
            }
            if (chatTvItems != null) {
                chatTvItems.setVisibility(GONE);
            }
        } else {
            if (viewSpace != null) {
                viewSpace.setVisibility(VISIBLE);
            }
            if (chatTvItems != null) {
                chatTvItems.setVisibility(VISIBLE);
            }
        }
        // The adapter receives the list even when it is empty.
        robotAdapter.setData(items);
        kwimKcspClickVo.setBk(chatMsg.getThread());
        kwimKcspClickVo.setExternParam(JSON.toJSONString(chatMsgBody.externParam));
        // A null or empty message hides the text view; any other message is shown with keyword
        // coloring.
        if (!TextUtils.isEmpty(chatMsgBody.message)) {
            chatTvMsg.setVisibility(View.VISIBLE);
            kwSetTextWithColor(chatMsgBody.message, chatTvMsg);
        } else {
            chatTvMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses can override this to use a different row layout for the link items.
     */
    protected int getRobotItemLayout() {
        return R.layout.chat_robot_left_item;
    }

    /**
     * Colors keywords using the attrs list of the current ChatMsgLinkListBody. A Spannable is
     * passed to KWSpannelUtil as it is, while any other CharSequence is converted to a String
     * first, and the returned Spannable is what gets displayed. Null text or a null view leaves
     * the view unchanged.
     */
    private void kwSetTextWithColor(CharSequence text, TextView tvContent) {
        if (text == null) {
            return;
        }
        if (tvContent == null) {
            return;
        }
        List<KWMsgTextAttr> attrs = ((ChatMsgLinkListBody) chatMsg.getChatMsgBody()).attrs;
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            Spannable kwSpannable = KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), sp, attrs);
            setText(tvContent, kwSpannable);
        } else {
            Spannable kwSpannable = KWSpannelUtil.kwAddForeColorOnKeyWord(getContext(), text.toString(), attrs);
            setText(tvContent, kwSpannable);
        }
    }

    private void setText(TextView textView, Spannable text) {
        textView.setText(text);
    }

    /**
     * Binds each KWIMItemLink to a row: chat_tv_msg shows the title and bottonLineView serves as
     * the divider.
     */
    private static class ItemLinkAdapter extends LinearLayoutBaseAdapter<KWIMItemLink> {

        public ItemLinkAdapter(Context context, int itemLayoutResId) {
            super(context, itemLayoutResId);
        }

        @Override
        protected View bindView(int position, View contentView, ViewGroup parent, boolean isIdle) {
            TextView tvItemTitle = contentView.findViewById(R.id.chat_tv_msg);
            View bottom = contentView.findViewById(R.id.bottonLineView);
            KWIMItemLink itemChatBean = getItem(position);
            // A null or empty title is shown as an empty string.
            String robotItemTitle = "";
            if (!TextUtils.isEmpty(itemChatBean.getTitle())) {
                robotItemTitle = itemChatBean.getTitle();
            }
            // 去掉标题前的序号
            int index = robotItemTitle.indexOf(".");
            // Text up to and including the first '.' is dropped when the dot is not the first
            // character. For example, "2.退货流程" becomes "退货流程" and "1." becomes "". ".abc" stays
            // unchanged because its index is 0.
            if (index > 0 && robotItemTitle.length() >= index + 1) {
                robotItemTitle = robotItemTitle.substring(index + 1);
            }
            tvItemTitle.setText(robotItemTitle);
            if (bottom != null) {
                // The divider shows under every row except the last, so a single row gets none.
                // INVISIBLE keeps the divider's space, so all rows keep the same height.
                if (getCount() > 1 && position != getCount() - 1) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(INVISIBLE);
                }
            }
            return contentView;
        }

        /**
         * Nothing is reset on idle views.
         */
        @Override
        protected void handleIdleView(View idleView, ViewGroup parent) {

        }
    }

}
