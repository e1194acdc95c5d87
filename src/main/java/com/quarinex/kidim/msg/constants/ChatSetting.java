/*
 * Per-chat settings with public int fields that default to notifications open, names shown and not
 * pinned.
 */
package com.quarinex.kidim.msg.constants;

public class ChatSetting {

    public static final int NOTIFICATION_OPEN = 0;
    public static final int NOTIFICATION_CLOSE = 1;


    public static final int NAME_SIWTCH_SHOW = 0;
    public static final int NAME_SIWTCH_CLOSE = 1;

    /**
     * For pinning, open is 1 and closed is 0, which is the reverse of the other two pairs.
     */
    public static final int TOP_OPEN = 1;
    public static final int TOP_CLOSE = 0;


    public int msgSwitch = NOTIFICATION_OPEN;
    public int nameSwitch = NAME_SIWTCH_SHOW;
    public int topLevel = TOP_CLOSE;



}
