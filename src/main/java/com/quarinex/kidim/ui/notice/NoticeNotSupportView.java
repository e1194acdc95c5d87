/*
 * Notice row shown for unsupported messages. It shows the formatted creation time and, when
 * tapped, routes to the app upgrade URL taken from the chat manager's params. For every type
 * except 6 and 21, the time divider is shown and the content gets the horizontal margin. Those two
 * types hide the divider and set the margin to zero.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

public class NoticeNotSupportView extends NoticeView {
    private TextView tvTimeDivide;
    private int margin;
    private View contentLayout;

    public NoticeNotSupportView(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_not_support;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        tvTimeDivide = (TextView) findViewById(R.id.tv_time_divide);
        contentLayout = findViewById(R.id.content_layout);
        // Read once here, while the superclass constructor is running; these fields have no
        // initializers, and that is what keeps the value from being reset after super returns.
        margin = context.getResources()
                .getDimensionPixelSize(R.dimen.chat_common_horizontal_margin);
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getChatManager().chatRouter(getContext(), null, adapter.getChatManager()
                        .getChatParams()
                        .getAppUpgradeUrl(),
                        null);
            }
        });
    }

    @Override
    public void setMessage(final int position, NoticeSessionMsg chatMsg) {
        String timeStr = DateUtil.formatChatDate(chatMsg.getCreateTime());
        tvTimeDivide.setText(timeStr);
        String msgType = chatMsg.getMsgType();
        if (!TextUtils.equals(msgType, "6") && !TextUtils.equals(msgType, "21")) {
            tvTimeDivide.setVisibility(VISIBLE);
            setContentMargin(margin);
        } else {
            tvTimeDivide.setVisibility(GONE);
            setContentMargin(0);
        }
    }

    /**
     * Sets the left and right margins only when the content's layout params support margins; any
     * other params are left untouched.
     */
    private void setContentMargin(final int margin) {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) params;
            params1.leftMargin = margin;
            params1.rightMargin = margin;
        }
    }
}
