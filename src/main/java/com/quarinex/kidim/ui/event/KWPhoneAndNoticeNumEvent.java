package com.quarinex.kidim.ui.event;

/**
 * New counts of unanswered calls and unread notices for the message box's tabs.
 */
public class KWPhoneAndNoticeNumEvent {

    private final int telCount;
    private final int noticeCount;

    public KWPhoneAndNoticeNumEvent(int telCount, int noticeCount) {
        this.telCount = telCount;
        this.noticeCount = noticeCount;
    }

    public int getTelCount() {
        return telCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }
}
