/*
 * Base row view for one chat message. Its constructors run initData, initViews and bindListener in
 * that order, and setMessage binds a message with its list position. Taps and long presses on the
 * content container go to overridable hooks. A time header appears above a message that opens the
 * list or comes more than five minutes after the previous one. Resending a failed message asks for
 * confirmation, then marks the message as resending, redraws the list and passes it to the send
 * manager, with a statistics hook for one business type.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.aop.statistics.Statistics;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.util.DateUtil;
import com.quarinex.kidim.util.DoubleClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class ChatView extends LinearLayout {

    /**
     * Five minutes in milliseconds, which is 300000.
     */
    public static final int TIME_LINE_SPAN = 5 * 60 * 1000;


    protected int position;
    protected IChatMsg chatMsg;//当前聊天信息实体

    protected ViewGroup viewRealContent;//聊天内容View,所有包含气泡样式和气泡内容

    protected TextView txtTimeLine;//当前聊天时间
    protected View timeLineView;

    public View getRealContentView() {
        return viewRealContent;
    }


    /**
     * 宿主Activity，用于打开页面、弹出对话框等
     */
    protected AppCompatActivity mActivity = null;
    private static JoinPoint.StaticPart reSendJoinPoint = null;

    protected AbstractChatAdapter adapter;


    public ChatView(Context context) {
        super(context);
        init(context);
    }


    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatView(Context context, AbstractChatAdapter adapter) {
        super(context);
        // The context must be an AppCompatActivity or this cast throws. Only this constructor sets
        // mActivity and adapter, which setMessage and reSend rely on.
        this.mActivity = (AppCompatActivity) context;
        this.adapter = adapter;
        init(context);
    }

    private void init(Context context) {
        // These hooks run before any subclass field initializers, so subclass fields they assign
        // must have no initializers. initViews must set viewRealContent before bindListener uses
        // it.
        initData();
        initViews(context, null);
        bindListener();
    }

    protected abstract void initData();

    public abstract int getLayoutId();

    protected abstract int getTemplateLayoutId();

    protected abstract void initViews(Context context, View rootView);

    public void bindListener() {
        // Single and double taps go to separate hooks, which do nothing unless overridden.
        viewRealContent.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onRealContentSingleClick(v);
            }

            @Override
            public void onDoubleClick(View v) {
                onRealContentDoubleClick(v);
            }
        });
        viewRealContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hook's result decides whether the long press is consumed; the default false
                // leaves it unconsumed.
                return onRealContentLongClick(v);
            }
        });
    }

    protected void onRealContentSingleClick(View v) {
    }

    protected void onRealContentDoubleClick(View v) {
    }

    protected boolean onRealContentLongClick(View v) {
        return false;
    }

    public void setMessage(int position, IChatMsg msg) {
        this.position = position;
        this.chatMsg = msg;
        addTimeLine(position);
    }


    protected void addTimeLine(int position) {
        // Treats dates as milliseconds. For example, 10:00:00 then 10:05:00 is exactly 300000 ms
        // apart, which hides the header, while 10:05:01 shows it. The position check
        // short-circuits, so item -1 is never read.
        if (position == 0 || chatMsg.getDate() - adapter.getItem(position - 1).getDate() > TIME_LINE_SPAN) {
            timeLineView.setVisibility(View.VISIBLE);
            String currentDate = DateUtil.formatChatDate(chatMsg.getDate());
            txtTimeLine.setText(currentDate);
        } else {
            timeLineView.setVisibility(View.GONE);
        }
    }

    protected void reSend() {
        // 2: 发送失败
        if (chatMsg.getMsgSendStatus() == 2) {
            ConfirmDialog.getInstance(R.string.chat_resend_hint, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doReSend();
                    // The statistics hook runs only for KTALK chats, after the resend has started.
                    if (adapter.getChatViewCallback().getChatBusinessType() == IChatViewCallback.ChatBusinessType.KTALK) {
                        trackReSendKisListener();
                    }
                }
            }, R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show(mActivity.getSupportFragmentManager(), null);
        }
    }

    protected void doReSend() {
        // The list is redrawn before sending, so the row shows the resending state and status 0 at
        // once.
        chatMsg.setReSending(true);
        chatMsg.setMsgSendStatus(0);
        adapter.notifyDataSetChanged();
        adapter.getChatSendManager().sendMsg(chatMsg);
    }


    static {
        // Builds the shared description of the onReSendKisListener call once per class load.
        Factory factory = new Factory("ChatView.java", ChatView.class);
        reSendJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("2", "onReSendKisListener", "com.quarinex.kidim.ui.chat.ChatView", "", "", "", "void"), 189);
    }

    // 调用重发回调，并上报统计
    private void trackReSendKisListener() {
        // Creates a join point with no arguments. The finally block runs the Statistics aspect's
        // after advice even if the listener throws.
        JoinPoint point = Factory.makeJP(reSendJoinPoint, null, this);
        try {
            onReSendKisListener();
        } finally {
            Statistics.aspectOf().ajc$after$com_quarinex_aop_statistics_Statistics$1$52820a6b(point);
        }
    }

    private void onReSendKisListener() {
    }
}
