package com.quarinex.kidim.bi.productorder.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderResponseModel;
import com.quarinex.kidim.bi.productorder.service.KWIMProductOrderService;

public class KWIMProductOrderPresenter extends MvpBasePresenter<KWIMProductOrderListView> {

    private KWIMProductOrderService kwProductOrderService;

    /**
     * Presenter that loads the products of one order through KWIMProductOrderService and sends the
     * outcome to the attached KWIMProductOrderListView. A success callback either asks for a new
     * login, delivers the rows, or falls through to the failure path when content or result is
     * missing. Both callbacks drop the result if the view has been detached in the meantime.
     */
    public KWIMProductOrderPresenter() {
        this.kwProductOrderService = new KWIMProductOrderService();
    }

    public void kwObtainProductOrderListByOrderId(String orderId) {
        // An empty or null order id returns with no request and no view callback.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        kwProductOrderService.kwObtainProductOrderList(orderId
                , new SimpleCallback<KWIMProductOrderResponseModel>() {
            @Override
            public void onSuccess(KWIMProductOrderResponseModel response) {
                // A null response is ignored, and the view gets neither success nor failure for
                // it.
                if (null != response && isViewAttached()) {
                    // 1024: session expired, the user has to log in again
                    if (response.getCode() == 1024) {
                        getView().onRelogin();
                    } else if (null != response.getContent() && null != response.getContent().getResult()) {
                        getView().onObtainProductOrderListSuccess(response.getContent().getResult().getRows());
                    } else {
                        // Missing content or result is routed into onFail with a new KidException,
                        // so the view's failure callback handles it like a network error.
                        onFail(new KidException());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                // This check runs again because onFail is also called from the network layer, and
                // the view may be detached by then.
                if (null != e && isViewAttached()) {
                    getView().onObtainProductOrderListFailure(e.getMessage());
                }
            }
        });
    }
}
