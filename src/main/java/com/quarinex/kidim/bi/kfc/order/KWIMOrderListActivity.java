/*
 * Shows the user's orders in a paged list and lets them pick one for the chat: tapping a row
 * builds a ChatCommodityOrderMsgBody, posts it on the event bus and closes the screen.
 * RecyclerBaseActivity drives loading by calling sendRequestData for the first page and
 * sendRequestLoadMoreData for later ones; both ask KWIMCService for pages of 10 and report through
 * executeOnLoadDataSuccess or executeOnLoadDataError, each followed by executeOnLoadFinish.
 * OrderAdapter binds each KWIMChatOrderInfo into an OrderInfoHolder row, and fromFenToYuan divides
 * the fee by 100 for the price label.
 */
package com.quarinex.kidim.bi.kfc.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.kfc.KWCUtil;
import com.quarinex.kidim.bi.kfc.service.KWIMCService;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.BackToTopView;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.RecyclerBaseActivity;
import com.quarinex.kidim.util.KWImToast;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Pattern;

public class KWIMOrderListActivity extends RecyclerBaseActivity<KWIMChatOrderInfo> {

    private KWIMCService mService = new KWIMCService();
    private RelativeLayout rlRoot;

    /**
     * Starts the screen with a bare intent and no extras, which fits initData reading nothing.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, KWIMOrderListActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initTitle();
        rlRoot = findViewById(R.id.rl_root);
        rlRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        // Text for the error layout when the list is empty; needShowEmptyNoData returning true
        // turns that state on.
        mErrorLayout.setNoDataContent("您目前无订单信息，快去下单吧~");

        BackToTopView backtotop = (BackToTopView) findViewById(R.id.back_to_top);
        backtotop.setRecyclerView(mRecyclerView, 5);
    }

    private void initTitle() {
        loadTitleBar(R.id.layout_titlebar, "选择订单");
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setRightActionVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KWIMStatistics.kwTrackPageOnClick("200045");
    }

    @Override
    protected boolean needShowEmptyNoData() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100016");

    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_notice_msg_detail;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected KWRecyclerLoadMoreAdapter<KWIMChatOrderInfo> getListAdapter() {
        return new OrderAdapter(mContext);
    }

    @Override
    protected void sendRequestData() {
        requestOrderList();
    }

    private void requestOrderList() {
        // First page uses size 10, page 1 and a third argument of 0, while load more passes 1;
        // what that flag selects is decided inside KWIMCService.
        mService.getOrderList(10, 1, 0, new SimpleCallback<KWIMChatTResponse<List<KWIMChatOrderInfo>>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<List<KWIMChatOrderInfo>> e) {
                // success() must be true and every level down to the result non-null; anything
                // else is routed into onFail, so both outcomes end in executeOnLoadFinish. For
                // example, a reply with content but a null result goes to onFail carrying the
                // server's message.
                if (e != null && e.success() && e.getContent() != null && e.getContent().getResult() != null) {
                    List<KWIMChatOrderInfo> data = e.getContent().getResult();
                    executeOnLoadDataSuccess(data);
                    executeOnLoadFinish();
                } else {
                    // When the response itself is null there is no message to carry, so the
                    // exception is built with null.
                    String message = e != null ? e.getMessage() : null;
                    onFail(new KidException(message));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // executeOnLoadFinish follows the error just as it follows success, so the base
                // class sees every request end.
                executeOnLoadDataError(null);
                executeOnLoadFinish();
                KWImToast.toast(mContext, e.getMessage());
            }
        });
    }

    @Override
    protected void sendRequestLoadMoreData() {
        requestLoadMoreOrderList();
    }

    private void requestLoadMoreOrderList() {
        // The next page comes from the base class's mCurrentPage: after page 1 has loaded,
        // mCurrentPage 1 gives page 2. This method does not advance mCurrentPage itself and relies
        // on the base class for that.
        int page = mCurrentPage + 1;
        mService.getOrderList(10, page, 1, new SimpleCallback<KWIMChatTResponse<List<KWIMChatOrderInfo>>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<List<KWIMChatOrderInfo>> e) {
                if (e != null && e.success() && e.getContent() != null && e.getContent().getResult() != null) {
                    List<KWIMChatOrderInfo> data = e.getContent().getResult();
                    executeOnLoadDataSuccess(data);
                    executeOnLoadFinish();
                } else {
                    String message = e != null ? e.getMessage() : null;
                    onFail(new KidException(message));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                executeOnLoadDataError(null);
                executeOnLoadFinish();
                KWImToast.toast(mContext, e.getMessage());
            }
        });
    }

    @Override
    protected boolean isLogin() {
        // A null or empty user id from ChatManager counts as logged out.
        return !TextUtils.isEmpty(ChatManager.getInstance().getUserId());
    }

    private class OrderAdapter extends KWRecyclerLoadMoreAdapter<KWIMChatOrderInfo> {

        public OrderAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            // Only view type 0 gets an order row; every other type is created by the parent
            // adapter.
            if (viewType == 0) {
                return new OrderInfoHolder(mInflater.inflate(R.layout.im_order_choose_item, parent, false));
            }
            return super.onCreateRealViewHolder(parent, viewType);
        }

        @Override
        public void onBindRealViewHolder(RecyclerView.ViewHolder hold, int position) {
            // Read before the holder type is checked, so position must be a valid index into
            // mDatas for every bound holder.
            final KWIMChatOrderInfo info = mDatas.get(position);
            if (hold instanceof KWIMOrderListActivity.OrderInfoHolder) {
                KWIMOrderListActivity.OrderInfoHolder holder1 = (KWIMOrderListActivity.OrderInfoHolder) hold;
                if (position == getDataSize() - 1) {
                    holder1.tvLine.setVisibility(View.VISIBLE);
                }
                holder1.tvOrderCode.setText(info.getDealCode());
                holder1.tvOrderPrice.setText("¥" + fromFenToYuan(info.getDealTotalFee()));
                // The raw generation time goes through KWCUtil to get milliseconds before it is
                // formatted for the row.
                long timeMillis = KWCUtil.checkTimeInMillis(info.getDealGenTime());
                String time = KWCUtil.formatDateFromMillis5(timeMillis);
                holder1.tvOrderTime.setText(time);
                holder1.tvOrderStatus.setText(info.getDealState());
                KWIMImageLoadUtils.displayImage(holder1.ivOrder, info.getOnePic());
                holder1.rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message body gets the raw fee and raw time from the order, not the
                        // formatted text shown in the row.
                        ChatCommodityOrderMsgBody orderMsg = ChatMsgBuilder.buildChatOrderMsgBody(info.getDealCode(), info.getDealTotalFee(), info.getDealGenTime(), info.getDealState(), info.getOnePic());
                        KWIMStatistics.kwTrackPageOnClick("200046");
                        // The event bus is the only way the choice leaves this screen; no activity
                        // result is set before finish.
                        Events.post(orderMsg);
                        finish();
                    }
                });
            }
        }

        @Override
        public boolean needLoadMore() {
            // Always true, so the adapter keeps offering to load the next page.
            return true;
        }
    }

    static class OrderInfoHolder extends RecyclerView.ViewHolder {

        private LinearLayout rlItem;
        private ImageView ivOrder;
        private TextView tvOrderCode;
        private TextView tvOrderPrice;
        private TextView tvOrderTime;
        private TextView tvOrderStatus;
        private TextView tvLine;

        public OrderInfoHolder(final View convertView) {
            super(convertView);
            rlItem = (LinearLayout) convertView.findViewById(R.id.rl_item);
            ivOrder = convertView.findViewById(R.id.order_picture);
            tvOrderCode = convertView.findViewById(R.id.tv_order_id);
            tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
            tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            tvLine = (TextView) convertView.findViewById(R.id.tv_line);
        }
    }

    /**
     * Divides an integer string by 100 and formats it with the default locale's NumberFormat. For
     * example, "12345" gives "123.45", and "100" gives "1" because the default format drops
     * trailing zeros; with grouping in the locale, "123456" gives "1,234.56". Null or empty input
     * gives "", and text that is not a whole number, such as "12.5", is returned unchanged.
     */
    private String fromFenToYuan(String val) {
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        Pattern pattern = Pattern.compile("\\-?[0-9]+");
        if (pattern.matcher(val).matches()) {
            // Dividing an integer by 100 is always exact with at most two decimals, so setScale(2)
            // never needs a rounding mode here.
            BigDecimal decimal = new BigDecimal(val).divide(new BigDecimal(100)).setScale(2);
            val = NumberFormat.getInstance().format(decimal);
        }
        return val;
    }
}
