/*
 * Fetches the filter conditions once and reports either success or failure to the attached view.
 * The list goes to the view only when it has at least one condition. Every other outcome goes
 * through onFail to the same failure callback. detachView cancels the request made through
 * mHttpService.
 */
package com.quarinex.kidim.bi.consultantfans.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConditionModel;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.List;

/**
 * Fetches the conditions the fans list can be filtered by; none (or an error) is a failure.
 */
public class KWIMFetchFansFilterConditionPresenter extends MvpBasePresenter<IKWIMFetchFansFilterConditionView> {
    private KidImHttpService mHttpService = new KidImHttpService();

    public void kwFetchFansFilterCondition() {
        mHttpService.kwFetchFansFilterCondition(new SimpleCallback<KWIMChatTResponse<List<KWIMConditionModel>>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<List<KWIMConditionModel>> response) {
                // An empty list is treated like an error, so kwFetchFansFilterConditionSuccess
                // only ever receives a list with at least one condition. A reply with code 0 but
                // zero conditions shows the failure state.
                if (response == null || response.getCode() != 0 || response.getContent() == null
                        || response.getContent().getResult() == null || response.getContent().getResult().isEmpty()) {
                    // Calling onFail directly sends bad replies and network errors through one
                    // path; the KidException passed here carries no message.
                    onFail(new KidException());
                    return;
                }
                if (isViewAttached()) {
                    // The reply's own list is handed over as is, not copied.
                    getView().kwFetchFansFilterConditionSuccess(response.getContent().getResult());
                }
            }

            @Override
            public void onFail(KidException e) {
                // The view gets no reason for the failure, only that one occurred.
                if (isViewAttached()) {
                    getView().kwFetchFansFilterConditionFailure();
                }
            }
        });
    }

    @Override
    public void detachView() {
        mHttpService.cancel();
        super.detachView();
    }
}
