package com.quarinex.kidim.bi.productorder.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderModel;

import java.util.List;

/**
 * The products a customer bought (to insert one into a chat), or why they could not be fetched.
 */
public interface KWIMProductOrderListView extends MvpView {
    void onObtainProductOrderListSuccess(List<KWIMProductOrderModel> productOrderModels);

    void onObtainProductOrderListFailure(String message);

    /**
     * The server asked for a new login.
     */
    void onRelogin();
}
