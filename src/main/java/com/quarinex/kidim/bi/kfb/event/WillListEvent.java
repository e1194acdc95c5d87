package com.quarinex.kidim.bi.kfb.event;

/**
 * Posted when the list of chats waiting to be taken changed (socket notice or a chat reopened).
 */
public class WillListEvent {
}
