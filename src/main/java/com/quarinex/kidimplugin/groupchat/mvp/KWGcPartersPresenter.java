/*
 * Loads one group's member list for a members view. kwQueryGcParters asks the shared repository
 * singleton for the group's members and relays the outcome through an anonymous callback. On
 * failure the view gets the exception's message, or a localized fallback when that message is
 * missing or empty. Each delivery first checks that the view is still attached, so replies
 * arriving after detach are dropped.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

/**
 * @function 群成单管理
 */
public class KWGcPartersPresenter extends MvpBasePresenter<IKWGcPartersView> {

    public void kwQueryGcParters(String gcId) {
        //获取群成员列表信息
        KWGroupChatResposity.getInstance().kwQueryGcPartersByUseDbAndNetDataForEffectiveMember(gcId, new SimpleCallback<IKWGcPartsResult>() {
            @Override
            public void onSuccess(IKWGcPartsResult gcPartsResult) {
                // The view may be detached by the time the repository answers, so each delivery is
                // guarded.
                if (isViewAttached()) {
                    getView().onGainGcPartersSuccess(gcPartsResult);
                }
            }

            @Override
            public void onFail(KidException kidException) {
                // A null exception and an empty message both take the fallback path; if the chat
                // manager has no context here, the view gets no failure call at all.
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null && isViewAttached()) {
                        getView().onGainGcParterFailure(context.getString(R.string.implugin_group_member_info_query_failure));
                    }
                } else {
                    // A non-empty message is passed through as is, without the context lookup.
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onGainGcParterFailure(message);
                    }
                }
            }
        });
    }

}
