package com.quarinex.kidim.bi.kfc.modle;

import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

/**
 * The notices entry of the message box (count of unread notices); opens the notice list.
 */
public class KWIMNoticeMsg extends NoticeSessionMsg {
    public static final String TYPE_NAME = "通知消息";

    public KWIMNoticeMsg(int count) {
        setTypeName(TYPE_NAME);
        setUnReadAmount(count);
    }
}
