/*
 * Notice row for NoticeMsgBody3 messages that shows one goods item: image, name, price, count and
 * sale attribute, plus a reminder time, the user's comment and a service reply. Only the first
 * entry of the body's list is shown, and an empty or null list falls back to a new ListEntity.
 * Tapping the goods area builds an item page URL from that entry's sku id and routes it through
 * the chat manager.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody3;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

import java.util.List;

public class NoticeView3 extends NoticeView {
    private TextView tvTimeDivide;
    private ImageView imageView;
    /**
     * The body bound most recently, read by the click handler; taps made before setMessage do
     * nothing.
     */
    private NoticeMsgBody3 msgBody;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvCount;
    private TextView tvColor;
    private TextView tvSize;
    private TextView tvTime;
    private TextView tvMyComment;
    private TextView tvReplayContent;

    private void assignViews() {
        tvTimeDivide = (TextView) findViewById(R.id.tv_time_divide);
        tvTime = (TextView) findViewById(R.id.tv_time);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvColor = (TextView) findViewById(R.id.tv_color);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvMyComment = (TextView) findViewById(R.id.tv_my_comment);
        tvReplayContent = (TextView) findViewById(R.id.tv_replay_content);
    }

    public NoticeView3(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_3;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        assignViews();
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        // The listener sits on the goods overlay rather than the whole row, so only taps there
        // open the item page.
        findViewById(R.id.fl_commodity_mask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    List<NoticeMsgBody3.ListEntity> list = msgBody.getList();
                    NoticeMsgBody3.ListEntity listEntity = null;
                    // Makes the same first-entry choice as setMessage, so the link matches the
                    // item shown on screen.
                    if (list != null && !list.isEmpty()) {
                        listEntity = list.get(0);
                    } else {
                        listEntity = new NoticeMsgBody3.ListEntity();
                    }
                    String url = "http://w.store.example/item/%s.html?id=%s&cmd=kwproduct";
                    // The sku id fills both placeholders; for example, a sku id of 42 puts 42 both
                    // in the page path and in the id parameter.
                    url = String.format(url, listEntity.getSkuId(), listEntity.getSkuId());
                    adapter.getChatManager().chatRouter(getContext(), null, url, null);
                }
            }
        });
    }

    @Override
    public void setMessage(final int position, NoticeSessionMsg chatMsg) {
        String timeStr = DateUtil.formatChatDate(chatMsg.getCreateTime());
        tvTimeDivide.setText(timeStr);

        // Requires a NoticeMsgBody3 body; any other type throws ClassCastException here.
        NoticeMsgBody3 msgBody = (NoticeMsgBody3) chatMsg.getChatMsgBody();
        this.msgBody = msgBody;
        // The inner time line uses the body's reminder time, while the divider above it uses the
        // message's creation time.
        tvTime.setText(DateUtil.formatChatDate(msgBody.getReminderTime()));

        List<NoticeMsgBody3.ListEntity> list = msgBody.getList();
        NoticeMsgBody3.ListEntity listEntity = null;
        if (list != null && !list.isEmpty()) {
            listEntity = list.get(0);
        } else {
            listEntity = new NoticeMsgBody3.ListEntity();
        }
        adapter.getChatManager().displayImage(imageView, listEntity.getGoodsLogo(), ImageSizeType.SMALL, 0,
                null);
        tvDesc.setText(listEntity.getGoodsName());
        // The price text is the currency sign followed by the value exactly as returned, with no
        // further formatting.
        tvPrice.setText("¥" + listEntity.getSolidPrice());
        tvCount.setText(listEntity.getGoodsCount());
        tvColor.setText(listEntity.getSkuSaleAttr());
        tvMyComment.setText(msgBody.getCommentContent());
        tvReplayContent.setText(msgBody.getCustomerServiceReply());
    }
}
