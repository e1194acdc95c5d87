/*
 * Drives the customer-service presenter from app login events: the constructor attaches this
 * object as the presenter's user-info view, onAppLoginAfter sets the state to online and fetches
 * user info, and onAppLogoutBefore reports log-out. The user-info result callbacks are left empty.
 */
package com.quarinex.kidim.chat;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.remind.KWIMHeadsUpBroadCastManager;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.bi.kfb.module.UserState;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.bi.kfb.mvp.KfUserInfoViews;

public class AppLoginManager implements KfUserInfoViews {

    KfPresenter kfPresenter;
    public AppLoginManager(){
        kfPresenter = new KfPresenter();
        kfPresenter.attach(null,this);
    }

    public void onAppLoginAfter(){
        kfPresenter.changUserState(UserState.ON_LINE);
        kfPresenter.fetchKcspUserInfo(true);
    }

    public void onAppLogoutBefore(){
        // When KWIMHeadsUpBroadCastManager.aborted is set, the log-out state change is skipped and
        // only a log line is written.
        if(KWIMHeadsUpBroadCastManager.aborted){
            KWLogUtils.i("urrrrrrrrrrr:"+"已经被踢出，不调用离线");

        }else{
            KWLogUtils.i("urrrrrrrrrrr:"+"没有被踢出，调用退出");
            kfPresenter.changUserState(UserState.LOG_OUT);
        }
    }

    @Override
    public void OnUserInfoSuccess(KcspUserInfoResponse kcspUserInfoResponse) {

    }

    @Override
    public void OnUserInfoFail(String s) {

    }
}
