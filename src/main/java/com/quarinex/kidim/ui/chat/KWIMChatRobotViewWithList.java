/*
 * Renders a robot reply bubble that chooses between a structured layout (top text, bottom remark,
 * keyword items) and a plain-text body with related questions. Unlike KWIMChatRobotView, it shows
 * no evaluation buttons and sends no click record. Tapping an item posts its text as a new message
 * on the event bus, and long-pressing the body opens a popup that leads to copy. The inner
 * RobotAdapter draws the items; it is created on first use and reused for the life of the view.
 * initViews must run before bindListener and setMessage, which use the views it finds, and
 * subclasses supply the template layout.
 */
package com.quarinex.kidim.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.xlinearlayout.LinearLayoutBaseAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.util.KWIMTextContentManager;

import java.util.ArrayList;

public abstract class KWIMChatRobotViewWithList extends ChatBubbleView {
    private TextView chatTvMsg;
    private RobotAdapter robotAdapter;
    private TextView chatTvMsgTop;
    private XLinearLayout chatTvItems;
    private TextView chatTvMsgBottom;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    public KWIMChatRobotViewWithList(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View convertView) {
        super.initViews(context, convertView);
        // Lookups may return null. Link handling is set only on the text views that exist, so
        // clickable spans in their text respond to taps.
        chatTvMsg = (TextView) findViewById(R.id.chat_tv_msg);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        chatTvMsgTop = (TextView) findViewById(R.id.chat_tv_msg_top);
        chatTvItems = (XLinearLayout) findViewById(R.id.chat_tv_items);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        chatTvMsgBottom = (TextView) findViewById(R.id.chat_tv_msg_bottom);
        if (chatTvMsg != null) {
            chatTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (chatTvMsgTop != null) {
            chatTvMsgTop.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (chatTvMsgBottom != null) {
            chatTvMsgBottom.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_robot_left;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Returning true consumes the long press, so no ordinary click follows the popup.
        chatTvMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KWIMChatRobotViewWithList.this.onRealContentLongClick(v);
                return true;
            }
        });
        chatTvItems.setOnItemClickListener(new XLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object obj, int i2) {
                // A null item becomes an empty string. The text up to the first dot is dropped,
                // matching what RobotAdapter shows. For example, "3.Shipping fee" has index 1 and
                // sends "Shipping fee", while "Shipping" or ".x" is sent unchanged.
                String content = obj != null ? obj.toString() : "";

                int index = content.indexOf(".");
                if (index > 0) {
                    if (content.length() >= index + 1) content = content.substring(index + 1);
                }

                // The stripped text becomes a text message body on the event bus before the tap is
                // tracked.
                Events.post(ChatMsgBuilder.buildTextMsgBody(content));
                KWIMStatistics.kwTrackPageOnClick("200042");

                onRobotItemKisListener(content);
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        // The cast requires a ChatRobotMsgBody; any other body type throws ClassCastException.
        ChatRobotMsgBody chatRobotMsgBody = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        // Structured robot data returns early and leaves chatTvMsg hidden. bottomLayout is shown or
        // hidden together with its text view.
        if (chatRobotMsgBody.message instanceof ChatRobotMsgBody.ChatRobotMessage) {
            chatTvMsg.setVisibility(View.GONE);
            ChatRobotMsgBody.ChatRobotMessage chatRobotMessage = (ChatRobotMsgBody.ChatRobotMessage) chatRobotMsgBody.message;
            ChatRobotMsgBody.ChatRobotData chatRobotData = chatRobotMessage.getData();
            // A structured message with null data skips this block and falls through to the
            // plain-text path.
            if (chatRobotData != null) {
                if (!TextUtils.isEmpty(chatRobotData.first)) {
                    topLayout.setVisibility(View.VISIBLE);
                    KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsgTop, chatRobotData.first);
                } else {
                    topLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(chatRobotData.remark)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    chatTvMsgBottom.setVisibility(View.VISIBLE);
                    KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsgBottom, chatRobotData.remark);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    chatTvMsgBottom.setVisibility(View.GONE);
                }

                // Null or empty keywords hide the list. Otherwise the same adapter is reattached
                // and receives the keyword list as it is.
                if (chatRobotData.getKeyWords() == null || chatRobotData.getKeyWords().isEmpty()) {
                    chatTvItems.setVisibility(View.GONE);
                } else {
                    chatTvItems.setVisibility(View.VISIBLE);
                    if (null == robotAdapter) {
                        robotAdapter = new RobotAdapter(getContext(), getRobotItemLayout());
                    }
                    chatTvItems.setAdapter(robotAdapter);
                    robotAdapter.setData(chatRobotData.getKeyWords());
                }
                return;
            }
        }
        // The structured parts are reset first, since a recycled view may still show them from an
        // earlier structured message.
        chatTvMsg.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        chatTvItems.setVisibility(View.GONE);

