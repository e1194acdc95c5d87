/*
 * Adapts the shared HTTP packet writer so mass-send code can reach its file upload directly.
 */
package com.quarinex.kidim.bi.massend.util;

import com.quarinex.kidim.chat.HttpPacketWriter;
import com.quarinex.kidim.chat.IChatSendManager;
import com.quarinex.kidim.msg.model.ChatMsg;

public class KWMassHttpPacketWriter extends HttpPacketWriter {
    public KWMassHttpPacketWriter(IChatSendManager chatSendManager) {
        super(chatSendManager);

    }

    @Override
    protected synchronized void sendMsg(ChatMsg msg) {

    }

    /**
     * A null message returns false without calling uploadFile. Otherwise the result is exactly
     * what the inherited upload returns.
     */
    public boolean kwMassUploadFile(ChatMsg msg) {
        if (msg == null) {
            return false;
        }
        boolean result;
        result = uploadFile(msg);
        return result;
    }

}
