package com.lorlera.customapplication.modle.im;

import android.content.Context;

import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.bi.kfb.module.UserState;
import com.quarinex.kidim.external.KWKFParamCallback;

/**
 * The signed-in user as the customer-service desk's agent, read where the login and the store choice keep it: the
 * employee number is the agent's code, the store the company.
 */
public class ImKfParamCallback extends KWKFParamCallback {

    private final Context context;

    public ImKfParamCallback(Context context) {
        this.context = context;
    }

    @Override
    public String getCompanyName() {
        return new SharePreferenceUtil(context).getStoreName();
    }

    @Override
    public String getUserCode() {
        return new SharePreferenceUtil(context).getEmpleeNo();
    }

    @Override
    public String getUserAvatar() {
        return new SharePreferenceUtil(context).getAvatar();
    }

    @Override
    public String getCompanyCode() {
        return new SharePreferenceUtil(context).getStoreCode();
    }

    @Override
    public String getUserState() {
        return String.valueOf(UserState.ON_LINE);
    }

    /** The desk's screens show its answer themselves; the user stays the one the login keeps. */
    @Override
    public void syncUserInfoFormKscp(KcspUserInfoResponse response) {
    }
}
