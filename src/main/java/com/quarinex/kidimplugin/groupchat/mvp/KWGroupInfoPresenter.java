/*
 * Loads one group's info for an info view. kwQueryGroupInfo calls the shared repository's
 * group-info query and relays the outcome to the view. Failures pass the exception's message, or a
 * localized fallback when the message is missing or empty; with no chat context that fallback case
 * sends nothing. Every delivery checks that the view is still attached.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

/**
 * @功能描述 群信息获取
 */
public class KWGroupInfoPresenter extends MvpBasePresenter<IKWGroupInfoView> {


    public void kwQueryGroupInfo(String gcId) {
        KWGroupChatResposity.getInstance().kwQueryGroupInfoByUseNetDataOnly(gcId, new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult gcInfoResult) {
                // Runs the base callback's success handling before forwarding the result to the
                // view.
                super.onSuccess(gcInfoResult);
                if (isViewAttached()) {
                    getView().onGroupInfoSuccess(gcInfoResult);
                }
            }

            @Override
            public void onFail(KidException kidException) {
                // Covers both a null exception and one whose message is empty, so getMessage is
                // never read from null.
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    // The string resource can only be read through a context, so both a context
                    // and an attached view are required to report this case.
                    if (context != null && isViewAttached()) {
                        getView().onGroupInfoFailure(context.getString(R.string.implugin_group_info_query_failure));
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onGroupInfoFailure(message);
                    }
                }
            }
        });
    }
}
