/*
 * View contract for member loading whose success passes a service callback along with the members
 * result, and whose failure passes a single string.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;

/**
 * @desc V
 */
public interface IKWGroupMembersView extends MvpView {

 void kwGainGroupMembersSuccess(IKWGcPartsResult partsResult, ServiceCallback serviceCallback);
 void kwGainGroupMembersFailure(String code);
}
