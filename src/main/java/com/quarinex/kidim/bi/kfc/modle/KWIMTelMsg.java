package com.quarinex.kidim.bi.kfc.modle;

import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

/**
 * The calls entry of the message box (count of missed calls); opens the call list.
 */
public class KWIMTelMsg extends NoticeSessionMsg {
    public static final String TYPE_NAME = "电话消息";

    public KWIMTelMsg(int count) {
        setTypeName(TYPE_NAME);
        setUnReadAmount(count);
    }
}
