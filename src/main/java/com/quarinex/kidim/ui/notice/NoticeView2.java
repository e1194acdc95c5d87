/*
 * Notice row for NoticeMsgBody2 messages. It shares the NoticeView1 layout but shows the large
 * image instead of the small one. It fills in the creation time, title and content, and hides the
 * large image when the body has no picture URL. Taps route to the body's jump URL once a message
 * has been bound.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody2;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

public class NoticeView2 extends NoticeView {
    private TextView tvTimeDivide;
    private ImageView imgIconLarge;
    private TextView tvTitle;
    private ImageView imgIconSmall;
    private TextView tvDesc;
    /**
     * The body bound most recently; the click listener reads it, and it stays null until
     * setMessage runs.
     */
    private NoticeMsgBody2 msgBody;

    private void assignViews() {
        tvTimeDivide = (TextView) findViewById(R.id.tv_time_divide);
        imgIconLarge = (ImageView) findViewById(R.id.img_icon_large);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgIconSmall = (ImageView) findViewById(R.id.img_icon_small);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
    }

    public NoticeView2(Context context, NoticeMsgAdapter adapter) {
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
        imgIconLarge.setVisibility(VISIBLE);
        imgIconSmall.setVisibility(GONE);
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

        // Requires a NoticeMsgBody2 body; any other type throws ClassCastException here.
        NoticeMsgBody2 msgBody = (NoticeMsgBody2) chatMsg.getChatMsgBody();
        this.msgBody = msgBody;
        tvTitle.setText(msgBody.getMsgTitle());
        tvDesc.setText(msgBody.getMsgContent());
        // Visibility is set again on every bind, in both branches, because a reused row may have
        // hidden the image for an earlier message. An empty or null URL hides the image, and the
        // same visibility constant is also passed to displayImage.
        if (TextUtils.isEmpty(msgBody.getMsgPicUrl())) {
            imgIconLarge.setVisibility(GONE);
            adapter.getChatManager().displayImage(imgIconLarge, msgBody.getMsgPicUrl(),
                    ImageSizeType.LARGE, GONE, null);
        } else {
            imgIconLarge.setVisibility(VISIBLE);
            adapter.getChatManager().displayImage(imgIconLarge, msgBody.getMsgPicUrl(),
                    ImageSizeType.LARGE, VISIBLE, null);
        }
    }
}
