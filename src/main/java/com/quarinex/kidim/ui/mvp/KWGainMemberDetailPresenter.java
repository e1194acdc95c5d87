/*
 * Fetches one member's details over HTTP and reports the mobile number to the view, or a
 * KidException on any failure. Each case without a phone number is routed through the callback's
 * own onFail, so the view always goes through one failure path. Detaching the view cancels the
 * service's pending work.
 */
package com.quarinex.kidim.ui.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.model.KWMemberDetailResponse;
import com.quarinex.kidim.service.KidImHttpService;

public class KWGainMemberDetailPresenter extends MvpBasePresenter<IKWGainMemberDetailView> {

    /**
     * Created once per presenter and used both for the request and for cancelling in detachView.
     */
    private KidImHttpService mKidImHttpService;

    public KWGainMemberDetailPresenter() {
        mKidImHttpService = new KidImHttpService();
    }

    public void gainMemberDetail(String userId) {
        mKidImHttpService.gainMemberDetail(userId, new SimpleCallback<KWMemberDetailResponse>() {
            @Override
            public void onSuccess(KWMemberDetailResponse response) {
                if(response != null) {
                    KWMemberDetailResponse.KWMemberDetail kwMemberDetail = response.getData();
                    if(kwMemberDetail != null) {
                        String phone = kwMemberDetail.getMobile();
                        // A response without a phone number counts as a failure, with an exception
                        // that carries no message.
                        if(!TextUtils.isEmpty(phone)){
                            if(isViewAttached()) {
                                // A phone number that arrives after detach is dropped.
                                getView().onGainMemberDetailSuccess(phone);
                            }
                        }
                        else {
                            KidException kidException = new KidException();
                            onFail(kidException);
                        }
                    }
                    else {
                        // Details are missing, so the exception takes the response's own message.
                        KidException kidException = new KidException(response.getMessage());
                        onFail(kidException);
                    }
                }
                else {
                    KidException kidException = new KidException();
                    onFail(kidException);
                }
            }

            @Override
            public void onFail(KidException e) {
                // The base callback's handling runs before the view is told, and the view hears
                // only while attached.
                super.onFail(e);
                if(isViewAttached()){
                    getView().onGainMemberDetailFailure(e);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The service is cancelled after the base detach, so late callbacks are cut off by this
        // cancel as well as by the isViewAttached checks.
        if(mKidImHttpService != null) {
            mKidImHttpService.cancel();
        }
    }
}
