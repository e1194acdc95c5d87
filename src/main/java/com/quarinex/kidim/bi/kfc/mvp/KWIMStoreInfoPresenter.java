/*
 * Fetches stores for a city code, district code and store name through KWIMCService and passes the
 * outcome to the attached IKWIMStoreInfoView. Results reach the view only while it is attached,
 * and detachView cancels the service before detaching, so a reply that arrives after the screen
 * leaves is not delivered.
 */
package com.quarinex.kidim.bi.kfc.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModelResponse;
import com.quarinex.kidim.bi.kfc.service.KWIMCService;

public class KWIMStoreInfoPresenter extends MvpBasePresenter<IKWIMStoreInfoView> {

    private KWIMCService service = new KWIMCService();


    public void kwFetchStoreListByCityCode(String cityCode, String districtCode, String storeName) {
        if (service == null) {
            service = new KWIMCService();
        }
        service.kwQueryStoreListByCityCode(cityCode, districtCode, storeName, new SimpleCallback<KWIMStoreModelResponse>() {
            @Override
            public void onSuccess(KWIMStoreModelResponse e) {
                super.onSuccess(e);
                if (isViewAttached()) {
                    getView().onFetchStoreListSuccess(e);
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // A failure with an empty or null message produces no view callback at all, so the
                // view must not rely on onFetchStoreListFailed alone to end a loading state.
                if (isViewAttached() && !TextUtils.isEmpty(e.getMessage())) {
                    getView().onFetchStoreListFailed(e.getMessage());
                }
            }
        });
    }


    @Override
    public void detachView() {
        if (service != null) {
            service.cancel();
        }
        super.detachView();
    }


}
