/*
 * Holds a transfer request: the chat's business key and chat id, the target company, the reason,
 * the target login name and the sending agent's login name. All of these are strings stored as
 * given with no checks, and the class is Serializable.
 */
package com.quarinex.kidim.model;

/**
 * Transfers a chat to a colleague or company.
 */
public class KWTransferChatRequestParam implements java.io.Serializable {
    private String businessKey;
    private String chatId;
    private String companyId;
    /**
     * Free text; nothing here limits its length or content.
     */
    private String switchReason;
    /**
     * The receiving login name, kept apart from loginName, which holds the sending side.
     */
    private String toLoginName;
    // --- kidim ui/: the service agent who hands the chat over ---
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
    // --- end kidim ui/ ---

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getSwitchReason() {
        return switchReason;
    }

    public void setSwitchReason(String switchReason) {
        this.switchReason = switchReason;
    }

    public String getToLoginName() {
        return toLoginName;
    }

    public void setToLoginName(String toLoginName) {
        this.toLoginName = toLoginName;
    }
}
