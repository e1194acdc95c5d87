/*
 * Shows a notice with a time divider, a title and a description, and when the item is tapped it
 * opens the message's jump URL through the chat manager's router. The click listener is set once
 * in bindListener and reads msgBody at click time, so it acts on the message last passed to
 * setMessage.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.msg.notice.NoticeMsgBody11;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.KWIMDateUtil;

public class NoticeView11 extends NoticeView {

    private TextView tvTimeDivide;
    private TextView tvTitle;
    private TextView tvDesc;
    private NoticeMsgBody11 msgBody;

    private void assignViews() {
        tvTimeDivide = (TextView) findViewById(R.id.tv_time_divide);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
    }

    public NoticeView11(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_11;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Runs after the base views are set up and looks up this layout's three text views.
        assignViews();
    }

    @Override
    protected void bindListener() {


        super.bindListener();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before any message is bound or when the jump URL is empty;
                // otherwise the click is logged before routing.
                if (msgBody != null && !TextUtils.isEmpty(msgBody.getJumpUrl())) {

                    String evenCode = "1589894122265";
                    String eventCodeInner = "1589967782576";
                    KWIMStatisTracker.kwimClick(evenCode, eventCodeInner, null);

                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getJumpUrl(), null);
                }
            }
        });
    }

    @Override
    public void setMessage(int position, NoticeSessionMsg msg) {
        // msg and its body must be non-null and the body must be a NoticeMsgBody11, since both are
        // dereferenced and cast without checks.
        String timeString = KWIMDateUtil.formatChatDate(msg.getCreateTime());
        tvTimeDivide.setText(timeString);
        msgBody = (NoticeMsgBody11) msg.getChatMsgBody();
        tvTitle.setText(msgBody.getMsgTitle());
        tvDesc.setText(msgBody.getMsgContent());
    }
}
