/*
 * Event for the KidEvent bus that carries a user id and user name along with its type code; the
 * one-argument constructor leaves both fields unset.
 */
package com.quarinex.kidimplugin.groupchat.event;

import com.quarinex.component.eventbus.KidEvent;

public class KWAtEvent extends KidEvent {
    private String userId;
    private String userName;

    public KWAtEvent(int type, String userId, String userName) {
        super(type);
        this.userId = userId;
        this.userName = userName;
    }

    public KWAtEvent(int type) {
        super(type);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored name with one space appended, so "abc" comes back as "abc ".
     */
    public String getUserName() {
        return userName + " ";
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
