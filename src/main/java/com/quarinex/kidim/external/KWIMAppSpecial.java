/*
 * Holds a bid and, only for the app code "hzwygj", replaces outgoing sender ids with the bid of
 * the cloud butler account from the chat params.
 */
package com.quarinex.kidim.external;

import android.text.TextUtils;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ChatComOutMsgRequest;

public class KWIMAppSpecial {
    private String bid;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Changes the request only when the app code is "hzwygj" and the scene type is "18". If no
     * cloud butler account is returned, the sender id stays as set.
     */
    public static void kwimConvertComout(ChatComOutMsgRequest request) {
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "hzwygj") && TextUtils.equals(request.getSceneType(), "18")) {
            KWIMAppSpecial kwimGetCloudButtlerAppAccount = ChatManager.getInstance().getChatParams().kwGetCloudButtlerAppAccount();
            if (kwimGetCloudButtlerAppAccount != null) {
                request.setFromUserId(kwimGetCloudButtlerAppAccount.getBid());
            }
        }
    }

    /**
     * Unlike kwimConvertComout, this checks no scene type. It returns the given id unchanged for
     * other app codes or when no account is returned.
     */
    public static String kwimConvertUseridForNotice2020(String fromUserId) {
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "hzwygj")) {
            KWIMAppSpecial kwimGetCloudButtlerAppAccount = ChatManager.getInstance().getChatParams().kwGetCloudButtlerAppAccount();
            if (kwimGetCloudButtlerAppAccount != null) {
                fromUserId = kwimGetCloudButtlerAppAccount.getBid();
            }
        }
        return fromUserId;
    }

}
