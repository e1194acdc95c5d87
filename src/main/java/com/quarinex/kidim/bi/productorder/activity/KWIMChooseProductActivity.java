/*
 * Lets the user pick products from one order and share the first one picked. initData reads the
 * order id and asks the presenter for that order's products. The success callback fills a
 * multi-select list, and selection changes come back as KWIMProductOrderSelectedEvent. That event
 * decides whether the confirm button is enabled, and clicking the button shares the first selected
 * product as a commodity link. The bus also delivers login events, which refetch the list, and
 * chat messages, which can close the screen.
 */
package com.quarinex.kidim.bi.productorder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.util.ControlFastClickUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMShare;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.tools.KWNavKtalkActionFactory;
import com.quarinex.kidim.bi.productorder.adapter.KWIMCommonOrderListAdapter;
import com.quarinex.kidim.bi.productorder.event.KWIMProductOrderSelectedEvent;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderModel;
import com.quarinex.kidim.bi.productorder.mvp.KWIMProductOrderListView;
import com.quarinex.kidim.bi.productorder.mvp.KWIMProductOrderPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class KWIMChooseProductActivity extends BaseActivity implements KWIMProductOrderListView, View.OnClickListener{

    private TitleBarLayout mTitleBar;
    private RecyclerView mRvProductOrderList;
    private String mOrderId;
    private TextView mTvSure;
    /**
     * This is rebuilt on every selection event, so it always mirrors the latest selection the
     * adapter reported. It stays null until the first such event arrives.
     */
    private List<KWIMProductOrderModel> kwProductOrderSelectedModels;

    private KWIMProductOrderPresenter productOrderPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData calls the presenter, so it must be created and attached by the time initData
        // runs.
        productOrderPresenter = new KWIMProductOrderPresenter();
        productOrderPresenter.attachView(this);
        super.onCreate(savedInstanceState);
        // Registration lets the onEventMainThread handlers below receive bus events until
        // onDestroy unregisters them.
        Events.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100065");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_product_order_multiple_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra leaves mOrderId null, and the fetch is still requested with it.
            mOrderId = getIntent().getStringExtra("orderId");
            productOrderPresenter.kwObtainProductOrderListByOrderId(mOrderId);

        }
    }

    @Override
    public void initView(View view) {
        kwInitTitle();
        mRvProductOrderList = findViewById(R.id.rv_kidim_order_select_list);
        mRvProductOrderList.setLayoutManager(new LinearLayoutManager(this));
        mTvSure = findViewById(R.id.tv_sure_order_list);
        // Clicks on the confirm button are routed through the utility to onClick below.
        ControlFastClickUtils.onClick(mTvSure,this);
    }


    private void kwInitTitle() {
        mTitleBar = findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle(getString(R.string.im_select_product));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }


    @Override
    public void bindData(Bundle savedInstanceState) {
    }

    @Override
    public void onObtainProductOrderListSuccess(List<KWIMProductOrderModel> productOrderModels) {
        // With no products the RecyclerView keeps no adapter, so the screen stays blank.
        if (productOrderModels == null || productOrderModels.isEmpty()) {
            return;
        }
        // 1: multiple selection mode
        KWIMCommonOrderListAdapter adapter = new KWIMCommonOrderListAdapter(this, 1);
        adapter.addItems(productOrderModels);
        mRvProductOrderList.setAdapter(adapter);

    }

    @Override
    public void onObtainProductOrderListFailure(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if (productOrderPresenter != null) {
            productOrderPresenter.detachView();
        }
    }

    @Override
    public void onRelogin() {
        reLogin();
    }


    /**
     * Only an event carrying a non-empty list changes anything. Otherwise the previous selection
     * and button state remain. For example, if three models arrive and one is selected, the list
     * holds one model and the button turns pink and enabled. If none are selected, the button
     * turns grey and disabled.
     */
    public void onEventMainThread(KWIMProductOrderSelectedEvent event) {
        if (event != null) {
            List<KWIMProductOrderModel> productOrderModels = event.getProductOrderModels();
            if (productOrderModels != null && !productOrderModels.isEmpty()) {
                kwProductOrderSelectedModels = new ArrayList<>();
                for (KWIMProductOrderModel model : productOrderModels) {
                    if (model != null && model.isSelected()) {
                        kwProductOrderSelectedModels.add(model);
                    }
                }
                boolean isCanSure = !kwProductOrderSelectedModels.isEmpty();
                mTvSure.setBackgroundColor(getResources().getColor(isCanSure ? R.color.kidim_FF6EA2 : R.color.kidim_CCCCCC));
                mTvSure.setEnabled(isCanSure);
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Login events from other screens carry a different id and are ignored.
        if(event.getEventid() != provideId()){
            return;
        }
        // After a relogin the list is fetched again, but only if an order id was received.
        if (productOrderPresenter != null && !TextUtils.isEmpty(mOrderId)) {
            productOrderPresenter.kwObtainProductOrderListByOrderId(mOrderId);
        }
    }

    public void onEventMainThread(ChatMsg msg) {
        // Any chat message whose sender id equals the current user's id closes this screen.
        if (msg != null && TextUtils.equals(msg.getFromUserID(), ChatManager.getInstance().getUserId())) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure_order_list) {
            KWIMStatistics.kwTrackPageOnClick("200200");
            // Only the first selected model is shared, even when several are selected.
            if (kwProductOrderSelectedModels != null && !kwProductOrderSelectedModels.isEmpty()) {
                new ArrayList<>();
                KWIMProductOrderModel productOrderModel = kwProductOrderSelectedModels.get(0);
                // The share link is derived only from the product's SKU id. Title and logo are
                // passed separately.
                String url = KWNavKtalkActionFactory.getCommodityLinkRule(productOrderModel.getItemSkuId());
                KWIMShare.kwOpenOrderShare(this, productOrderModel.getItemTitle(), url, productOrderModel.getItemLogo());
            }
        }
    }
}
