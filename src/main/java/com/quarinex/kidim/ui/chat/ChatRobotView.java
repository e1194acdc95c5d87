/*
 * Shows a chat robot message in one of two forms. A structured robot message with data gets an
 * optional top text, a clickable keyword list and an optional bottom remark. Any other body shows
 * the message's string form in a single text view. Tapping a keyword strips numbering up to the
 * first dot, posts the rest as a new text message body on the event bus, then runs the statistics
 * hook for that click. A long press offers a copy action.
 */
package com.quarinex.kidim.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.aop.statistics.Statistics;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.xlinearlayout.LinearLayoutBaseAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatRobotView extends ChatBubbleView {

    private TextView chatTvMsg;//没有关键字的豆豆聊天展示的内容

    private RelativeLayout topLayout;//有关键字的豆豆上半部
    private TextView chatTvMsgTop;

    private XLinearLayout chatTvItems;//关键字集合

    private RelativeLayout bottomLayout;
    private TextView chatTvMsgBottom;


    public ChatRobotView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        chatTvMsg = (TextView) findViewById(R.id.chat_tv_msg);

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        chatTvMsgTop = (TextView) findViewById(R.id.chat_tv_msg_top);
        chatTvItems = (XLinearLayout) findViewById(R.id.chat_tv_items);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        chatTvMsgBottom = (TextView) findViewById(R.id.chat_tv_msg_bottom);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getTemplateLayoutId() {
        // Robot messages always use the default left-side template.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_robot;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        chatTvMsg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the text view does not also treat it
                // as a click.
                onRealContentLongClick(v);
                return true;
            }
        });
        chatTvItems.setOnItemClickListener(new XLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, Object itemData, int position) {
                // Keeps the text after the first dot, so "2.weather" becomes "weather" and "3."
                // becomes empty. A dot at index 0, or no dot at all, leaves the text unchanged.
                String content = itemData != null ? itemData.toString() : "";
                int point = content.indexOf(".");
                if (point > 0 && content.length() >= point + 1) {
                    content = content.substring(point + 1);
                }
                // The body is posted on the event bus rather than sent here; any subscriber for
                // ChatTextMsgBody handles it.
                ChatTextMsgBody body = ChatMsgBuilder.buildTextMsgBody(content);
                Events.post(body);
                // Tracking runs after posting and receives the stripped text.
                trackRobotItemKisListener(content);
            }
        });
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        ChatRobotMsgBody body = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        // Only a ChatRobotMessage with non-null data gets the structured form. One with null data
        // falls through to the plain form below.
        if (body.message instanceof ChatRobotMsgBody.ChatRobotMessage) {
            chatTvMsg.setVisibility(View.GONE);
            ChatRobotMsgBody.ChatRobotMessage message = (ChatRobotMsgBody.ChatRobotMessage) body.message;
            ChatRobotMsgBody.ChatRobotData data = message.getData();
            if (data != null) {
                // Each part is shown or hidden on every bind, so parts from a message bound
                // earlier to this view do not stay visible.
                if (!TextUtils.isEmpty(data.first)) {
                    topLayout.setVisibility(View.VISIBLE);
                    chatTvMsgTop.setText(data.first);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.remark)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    chatTvMsgBottom.setVisibility(View.VISIBLE);
                    chatTvMsgBottom.setText(data.remark);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    chatTvMsgBottom.setVisibility(View.GONE);
                }

                if (data.getKeyWords() == null || data.getKeyWords().isEmpty()) {
                    chatTvItems.setVisibility(View.GONE);
                } else {
                    chatTvItems.setVisibility(View.VISIBLE);
                    // The adapter is created on the first bind that has keywords, then reused with
                    // only its data replaced.
                    if (robotAdapter == null) {
                        robotAdapter = new RobotAdapter(getContext(), R.layout.chat_robot_item);
                    }
                    chatTvItems.setAdapter(robotAdapter);
                    robotAdapter.setData(data.getKeyWords());
                }
                // Returns early so the plain text settings below are not applied. bottomLayout
                // and chatTvMsgBottom are toggled together with the remark above.
                return;
            }
        }
        // The plain form hides every structured part and shows the message's string form, or an
        // empty string when the message is null.
        chatTvMsg.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        chatTvItems.setVisibility(View.GONE);
        String content = body.message != null ? body.message.toString() : "";
        chatTvMsg.setText(content);

    }

    @Override
    protected String[] createLongClickMenu() {
        // The single menu entry. copy() below puts the message text on the clipboard.
        return new String[]{"复制"};
    }

    @Override
    protected void copy() {
        ChatRobotMsgBody body = (ChatRobotMsgBody) chatMsg.getChatMsgBody();
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the message's toString() even for structured messages, not the shown top, keyword
        // or remark texts.
        String content = body.message != null ? body.message.toString() : "";
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    private RobotAdapter robotAdapter;

    /**
     * Binds each keyword string to the chat_tv_msg text view of one chat_robot_item row.
     */
    private static class RobotAdapter extends LinearLayoutBaseAdapter<String> {

        public RobotAdapter(Context ctx, int layoutID) {
            super(ctx, layoutID);
        }

        @Override
        protected void handleIdleView(View convertView, ViewGroup parent) {
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent, boolean hasConvertView) {
            String model = getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.chat_tv_msg);
            title.setText(model);
            return convertView;
        }
    }


    /**
     * Built once in the static block below and shared by all instances, it describes the
     * onRobotItemKisListener call for the statistics join point.
     */
    private static JoinPoint.StaticPart robotItemJoinPoint = null;

    static {
        Factory factory = new Factory("ChatRobotView.java", ChatRobotView.class);
        robotItemJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "onRobotItemKisListener", "com.quarinex.kidim.ui.chat.ChatRobotView", "java.lang.String", "param", "", "void"), 191);

    }

    // 调用关键字点击回调，并上报统计
    private void trackRobotItemKisListener(String itemMsg) {
        // Creates a join point carrying the clicked text as its argument. The finally block runs
        // the Statistics aspect's after advice even if the listener throws.
        JoinPoint point = Factory.makeJP(robotItemJoinPoint, null, this, itemMsg);
        try {
            onRobotItemKisListener(itemMsg);
        } finally {
            Statistics.aspectOf().ajc$after$com_quarinex_aop_statistics_Statistics$1$52820a6b(point);
        }
    }

    private void onRobotItemKisListener(String itemMsg) {
    }

}
