/*
 * Performs member management for a manager view. Removing members and transferring the owner role
 * both call the repository's manage method with the group id, a list of member requests and an
 * operation number, 1 for removal and 11 for transfer. Results are relayed as success or failure
 * callbacks; failures use the exception message when present, otherwise a fallback, or an empty
 * string if the chat manager has no context. Failure handlers return at once when the view is
 * detached.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

import java.util.List;

/**
 * 群成员管理
 */
public class KWGroupMemberManagerPresenter extends MvpBasePresenter<IKWGroupMemberManager> {

    /**
     * 删除群成员
     *
     * @param gcId            群ID
     * @param delGcPartersIds 删除的群成员
     */
    public void delGroupMember(final String gcId, List<KWGcPartersRequest> delGcPartersIds) {
        // Operation number 1 selects removal in the repository call; the success String is not
        // passed on to the view.
        KWGroupChatResposity.getInstance().kwMangerGcParters(gcId, delGcPartersIds, 1, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().onManagerGroupMemberSuccess();
                }
            }

            @Override
            public void onFail(KidException kidException) {
                // Returns before building any message when the view is gone, so no context lookup
                // or resource read happens after detach.
                if (!isViewAttached()) {
                    return;
                }
                // A null exception and an empty message are treated alike and take the fallback
                // path.
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            // Localized resource fallback used when the exception has no usable
                            // message and a context exists.
                            getView().onManagerGroupMemberFailure(context.getString(R.string.implugin_del_group_member));
                        }
                    } else {
                        if (isViewAttached()) {
                            // With no context available, the view still gets a failure call, but
                            // with an empty message.
                            getView().onManagerGroupMemberFailure("");
                        }
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onManagerGroupMemberFailure(message);
                    }
                }
            }
        });
    }

    /**
     * 转让群主权限
     *
     * @param gcId                  群ID
     * @param listRequests 新群主Id
     */
    public void kwTransferChairManAuthority(final String gcId, List<KWGcPartersRequest> listRequests) {
        // Same call as removal but with operation number 11; per the method's doc the list holds
        // the new owner's member request.
        KWGroupChatResposity.getInstance().kwMangerGcParters(gcId, listRequests, 11, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().onTransferChairManAuthoritySuccess();
                }
            }

            @Override
            public void onFail(KidException kidException) {
                // Same early exit as removal, so a detached view gets no failure call.
                if (!isViewAttached()) {
                    return;
                }
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            // Transfer uses a fixed literal fallback instead of a resource, chosen
                            // only when a context exists; otherwise the view gets an empty string.
                            getView().onTransferChairManAuthorityFailure("设置新群主失败");
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().onTransferChairManAuthorityFailure("");
                        }
                    }
                } else {
                    // A non-empty exception message is forwarded unchanged to the transfer failure
                    // callback.
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onTransferChairManAuthorityFailure(message);
                    }
                }
            }
        });
    }
}
