/*
 * Renders one order notice card: the creation time, the first goods line of the order (logo, name,
 * price, count, sale attribute), and then the order's deal code, total paid, total goods count,
 * reminder time and customer service reply. setMessage stores the cast message body in msgBody and
 * fills the views that assignViews cached during initViews. The goods-area click listener reads
 * the same msgBody later, so a tap before any message is bound does nothing. A tap after binding
 * routes to an order detail URL built from the chat params.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody3;
import com.quarinex.kidim.msg.notice.NoticeMsgBody4;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;
import com.quarinex.kidim.util.Utils;

import java.util.List;

public class NoticeView4 extends NoticeView {

    private TextView tvTimeDivide;
    private ImageView imageView;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvCount;
    private TextView tvColor;
    private TextView tvSize;
    private TextView tvOrderNum;
    private TextView tvRealPrice;
    private TextView tvOrderCount;
    private TextView tvRemindOrderTime;
    private TextView tvReplayContent;
    /**
     * Body of the most recently bound message; the click listener reads it, so a tap acts on
     * whatever message this view currently shows.
     */
    private NoticeMsgBody4 msgBody;

    /**
     * initViews calls this after super.initViews, so setMessage and bindListener assume initViews
     * has already run or these fields are still null.
     */
    private void assignViews() {
        tvTimeDivide = findViewById(R.id.tv_time_divide);
        imageView = findViewById(R.id.imageView);
        tvDesc = findViewById(R.id.tv_desc);
        tvPrice = findViewById(R.id.tv_price);
        tvCount = findViewById(R.id.tv_count);
        tvColor = findViewById(R.id.tv_color);
        tvSize = findViewById(R.id.tv_size);

        tvOrderNum = findViewById(R.id.tv_order_num);
        tvRealPrice = findViewById(R.id.tv_real_price);
        tvOrderCount = findViewById(R.id.tv_order_count);
        tvRemindOrderTime = findViewById(R.id.tv_remind_order_time);
        tvReplayContent = findViewById(R.id.tv_replay_content);
    }

    public NoticeView4(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_4;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        assignViews();
    }

    @Override
    protected void bindListener() {
        super.bindListener();

        findViewById(R.id.fl_commodity_mask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    // Opens the order detail page for this deal
                    String url = Utils.addUrlParam(ChatManager.getInstance().getChatParams().getAppUpgradeUrl(), "cmd",
                            "kworderdetail");
                    // The deal code and bdealcode are added on top of the cmd parameter, so the
                    // router receives all three.
                    url = Utils.addUrlParam(url, "dealcode", msgBody.getDealCode());
                    url = Utils.addUrlParam(url, "bdealcode", msgBody.getBdealcode());

                    adapter.getChatManager().chatRouter(getContext(), null, url, null);
                }
            }
        });
    }

    @Override
    public void setMessage(int position, NoticeSessionMsg obj) {
        String timeStr = DateUtil.formatChatDate(obj.getCreateTime());
        tvTimeDivide.setText(timeStr);
        // The cast assumes only NoticeMsgBody4 bodies are bound to this view; any other body type
        // throws ClassCastException here.
        msgBody = (NoticeMsgBody4) obj.getChatMsgBody();
        List<NoticeMsgBody3.ListEntity> list = msgBody.getList();
        NoticeMsgBody3.ListEntity entity;

        // Only the first goods entry is shown. A null or empty list falls back to a fresh
        // ListEntity, so the setters below get its default values instead of failing on get(0).
        if (list != null && !list.isEmpty()) {
            entity = list.get(0);
        } else {
            entity = new NoticeMsgBody3.ListEntity();
        }

        adapter.getChatManager().displayImage(imageView, entity.getGoodsLogo(), ImageSizeType.SMALL, 0, null);

        tvDesc.setText(entity.getGoodsName());
        tvPrice.setText("¥" + entity.getSolidPrice());
        tvCount.setText(entity.getGoodsCount());
        tvColor.setText(entity.getSkuSaleAttr());

        // Order-level fields come from msgBody, not from the entry, so they still show real values
        // when the goods list is empty.
        tvOrderNum.setText("订单号：" + msgBody.getDealCode());
        tvRealPrice.setText("实付款：¥" + msgBody.getTotalPay());
        tvOrderCount.setText("共" + msgBody.getAllGoodsCount() + "件");
        // The reminder time uses the same chat date formatting as the divider at the top of the
        // card.
        tvRemindOrderTime.setText(DateUtil.formatChatDate(msgBody.getReminderTime()));
        tvReplayContent.setText(msgBody.getCustomerServiceReply());

    }
}
