package com.quarinex.kidim.external;

/** Which unread count the app shows for the IM: the chat sessions, the message box, or the box with the butler. */
public interface KWIMUnreadMonitorType {
    int MONITOR_TYPE_NONE = 0;
    int MONITOR_TYPE_CHAT = 1;
    int MONITOR_TYPE_MSGBOX = 2;
    int MONITOR_TYPE_MSGBOX_BUTTLER = 3;
}
