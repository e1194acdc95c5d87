/*
 * Asks the group-chat repository for a group's effective member list, built from database and
 * network data, and passes the outcome to the view. On success the result and the caller's
 * ServiceCallback both go to the view. On failure the view gets the exception's message, or a
 * localized default string. Nothing reaches the view if it has detached before the callback fires.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

public class KWGroupMembersFetchPresenter extends MvpBasePresenter<IKWGroupMembersView> {

    public void kwQueryGroupMemberList(String groupId, final ServiceCallback callback) {

        KWGroupChatResposity.getInstance().
                kwQueryGcPartersByUseDbAndNetDataForEffectiveMember(groupId, new SimpleCallback<IKWGcPartsResult>() {
                    @Override
                    public void onSuccess(IKWGcPartsResult result) {

                        if (isViewAttached()) {
                            // The callback is not invoked here; it is handed to the view along
                            // with the result.
                            getView().kwGainGroupMembersSuccess(result, callback);

                        }
                    }

                    @Override
                    public void onFail(KidException e) {

                        if (isViewAttached()) {

                            if (e != null && !TextUtils.isEmpty(e.getMessage())) {

                                final String message = e.getMessage();

                                getView().kwGainGroupMembersFailure(message);

                            } else {

                                // Reached when the exception is null or its message is empty. If
                                // ChatManager has no context, the default string cannot be loaded
                                // and no failure is reported to the view.
                                Context context = ChatManager.getInstance().getContext();

                                if (context != null) {
                                    getView().kwGainGroupMembersFailure(context.getString(R.string.implugin_group_member_info_query_failure));
                                }
                            }
                        }
                    }
                });
    }
}
