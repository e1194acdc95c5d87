/*
 * Fetches the groups owned by a given user for the given type. A failure carries the server's
 * message when there is one. A reply with code 0 always reaches the view as a list, which may be
 * empty. detachView cancels the request made through mHttpService.
 */
package com.quarinex.kidim.bi.consultantfans.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.model.KWIMGroupInfoResponse;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.ArrayList;

/**
 * Fetches the groups a user owns, of a group type ("0" the consultant's own groups).
 */
public class KWIMFetchGroupListPresenter extends MvpBasePresenter<IKWIMFetchGroupListView> {
    private KidImHttpService mHttpService = new KidImHttpService();

    public void kwFetchGroupList(String uid, String type) {
        mHttpService.kwQueryGroupsByOwner(uid, type, "-1", new SimpleCallback<KWIMGroupInfoResponse>() {
            @Override
            public void onSuccess(KWIMGroupInfoResponse response) {
                // A null reply or a nonzero code counts as failure. The server's msg is passed on;
                // a null reply gives a null message.
                if (response == null || response.getCode() != 0) {
                    onFail(new KidException(response == null ? null : response.getMsg()));
                    return;
                }
                if (isViewAttached()) {
                    // Missing content or result becomes an empty list, so the success callback
                    // never gets null. An empty success, where the user owns no groups, stays
                    // distinct from a failure.
                    getView().kwFetchGroupListSuccessed(response.getContent() == null || response.getContent().getResult() == null
                            ? new ArrayList<KWIMGroupInfoResponse.KWGroupInfoObj>() : response.getContent().getResult());
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    // The message can be null, both from a null reply and from an exception
                    // without a message, so the view must cope with a null errorMsg.
                    getView().kwFetchGroupListFailure(e == null ? null : e.getMessage());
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
