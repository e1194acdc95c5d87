package com.quarinex.kidimplugin.groupchat.model;

/**
 * Request body of delTalkRecord.do: clear a user's record of a group chat, and maybe hide the chat from the contacts.
 */
public class KWClearGroupChatRecordRequest {

    private String businessKey;
    private String userId;
    private boolean hideContact;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isHideContact() {
        return hideContact;
    }

    public void setHideContact(boolean hideContact) {
        this.hideContact = hideContact;
    }
}
