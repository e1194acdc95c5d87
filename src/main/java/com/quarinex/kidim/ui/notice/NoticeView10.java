/*
 * Renders one order notice in a list item: a time divider, tip text, product image and name, a
 * total line, the order time, and receiver name, phone, address and note lines that are hidden
 * when empty. setMessage binds every view and replaces two listeners: the item click listener,
 * which logs a click and opens the jump URL, and the share button listener, which opens a link
 * built from the configured app URL with the deal code as orderId. Views are looked up once in
 * initViews and reused for every bind, so each call must reset every field to avoid showing a
 * previous message's state.
 */
package com.quarinex.kidim.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.util.StringUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody10;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.KWIMDateUtil;

import java.util.HashMap;
import java.util.Map;

public class NoticeView10 extends NoticeView {

    private TextView tvTimeLine;
    private TextView totalTv;
    private TextView tipTv;
    private ImageView productUrlIv;
    private TextView productNameTv;
    private TextView orderTimeTv;
    private TextView receiveNameTv;
    private TextView receivePhoneTv;
    private TextView receiveAddressTv;
    private TextView receiveTipTv;
    private TextView shareTv;
    private View tipRL;
    private NoticeMsgBody10 mNoticeMsgBody;
    /**
     * Used for string formatting and routing; the router calls cast it to Activity, so the context
     * given to the constructor must be an Activity.
     */
    private Context mContext;

    public NoticeView10(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        tvTimeLine = findViewById(R.id.tv_time_divide);
        tipTv = findViewById(R.id.tipTv);
        productUrlIv = findViewById(R.id.productUrlIv);
        productNameTv = findViewById(R.id.productNameTv);
        totalTv = findViewById(R.id.totalTv);
        orderTimeTv = findViewById(R.id.orderTimeTv);
        receiveNameTv = findViewById(R.id.receiveNameTv);
        receivePhoneTv = findViewById(R.id.receivePhoneTv);
        receiveAddressTv = findViewById(R.id.receiveAddressTv);
        receiveTipTv = findViewById(R.id.receiveTipTv);
        shareTv = findViewById(R.id.shareTv);
        tipRL = findViewById(R.id.tipRL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_10;
    }

    @Override
    protected void bindListener() {
        super.bindListener();
    }


    @Override
    public void setMessage(int position, NoticeSessionMsg msg) {

        if (msg == null) {
            return;
        }

        String timeString = KWIMDateUtil.formatChatDate(msg.getCreateTime());
        tvTimeLine.setText(timeString);

        NoticeMsgBody10 bizMsgBody = (NoticeMsgBody10) msg.getChatMsgBody();
        // A null body clears both click listeners, so no handler of the previous message stays.
        mNoticeMsgBody = bizMsgBody;

        if (bizMsgBody == null) {
            setOnClickListener(null);
            shareTv.setOnClickListener(null);
            return;
        }

        String tip = bizMsgBody.getTip();
        tipTv.setText(tip);

        KWIMImageLoadUtils.kwChatDisplayImage(productUrlIv, mNoticeMsgBody.getProductUrl(), ImageSizeType.SMALL, 0, null);

        productNameTv.setText(mNoticeMsgBody.getProductName());

        // The count fills the first placeholder and the money the second, in that order.
        totalTv.setText(format(R.string.im_order_notice_total, mNoticeMsgBody.getTotalCount(), mNoticeMsgBody.getTotalMoney()));

        orderTimeTv.setText(format(R.string.im_order_notice_date, KWIMDateUtil.formatChatDateNormalWithSecond(mNoticeMsgBody.getOrderTime())));

        // Each optional receiver line is shown only for a non-empty value and is set VISIBLE again
        // otherwise, because a previous message may have hidden it.
        if (TextUtils.isEmpty(mNoticeMsgBody.getReceiveName())) {
            receiveNameTv.setVisibility(View.GONE);
        } else {
            receiveNameTv.setVisibility(View.VISIBLE);
            receiveNameTv.setText(format(R.string.im_order_notice_name, mNoticeMsgBody.getReceiveName()));
        }

        if (TextUtils.isEmpty(mNoticeMsgBody.getReceivePhone())) {
            receivePhoneTv.setVisibility(View.GONE);
        } else {
            receivePhoneTv.setVisibility(View.VISIBLE);
            receivePhoneTv.setText(format(R.string.im_order_notice_tel, mNoticeMsgBody.getReceivePhone()));
        }

        if (TextUtils.isEmpty(mNoticeMsgBody.getReceiveAddress())) {
            receiveAddressTv.setVisibility(View.GONE);
        } else {
            receiveAddressTv.setVisibility(View.VISIBLE);
            receiveAddressTv.setText(format(R.string.im_order_notice_address, mNoticeMsgBody.getReceiveAddress()));
        }

        if (TextUtils.isEmpty(mNoticeMsgBody.getReceiveTip())) {
            receiveTipTv.setVisibility(View.GONE);
        } else {
            receiveTipTv.setVisibility(View.VISIBLE);
            receiveTipTv.setText(mNoticeMsgBody.getReceiveTip());
        }

        // jumpUrl and tip are captured at bind time, and the listener is replaced on every bind,
        // so a click always uses the latest bound message; with an empty jump URL a click does
        // nothing.
        final String jumpUrl = mNoticeMsgBody.getJumpUrl();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {

                    Map<String, String> args = new HashMap<>();
                    args.put("infotitle", tip);
                    KWIMStatisTracker.kwimClick("1589894122265", "1589967782576", args);

                    KWIMRouter.kwOpenRouter((Activity) mContext, jumpUrl);
                }
            }
        });

        // "1" hides the share button
        if (TextUtils.equals(mNoticeMsgBody.getShareButtonContent(), "1")) {
            shareTv.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the tip area's space in the layout while the share
            // button is removed.
            tipRL.setVisibility(View.INVISIBLE);
        } else {
            shareTv.setVisibility(View.VISIBLE);
            tipRL.setVisibility(View.VISIBLE);
        }

        // Reads mNoticeMsgBody when clicked, not when bound, and does nothing if the configured
        // URL is empty. Example: with dealCode empty and bdealCode "B7", cmd=imchoosegoods is
        // appended, then orderId=B7.
        shareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = KWConfigManager.obtainAppUpgradeUrl();
                if (!TextUtils.isEmpty(url)) {

                    String evenCode = "200201";
                    KWIMStatistics.kwTrackPageOnClick(evenCode);

                    String urlFinal = url;

                    String cmd = "imchoosegoods";

                    String url1 = StringUtils.addUrlParam(urlFinal, "cmd", cmd);

                    String dealCode = mNoticeMsgBody.getDealCode();
                    String final2DealCode = TextUtils.isEmpty(dealCode) ? mNoticeMsgBody.getBdealCode() : dealCode;

                    String url2 = StringUtils.addUrlParam(url1, "orderId", final2DealCode);

                    KWIMRouter.kwOpenRouter((Activity) mContext, url2);
                }
            }
        });
    }


    /**
     * Fills a string resource's placeholders with args through String.format, and returns an empty
     * string when no context is held.
     */
    private String format(int resId, Object... args) {
        if (mContext == null) {
            return "";
        }
        return String.format(mContext.getString(resId), args);
    }

}
