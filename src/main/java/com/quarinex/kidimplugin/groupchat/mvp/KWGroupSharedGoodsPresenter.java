/*
 * Fetches one page of a group's shared goods and hands the result list to an attached view. The
 * start offset and limit are passed straight to the repository. A null response, a response whose
 * getSuccess is false, or one with no content is dropped, so the view hears nothing in those
 * cases. Every failure reaches an attached view with a message string, which may be empty.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGoodsModelResponse;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

public class KWGroupSharedGoodsPresenter extends MvpBasePresenter<IKWGroupSharedGoodsView> {

    public void kwQuerySharedGoods(String groupId, int start, int limit) {

        KWGroupChatResposity.getInstance().kwQueryGroupGoods(groupId, start, limit, new SimpleCallback<KWIMSharedGoodsModelResponse>() {
            @Override
            public void onSuccess(KWIMSharedGoodsModelResponse response) {

                if (response != null) {

                    // The view receives getContent().getResult() as is; that result is not
                    // null-checked before it is passed on.
                    if (response.getSuccess() && response.getContent() != null) {

                        if (isViewAttached()) {
                            getView().onObtainGoodsSuccess(response.getContent().getResult());
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {

                // The view receives this empty default only when the exception has no message and
                // ChatManager has no context.
                String message = "";

                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage();

                    if (isViewAttached()) {
                        getView().onObtainGoodsFailure(message);
                    }
                } else {

                    // The context is only tested here, not used to load the text. When it exists,
                    // the fixed literal below is sent instead of a resource string.
                    if (ChatManager.getInstance().getContext() != null) {

                        if (isViewAttached()) {
                            getView().onObtainGoodsFailure("获取商品列表失败");
                        }

                    } else {

                        if (isViewAttached()) {
                            getView().onObtainGoodsFailure(message);
                        }
                    }
                }
            }
        });
    }
}
