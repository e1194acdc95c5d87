/*
 * Plain holder for two flags: whether a chat session exists and whether it has a draft. Both are
 * false until set.
 */
package com.quarinex.kidim.model;

public class KWChatSessionExistResponse {

    private boolean hasChatSession;

    //是否有草稿
    private boolean isDraff;

    public boolean isHasChatSession() {
        return hasChatSession;
    }

    public void setHasChatSession(boolean hasChatSession) {
        this.hasChatSession = hasChatSession;
    }

    public boolean isDraff() {
        return isDraff;
    }

    public void setDraff(boolean draff) {
        isDraff = draff;
    }
}
