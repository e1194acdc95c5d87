package com.quarinex.kidim.bi.groupchat.model;

/**
 * One member in a create / join / manage group request: the user's id and identity.
 */
public class KWGcPartersRequest {
    private String uid;
    private int userIdentity;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }
}
