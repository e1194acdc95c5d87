package com.quarinex.kidimplugin.groupchat.model;

/**
 * One line of the group activity's winners' notice (the marquee of the lottery banner).
 */
public class KWIMActivityNoticeModel {

    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
