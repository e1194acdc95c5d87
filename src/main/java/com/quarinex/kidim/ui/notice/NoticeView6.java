/*
 * Renders a plain notice card with a title, content text, one picture and the creation time, and
 * makes the whole card a link. setMessage stores the cast body in msgBody. The card-wide click
 * listener reads msgBody to route to the body's jump URL, so a tap before any message is bound
 * does nothing.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody6;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

public class NoticeView6 extends NoticeView {

    private ImageView imageView;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvDesc;

    private NoticeMsgBody6 msgBody;

    private void assignViews() {
        imageView = findViewById(R.id.imageView);
        tvTime = findViewById(R.id.tv_time);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);

    }

    public NoticeView6(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_6;
    }


    @Override
    public void initViews(Context context) {
        super.initViews(context);
        assignViews();
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        // The listener is set on the card itself, not on a child, so a tap anywhere on the card
        // that no clickable child handles opens the jump URL.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getJumpUrl(), null);
                }
            }
        });
    }

    @Override
    public void setMessage(int position, NoticeSessionMsg obj) {
        // The cast assumes only NoticeMsgBody6 bodies reach this view; any other body type throws
        // ClassCastException before any view is updated.
        msgBody = (NoticeMsgBody6) obj.getChatMsgBody();
        tvTitle.setText(msgBody.getMsgTitle());
        tvDesc.setText(msgBody.getMsgContent());
        adapter.getChatManager().displayImage(imageView, msgBody.getMsgPicUrl(), ImageSizeType.SMALL, 0, null);

        String timeStr = DateUtil.formatChatDate(obj.getCreateTime());
        tvTime.setText(timeStr);

    }
}
