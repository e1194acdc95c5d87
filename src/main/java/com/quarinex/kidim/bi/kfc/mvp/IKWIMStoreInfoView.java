package com.quarinex.kidim.bi.kfc.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModelResponse;

/**
 * The store picker: the stores of the chosen city / district, or why they could not be fetched.
 */
public interface IKWIMStoreInfoView extends MvpView {
    void onFetchStoreListSuccess(KWIMStoreModelResponse response);

    void onFetchStoreListFailed(String msg);
}
