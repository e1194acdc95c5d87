/*
 * Holds a transfer outcome as three strings: the chat's business key, the login name it went to
 * and a result text. Each is null until set, and the class is Serializable for Java serialization.
 */
package com.quarinex.kidim.model;

/**
 * Result of a transfer: where the chat went.
 */
public class KWTransferChat implements java.io.Serializable {
    private String businessKey;
    private String toLoginName;
    private String result;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getToLoginName() {
        return toLoginName;
    }

    public void setToLoginName(String toLoginName) {
        this.toLoginName = toLoginName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
