package com.quarinex.kidim.ui.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.model.base.NoticeSessionResponse;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.ArrayList;

public class NoticeMsgPresenter extends MvpBasePresenter<NoticeMsgMvpView> {

    protected KidImHttpService mKidImHttpService = new KidImHttpService();

    /**
     * Results reach the view only while it is attached. Otherwise they are dropped.
     */
    public void sendRequestData(String uid, final String appCode, String msgType, String start, String rows) {

        mKidImHttpService.queryMsgByType(uid, appCode, msgType, start, rows, new SimpleCallback<NoticeSessionResponse>() {

            @Override
            public void onSuccess(final NoticeSessionResponse response) {
                // On success with no content or no result the view gets an empty list, never null.
                if (response.getSuccess()) {
                    ArrayList<NoticeSessionMsg> chatSessionMsgs = new ArrayList<>();
                    if (response.getContent() != null && response.getContent().getResult() != null) {
                        chatSessionMsgs = response.getContent().getResult();
                    }
                    if (isViewAttached()) {
                        getView().onSendRequestCallback(chatSessionMsgs);
                    }
                } else {
                    String message = response.getMsg();
                    // An unsuccessful response goes through the same failure path as a network
                    // error, carrying the server's message.
                    onFail(new KidException(message));
                }
            }

            @Override
            public void onFail(final KidException e) {
                if (isViewAttached()) {
                    getView().onSendRequestFailCallback(e.getMessage());
                }
            }
        });
    }

}
