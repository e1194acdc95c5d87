package com.quarinex.kidim.ui.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

import java.util.ArrayList;

/**
 * Receives the result of a notice query: the parsed list, or a failure message.
 */
public interface NoticeMsgMvpView extends MvpView {

    void onSendRequestCallback(ArrayList<NoticeSessionMsg> chatSessionMsgs);

    /** The list with whether the archived notices are shown too. */
    void onSendRequestCallback(ArrayList<NoticeSessionMsg> chatSessionMsgs, boolean showArchive);

    void onSendRequestFailCallback(String message);
}
