/*
 * Renders a notice with a time divider, title, content and a small icon, and routes a tap on the
 * card to the body's message URL. It reuses the layout of another notice type and sets icon
 * visibility once in initViews, so setMessage only fills the text and the small icon. msgBody
 * holds the cast body of the last bound message for the click listener, which ignores taps until
 * the first bind.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody7;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

public class NoticeView7 extends NoticeView {

    private TextView tvTimeDivide;
    private ImageView imgIconLarge;
    private TextView tvTitle;
    private ImageView imgIconSmall;
    private TextView tvDesc;
    private NoticeMsgBody7 msgBody;

    private void assignViews() {
        tvTimeDivide = findViewById(R.id.tv_time_divide);
        imgIconLarge = findViewById(R.id.img_icon_large);
        tvTitle = findViewById(R.id.tv_title);
        imgIconSmall = findViewById(R.id.img_icon_small);
        tvDesc = findViewById(R.id.tv_desc);
    }

    public NoticeView7(Context context, NoticeMsgAdapter adapter) {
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
        // Shares layout 1, showing only the small icon
        imgIconLarge.setVisibility(GONE);
        // This is set once rather than on every bind, which works because setMessage never changes
        // the visibility of either icon.
        imgIconSmall.setVisibility(VISIBLE);
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        // The whole card is the tap target, and it routes to getMsgUrl rather than a jump URL.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getMsgUrl(), null);
                }
            }
        });
    }

    @Override
    public void setMessage(int position, NoticeSessionMsg obj) {
        String timeStr = DateUtil.formatChatDate(obj.getCreateTime());
        tvTimeDivide.setText(timeStr);
        // The cast assumes only NoticeMsgBody7 bodies are bound here; any other body throws
        // ClassCastException after the divider text has already been set.
        msgBody = (NoticeMsgBody7) obj.getChatMsgBody();
        tvTitle.setText(msgBody.getMsgTitle());
        tvDesc.setText(msgBody.getMsgContent());
        // The image loads into the small icon only, so the hidden large icon never receives an
        // image from this view.
        adapter.getChatManager().displayImage(imgIconSmall, msgBody.getMsgPicUrl(), ImageSizeType.SMALL, 0, null);
    }

}
