/*
 * Sends a group rename through the repository and reports success or failure to the view. The
 * report is skipped if the view has detached by the time the callback runs.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

public class KWGroupNameModifyPresenter extends MvpBasePresenter<IKWGroupNameModifyView> {

    public void kwChangeGroupName(String groupId, String groupName) {

        KWGroupChatResposity.getInstance().kwChangeGroupName(groupId, groupName, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (isViewAttached()) {
                    getView().onSaveGroupNameSuccess();
                }
            }

            // As in onSuccess, this path checks isViewAttached before calling getView.
            @Override
            public void onFail(KidException e) {
                // The SimpleCallback default handling runs first. The exception then goes to the
                // view as it is, with no message extraction like the other presenters do.
                super.onFail(e);
                if (isViewAttached()) {
                    getView().onSaveGroupNameFailure(e);
                }
            }
        });
    }
}
