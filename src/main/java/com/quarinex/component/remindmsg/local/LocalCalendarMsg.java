/*
 * Plain data holder for one calendar event. Every field stays as text, or as a list of text,
 * exactly as set, with no parsing of times. getAlarmArray hands back the stored list itself, not a
 * copy.
 */
package com.quarinex.component.remindmsg.local;

import java.util.List;

/**
 * A calendar event an H5 page asks for: title, text, link, start and end (seconds) and the
 * reminder times.
 */
public class LocalCalendarMsg {

    private String pushTitle;
    private String pushContent;
    private String jumpUrl;
    /**
     * Start of the event as unparsed text; per the class comment, a value in seconds.
     */
    private String alarmTime;
    /**
     * End of the event, also unparsed text in seconds.
     */
    private String endTime;
    /**
     * Reminder times as text, one entry per reminder; null until setAlarmArray is called.
     */
    private List<String> alarmArray;

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getAlarmArray() {
        return alarmArray;
    }

    public void setAlarmArray(List<String> alarmArray) {
        this.alarmArray = alarmArray;
    }
}
