/*
 * Carries a request that manages members of a group: a business key, an int operation code, a
 * fromUserId and a list of KWGcPartersRequest entries. It is a plain bean: each setter stores the
 * value it is given, including the list reference itself, and each getter returns it. operation
 * reads 0 until it is set.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;

import java.util.List;

public class KWGcManagerPartersRequest {

    private String businessKey;

    private int operation;//	操作类型

    private String fromUserId;

    private List<KWGcPartersRequest> parters;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public List<KWGcPartersRequest> getParters() {
        return parters;
    }

    public void setParters(List<KWGcPartersRequest> parters) {
        this.parters = parters;
    }
}
