/*
 * Loads a paged list of orders through KWIMCService and flattens each page into adapter rows. Each
 * order becomes a type 1 row followed by a type 2 row per product; type 3 rows separate orders and
 * open every page after the first. The refresh base class asks for pages through createService,
 * and kwQueryOrderList converts each response and returns the rows with the next start value.
 * Tapping a row opens a share dialog for that row's model. An empty first page and an unsuccessful
 * response are both reported back through the service with different codes.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.kfc.adapter.KWIMOrderListAdapter;
import com.quarinex.kidim.bi.kfc.dialog.KWIMShareOrderDialog;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderContentModel;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderModel;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderModelResponse;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderProductModel;
import com.quarinex.kidim.bi.kfc.service.KWIMCService;

import java.util.ArrayList;
import java.util.List;

public class KWIMOrderListFragment extends RefreshListFragment<KWIMOrderModel> {

    private String mBusinessKey;
    private String mMsgId;
    private KWIMCService kidImHttpService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBusinessKey = getArguments().getString("businessKey");
            mMsgId = getArguments().getString("msgId");
        }
    }

    @Override
    protected ItemAdapter<KWIMOrderModel> createAdapter() {
        KWIMOrderListAdapter orderListAdapter = new KWIMOrderListAdapter();
        // Null models are ignored. Otherwise the click is tracked and the share dialog is shown in
        // this fragment's child fragment manager.
        orderListAdapter.setOnClickOrderListItemListener(new KWIMOrderListAdapter.IKWIMOnClickOrderListItemListener() {
            @Override
            public void kwOnClick(KWIMOrderModel orderModel) {
                if (orderModel != null){
                    KWIMStatistics.kwTrackPageOnClick("200202");
                    KWIMStatisTracker.kwimClick("1589968191581", "1589968881600",null);
                    KWIMShareOrderDialog.getInstance(orderModel).show(getChildFragmentManager(),null);

                }
            }
        });
        return orderListAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired between onResume and onPause.
        KWIMStatistics.kwTrackPageOnResume("100066");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    protected ItemService<KWIMOrderModel> createService() {
        return new ItemService<KWIMOrderModel>() {
            @Override
            public void getPageData(final int start, int count, final ServiceCallback<KWIMOrderModel> callback) {
                // count is not forwarded; the request sends only start.
                kwQueryOrderList(start, callback);
            }
        };
    }

    @Override
    protected View createEmptyView(LinearLayout parentView) {
        // With attachToRoot true, the empty layout is added into parentView and parentView itself
        // is returned.
        return LayoutInflater.from(getContext()).inflate(R.layout.im_order_list_empty, parentView, true);
    }

    private void kwQueryOrderList(final int start, final ServiceCallback<KWIMOrderModel> callback) {
        if (kidImHttpService == null) {
            kidImHttpService = new KWIMCService();
        }
        kidImHttpService.kwQueryOrderList(start, new SimpleCallback<KWIMOrderModelResponse>() {
            @Override
            public void onSuccess(KWIMOrderModelResponse kwimOrderModelResponse) {
                super.onSuccess(kwimOrderModelResponse);
                // Only a non-null, successful response is converted. Anything else is reported
                // with code "0" and routed to onFail.
                if (kwimOrderModelResponse != null && kwimOrderModelResponse.success()) {
                    if (kwimOrderModelResponse.getContent() != null && kwimOrderModelResponse.getContent().getResult() != null) {
                        List<KWIMOrderContentModel> orderContentModelList = kwimOrderModelResponse.getContent().getResult().getOrderList();
                        boolean hasMore = false;
                        List<KWIMOrderModel> itemListData = new ArrayList<>();
                        if (orderContentModelList != null && !orderContentModelList.isEmpty()) {
                            // a full page of 10 orders means more may follow
                            hasMore = orderContentModelList.size() >= 10;
                            // Later pages open with a separator because no separator follows the
                            // last order of the previous page.
                            if (start > 0) {
                                KWIMOrderModel orderModelSeparate = new KWIMOrderModel();
                                orderModelSeparate.setViewHolderType(3);
                                itemListData.add(orderModelSeparate);
                            }
                            KWIMOrderContentModel orderContentModel;
                            for (int i = 0; i < orderContentModelList.size(); i++) {
                                orderContentModel = orderContentModelList.get(i);
                                if (orderContentModel != null) {
                                    KWIMOrderModel orderModelGroup = new KWIMOrderModel();
                                    orderModelGroup.setViewHolderType(1);
                                    orderModelGroup.setDealcode(orderContentModel.getDealcode());
                                    orderModelGroup.setStateString(orderContentModel.getStateString());
                                    itemListData.add(orderModelGroup);
                                    // Orders whose trade list is null or empty still produce their
                                    // type 1 row, but no product rows.
                                    if (orderContentModel.getTradelist() != null && !orderContentModel.getTradelist().isEmpty()) {
                                        for (KWIMOrderProductModel orderProductModel : orderContentModel.getTradelist()) {
                                            if (orderProductModel != null) {
                                                KWIMOrderModel orderModelItem = new KWIMOrderModel();
                                                // Each product row copies its order's fields as well
                                                // as its own product fields. That way a single model
                                                // carries everything the click handler passes to the
                                                // share dialog.
                                                orderModelItem.setBdealcode(orderContentModel.getBdealcode());
                                                orderModelItem.setDealcode(orderContentModel.getDealcode());
                                                orderModelItem.setStateString(orderContentModel.getStateString());
                                                orderModelItem.setState(orderContentModel.getState());
                                                orderModelItem.setDealtype(orderContentModel.getDealtype());
                                                orderModelItem.setPayment(orderContentModel.getPayment());
                                                orderModelItem.setGentime(orderContentModel.getGentime());
                                                orderModelItem.setDealtypeString(orderContentModel.getDealtypeString());

                                                orderModelItem.setLogo(orderProductModel.getLogo());
                                                orderModelItem.setNumber(orderProductModel.getNumber());
                                                orderModelItem.setSkuid(orderProductModel.getSkuid());
                                                orderModelItem.setPrice(orderProductModel.getPrice());
                                                orderModelItem.setTitle(orderProductModel.getTitle());
                                                orderModelItem.setViewHolderType(2);
                                                itemListData.add(orderModelItem);
                                            }
                                        }
                                    }
                                    // Separators go only between orders, not after the last one.
                                    // For example, three orders yield two separators on the first
                                    // page and three on any later page.
                                    if (i != orderContentModelList.size() - 1) {
                                        KWIMOrderModel orderModelSeparate = new KWIMOrderModel();
                                        orderModelSeparate.setViewHolderType(3);
                                        itemListData.add(orderModelSeparate);
                                    }
                                }
                            }
                        } else {
                            // An empty result is reported with code "1" only on the first page. An
                            // empty later page just ends paging.
                            if (start == 0) {
                                kidImHttpService.reportQueryOrderListException2Nlp(mBusinessKey, "1", mMsgId, null);
                            }
                        }
                        // The next start is start + 1 when the page was full, otherwise 0. For
                        // example, start 0 with 10 orders passes 1, and start 2 with 4 orders
                        // passes 0. An empty page passes an empty list with 0.
                        callback.onSuccess(start, hasMore ? start + 1 : 0, itemListData);
                    }
                } else {
                    kidImHttpService.reportQueryOrderListException2Nlp(mBusinessKey, "0", mMsgId, null);
                    // A new KidException goes through this callback's own onFail, so the list's
                    // callback is told about the failure too.
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any order query still running when the fragment is destroyed.
        if (kidImHttpService != null) {
            kidImHttpService.cancel();
        }
    }
}
