/*
 * Loads one page of the contacts that belong to a group send. The query is built from the
 * arguments plus the current user and app code from ChatManager, then sent through
 * KWMASSHttpService. The attached view gets the result or the error, together with the caller's
 * callback and paging values. detachView also cancels the HTTP service.
 */
package com.quarinex.kidim.bi.massend.mvp;

import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.massend.model.KWMassContactIdListResponse;
import com.quarinex.kidim.bi.massend.model.KWMassContactIdListsRequestParam;
import com.quarinex.kidim.bi.massend.model.KWMassSendContactPerson;
import com.quarinex.kidim.bi.massend.service.KWMASSHttpService;
import com.quarinex.kidim.chat.ChatManager;

import java.util.ArrayList;

public class KWMassContactPersonListPresenter extends MvpBasePresenter<KWMassContactPersonListView> {
    private KWMASSHttpService mKwmassHttpService = new KWMASSHttpService();

    /**
     * page is not sent to the server, only start and limit; it is passed back to the view so the
     * caller can match the reply to its request.
     */
    public void getContactIdList(int gid, String groupSendId, String sceneType, final int page, final int start, final int limit, final ServiceCallback serviceCallback) {
        KWMassContactIdListsRequestParam requestParam = new KWMassContactIdListsRequestParam();
        requestParam.setGId(gid);
        requestParam.setGroupSendId(groupSendId);
        requestParam.setFromUserId(ChatManager.getInstance().getUserId());
        requestParam.setSceneType(sceneType);
        requestParam.setAppCode(ChatManager.getInstance().getAppCode());
        requestParam.setStart(start);
        requestParam.setLimit(limit);
        mKwmassHttpService.kwQueryContactIdList(requestParam, new SimpleCallback<KWMassContactIdListResponse>() {
            @Override
            public void onSuccess(KWMassContactIdListResponse response) {
                // A code other than 0 is wrapped in a KidException with the server message and
                // sent through onFail. A missing content or result goes the same way, so the view
                // sees one failure path.
                if (response.getCode() == 0) {
                    KWMassContactIdListResponse.KWMassContactIdListContent kwMassContactIdListContent = response.getContent();
                    if (kwMassContactIdListContent != null && kwMassContactIdListContent.getResult() != null) {
                        // The contact list is handed to the view as is and may be null.
                        ArrayList<KWMassSendContactPerson> result = kwMassContactIdListContent.getResult().getContactUserIdList();
                        // The reply can arrive after the view has gone, and in that case the
                        // result is dropped.
                        if (isViewAttached()) {
                            getView().onGainContactPersonListSuccess(result, serviceCallback, page, start, limit);
                        }
                    } else {
                        onFail(new KidException());
                    }
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().onGainContactPersonListFail(e, serviceCallback);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mKwmassHttpService != null) {
            mKwmassHttpService.cancel();
        }
    }
}