        String body = (chatRobotMsgBody.message != null) ? chatRobotMsgBody.message.toString() : "";
        String newBody = (chatRobotMsgBody.newMessage != null) ? chatRobotMsgBody.newMessage.toString() : "";
        // Message "Hi" with newMessage "Hello" shows "Hello". With newMessage "" it shows "Hi",
        // and with both fields null it shows "".
        body = !TextUtils.isEmpty(newBody) ? newBody : body;

        KWIMTextContentManager.kwSetTextViewContentWithUrlTel(getContext(), chatTvMsg, body);

        // A null or empty list hides the items. Otherwise the questions are copied into a new
        // ArrayList before reaching the adapter.
        if (chatRobotMsgBody.relatedQuestionList != null && !chatRobotMsgBody.relatedQuestionList.isEmpty()) {
            chatTvItems.setVisibility(View.VISIBLE);
            if (null == robotAdapter) {
                robotAdapter = new RobotAdapter(getContext(), getRobotItemLayout());
            }
            chatTvItems.setAdapter(robotAdapter);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(chatRobotMsgBody.relatedQuestionList);
            robotAdapter.setData(arrayList);
        } else {
            chatTvItems.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onRealContentLongClick(View view) {
        // The flag is set even when adapter is null and no popup opens. Every path returns true.
        KWIMTextContentManager.setmLongCliked(true);
        if (adapter == null) {
            return true;
        }
        ArrayList<String> items = new ArrayList<>();
        // This is the only entry, so index 0 is the only index that reaches doItemClick.
        items.add("复制");
        if (items.isEmpty()) {
            return true;
        }
        KWItemPopWin kwItemPopWin = new KWItemPopWin(mActivity, viewRealContent, items, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String object) {
                if (index == 0) {
                    doItemClick(object, index);
                }
            }
        });
        kwItemPopWin.kwShowCenterPopupWindow(view);
        return true;
    }

    @Override
    protected void copy() {
        ChatRobotMsgBody chatRobotMsgBody = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        String msg = "";
        // A non-empty newMessage replaces message for the copy, as it does for display.
        if (chatRobotMsgBody.message != null) {
            msg = chatRobotMsgBody.message.toString();
        }
        if (chatRobotMsgBody.newMessage != null && !TextUtils.isEmpty(chatRobotMsgBody.newMessage.toString())) {
            msg = chatRobotMsgBody.newMessage.toString();
        }
        // The clip gets a null label and the chosen text as plain text.
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, msg));
    }

    private void onRobotItemKisListener(String str_content) {

    }

    /**
     * Hook for the item layout; KWIMChatRobotViewWithListRightView returns its own.
     */
    protected int getRobotItemLayout() {
        return R.layout.chat_robot_left_item;
    }

    private static class RobotAdapter extends LinearLayoutBaseAdapter<String> {

        public RobotAdapter(Context context, int itemLayout) {
            super(context, itemLayout);
        }

        @Override
        protected View bindView(int i, View convertView, ViewGroup viewGroup, boolean b) {
            TextView chatTvMsg = (TextView) convertView.findViewById(R.id.chat_tv_msg);
            View view = convertView.findViewById(R.id.bottonLineView);
            String content = getItem(i);
            // A null or empty item is drawn as empty text. The prefix up to the first dot is
            // removed as in the click listener.
            content = TextUtils.isEmpty(content) ? "" : content;
            int index = content.indexOf(".");
            if (index > 0) {
                if (content.length() >= index + 1) {
                    content = content.substring(index + 1);
                }
            }
            chatTvMsg.setText(content);
            // The divider shows under every item but the last: with 3 items it is visible at
            // indices 0 and 1, and a single item hides it. INVISIBLE keeps its space.
            if (view != null) {
                if (getCount() > 1)
                    view.setVisibility(
                            i == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                else
                    view.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        protected void handleIdleView(View view, ViewGroup parent) {

        }
    }
}
