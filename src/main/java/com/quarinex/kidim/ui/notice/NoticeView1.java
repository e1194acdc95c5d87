/*
 * Notice row for NoticeMsgBody1 messages. It shows the creation time, title, content and a small
 * image, and keeps the large image hidden. Tapping routes to the body's jump URL through the chat
 * manager; before setMessage has run, a tap does nothing.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody1;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

public class NoticeView1 extends NoticeView {
    private TextView tvTimeDivide;
    private ImageView imgIconLarge;
    private TextView tvTitle;
    private ImageView imgIconSmall;
    private TextView tvDesc;
    /**
     * Set by setMessage and read by the click listener, so a reused row opens the URL of the
     * message bound to it most recently.
     */
    private NoticeMsgBody1 msgBody;

    private void assignViews() {
        tvTimeDivide = (TextView) findViewById(R.id.tv_time_divide);
        imgIconLarge = (ImageView) findViewById(R.id.img_icon_large);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgIconSmall = (ImageView) findViewById(R.id.img_icon_small);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
    }

    public NoticeView1(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_1;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        assignViews();
        // Shares its layout with NoticeView2; this type keeps only the small icon visible.
        imgIconLarge.setVisibility(GONE);
        imgIconSmall.setVisibility(VISIBLE);
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getJumpUrl(), null);
                }
            }
        });
    }

    @Override
    public void setMessage(final int position, NoticeSessionMsg chatMsg) {
        String timeStr = DateUtil.formatChatDate(chatMsg.getCreateTime());
        tvTimeDivide.setText(timeStr);

        // Requires the message body to be a NoticeMsgBody1; any other type makes this cast throw
        // ClassCastException.
        NoticeMsgBody1 msgBody = (NoticeMsgBody1) chatMsg.getChatMsgBody();
        this.msgBody = msgBody;
        tvTitle.setText(msgBody.getMsgTitle());
        tvDesc.setText(msgBody.getMsgContent());
        // The small icon gets the body's picture URL at the small size type.
        adapter.getChatManager().displayImage(imgIconSmall, msgBody.getMsgPicUrl(), ImageSizeType.SMALL, 0,
                null);
    }
}
