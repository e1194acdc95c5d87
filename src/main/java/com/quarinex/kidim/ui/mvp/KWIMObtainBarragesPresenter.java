/*
 * Requests up to ten join-group message entries for the current user and shows them as barrages on
 * the attached view. The request carries the cached location, an optional business key and the
 * last stored request time. The server's returned time is saved to preferences and sent as the
 * request time on the next call, but only when rows come back. Empty or missing results and
 * network failures all reach the view as one failure callback.
 */
package com.quarinex.kidim.ui.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowRequest;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.PreferencesUtil;

public class KWIMObtainBarragesPresenter extends MvpBasePresenter<IKWObtainBarragesView> {

    private KidImHttpService mKidImHttpService;

    public KWIMObtainBarragesPresenter() {
        mKidImHttpService = new KidImHttpService();
    }

    public void kwObtainBarrageList(Context context, String businessKey) {
        KWIMJoinGroupMsgFlowRequest request = new KWIMJoinGroupMsgFlowRequest();
        // Only a cached location is read, so when none is cached the request goes without
        // coordinates. An empty latitude or longitude is skipped on its own.
        KidLocation location = KidLocationManager.getInstance(context).requestLocationOnlyCache();
        if(location != null) {
            if(!TextUtils.isEmpty(location.getLatitude())) {
                request.setLat(location.getLatitude());
            }
            if(!TextUtils.isEmpty(location.getLongitude())) {
                request.setLng(location.getLongitude());
            }
        }

        if(!TextUtils.isEmpty(businessKey)) {
            request.setBusinessKey(businessKey);
        }

        request.setUid(ChatManager.getInstance().getUserId());
        // The limit is sent as the string "10", not as a number.
        request.setLimit("10");

        String lastRequestTime = PreferencesUtil.kwGetRequestJoinGroupMsgFlowTime(context);
        // The stored time is passed through a KWIMUtils helper for the case where nothing has been
        // stored yet, and the result becomes this request's time.
        lastRequestTime = KWIMUtils.kwGetYesterDayTimeIfLastTimeIsEmpty(lastRequestTime);
        request.setRequestTime(lastRequestTime);

        mKidImHttpService.kwGetJoinGroupChatMsgFlow(request, new SimpleCallback<KWIMJoinGroupMsgFlowResponse>(){
            @Override
            public void onSuccess(KWIMJoinGroupMsgFlowResponse response) {
                // Once the view is detached the response is ignored, and the stored time is not
                // updated either.
                if(!isViewAttached()){
                    return;
                }
                if(response != null && response.getContent() != null && response.getContent().getResult() != null){
                    // An empty row list counts as a failure and returns before the time is saved,
                    // so the next call sends the same request time again.
                    if(response.getContent().getResult().getRows() == null || response.getContent().getResult().getRows().isEmpty()){
                        getView().obtainBarrageListFailured();
                        return;
                    }
                    if(!TextUtils.isEmpty(response.getContent().getResult().getNowTime())){
                        // The server's current time replaces the stored one. For example, if a
                        // call sent time A and got rows with nowTime B, the next call sends B.
                        PreferencesUtil.kwPutRequestJoinGroupMsgFlowTime(getView().getContext(), response.getContent().getResult().getNowTime());
                    }
                    getView().obtainBarrageListSuccessed(response.getContent().getResult().getRows());
                }
                else {
                    getView().obtainBarrageListFailured();
                }
            }

            @Override
            public void onFail(KidException e) {
                if(isViewAttached()) {
                    getView().obtainBarrageListFailured();
                }
            }
        });
    }
}
