/*
 * Lets the host supply KF user and company details, and receive Kcsp user info.
 * refreshUserInfoFormKscp runs the host's sync hook and then refreshes the socket with the current
 * user id.
 */
package com.quarinex.kidim.external;

import android.text.TextUtils;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.chat.ChatManager;

public abstract class KWKFParamCallback {
    public abstract String getCompanyName();

    public abstract String getUserCode();

    public abstract String getUserAvatar();

    public abstract String getCompanyCode();

    public abstract String getUserState();

    public abstract void syncUserInfoFormKscp(KcspUserInfoResponse response);

    /**
     * The hook runs before the user id is read, so the refresh uses the id as it stands after the
     * hook. The socket is refreshed only when KidIm has an instance and an instrument. That
     * instrument must be a KidSocektInstrumentWrapperWithIm for the cast. An empty uid only logs.
     */
    public final void refreshUserInfoFormKscp(KcspUserInfoResponse response) {
        syncUserInfoFormKscp(response);
        if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
            String uid = ChatManager.getInstance().getChatParams().getUserId();
            if (!TextUtils.isEmpty(uid)) {
                KWLogUtils.i("urrrrrrrrrrrr:kcsp info 刷新uid信息" + uid);
                ((com.quarinex.kidim.base.bridge.socket.KidSocektInstrumentWrapperWithIm) KidIm.instance.getInstrument()).refreshSocketInfo(uid, ChatManager.getInstance().getSiteUserId(), ChatManager.getInstance().getSiteToken(), null);
            } else {
                KWLogUtils.i("urrrrrrrrrrrr:kcsp info 刷新uid信息为空，不能刷新");
            }

        }
    }

}
