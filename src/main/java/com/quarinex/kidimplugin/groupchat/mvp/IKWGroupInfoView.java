/*
 * View contract for group info loading: success delivers the info result, failure a display
 * message.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;

public interface IKWGroupInfoView extends MvpView {
    void onGroupInfoSuccess(IKWGroupInfoResult gcInfoResult);
    void onGroupInfoFailure(String message);
}
