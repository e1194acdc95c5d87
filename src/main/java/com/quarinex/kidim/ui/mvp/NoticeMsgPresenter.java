/*
 * Fetches a page of notice sessions by type over HTTP and hands the list, or an error message, to
 * the attached view. Both public entry points feed one private query, and only kwQueryMsgList
 * passes a fallback icon. Results reach the view only through the single-argument success callback
 * or the fail callback. Nothing is delivered if the view has detached by the time the reply
 * arrives.
 */
package com.quarinex.kidim.ui.mvp;

import android.text.TextUtils;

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
     * A page (offset, limit) of the notices of the types msgTypes (comma separated); notices
     * without an icon of their own show msgIcon.
     */
    public void kwQueryMsgList(String uid, String appCode, String msgTypes, String offset, String limit, String msgIcon) {
        query(uid, appCode, msgTypes, offset, limit, msgIcon);
    }

    public void sendRequestData(String uid, final String appCode, String msgType, String start, String rows) {
        // A null icon means no icon fill-in happens.
        query(uid, appCode, msgType, start, rows, null);
    }

    private void query(String uid, final String appCode, String msgType, String start, String rows, final String msgIcon) {

        mKidImHttpService.queryMsgByType(uid, appCode, msgType, start, rows, new SimpleCallback<NoticeSessionResponse>() {

            @Override
            public void onSuccess(final NoticeSessionResponse response) {
                // A reply marked unsuccessful is routed into onFail with the server's message, so
                // the view sees a single failure path.
                if (response.getSuccess()) {
                    ArrayList<NoticeSessionMsg> chatSessionMsgs = new ArrayList<>();
                    // Missing content or result gives an empty list, not null.
                    if (response.getContent() != null && response.getContent().getResult() != null) {
                        chatSessionMsgs = response.getContent().getResult();
                    }
                    // Only blank icons are filled: when msgIcon is set, a notice whose type icon
                    // is empty or null gets msgIcon, and notices with their own icon keep it.
                    if (!TextUtils.isEmpty(msgIcon)) {
                        for (NoticeSessionMsg msg : chatSessionMsgs) {
                            if (TextUtils.isEmpty(msg.getTypeIcon())) {
                                msg.setTypeIcon(msgIcon);
                            }
                        }
                    }
                    if (isViewAttached()) {
                        getView().onSendRequestCallback(chatSessionMsgs);
                    }
                } else {
                    String message = response.getMsg();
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
