/*
 * Callbacks a customer-facing chat screen implements to receive customer info results and
 * invite-comment failures.
 */
package com.quarinex.kidim.bi.kfb.mvp;

import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;

public interface KfCustomerViews extends IKViews {
    void OnCustomerInfoSuccess(ChatCustomerInfoResponse.CustomerInfo info,Object extra);

    void OnCustomerInfoFail(String msg);

    void onInviteCustomerFail(String msg);

}
