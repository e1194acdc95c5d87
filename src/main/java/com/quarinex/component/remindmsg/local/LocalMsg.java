/*
 * Mutable ILocalMsg holding one reminder set from an H5 page. The alarm time and interval schedule
 * it, msgId and type identify it, and the jump fields say where tapping the notification leads.
 * The push title and text are what gets shown. Each field has a plain setter, and getMsgHandler
 * returns null.
 */
package com.quarinex.component.remindmsg.local;

import com.quarinex.component.remindmsg.handle.IMsgHandler;

/**
 * A local reminder as an H5 page sets it: when (and how often) to show which text, and where the
 * notification leads.
 */
public class LocalMsg implements ILocalMsg {

    /**
     * Time of the first showing; ILocalMsg exposes a setter, so it can be moved after creation.
     */
    private long alarmTime;
    /**
     * Repeat interval in milliseconds, exposed as getIntervalMillis; per ILocalMsg, a value of 0
     * or less means the reminder shows once.
     */
    private long alarmInterval;
    private int msgId;
    private String type;
    private String jumpType;
    private String jumpUrl;
    private String pushTitle;
    private String pushContent;
    /**
     * Only stored and reported through isReplace; this class attaches no behaviour to it.
     */
    private boolean replace;

    @Override
    public long getAlarmTime() {
        return alarmTime;
    }

    @Override
    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    @Override
    public long getIntervalMillis() {
        return alarmInterval;
    }

    public void setAlarmInterval(long alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    @Override
    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public boolean isReplace() {
        return replace;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /** A local reminder has no handler of its own. */
    @Override
    public IMsgHandler getMsgHandler() {
        // Callers that dispatch through the message's handler must handle null for local
        // reminders.
        return null;
    }
}
