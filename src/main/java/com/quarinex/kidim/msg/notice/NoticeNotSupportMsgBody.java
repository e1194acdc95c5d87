package com.quarinex.kidim.msg.notice;

/** Body of a notice whose template this version does not know; it shows a fixed hint. */
public class NoticeNotSupportMsgBody extends NoticeMsgBody {

    @Override
    public String getShowContent() {
        return "[当前版本暂不支持查看此消息]";
    }
}
