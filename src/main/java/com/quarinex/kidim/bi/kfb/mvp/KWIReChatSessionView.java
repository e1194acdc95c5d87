/*
 * Reopening reports back through these callbacks. The success path receives the server's result
 * and the ChatKfSessionMsg concerned, while failure gets only a message.
 */
package com.quarinex.kidim.bi.kfb.mvp;

import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.model.ReChatSessionResponse;

/**
 * Callbacks of reopening a finished customer chat.
 */
public interface KWIReChatSessionView extends IKViews {
    void onReChatSesssionSuccess(ReChatSessionResponse.ReChatSessionResut result, ChatKfSessionMsg currentSession);

    void onReChatSesssionFail(String msg);
}
