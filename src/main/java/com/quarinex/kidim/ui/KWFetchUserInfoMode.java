package com.quarinex.kidim.ui;

/**
 * Where a chat list looks its senders' cards up: GROUPCHAT asks the group's member list.
 */
public enum KWFetchUserInfoMode {
    GROUPCHAT
}
