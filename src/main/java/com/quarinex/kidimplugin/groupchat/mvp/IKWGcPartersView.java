/*
 * View contract for member-list loading: success gets the members result, failure a display
 * message.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;

/**
 * @function 群成员V
 */
public interface IKWGcPartersView extends MvpView{
    void onGainGcPartersSuccess(IKWGcPartsResult gcPartsResult);
    void onGainGcParterFailure(String message);
}
