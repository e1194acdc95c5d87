/*
 * Holds the group creation request: the app code, the creating user's id and the other members,
 * each with uid and userIdentity. It is a plain bean whose fields are neither checked nor
 * defaulted here.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;

import java.util.List;

/**
 * Request body of groupToken.do: create a group of fromUserId (its creator) and the parters.
 */
public class KWGroupTokenRequest {

    private String appCode;
    private String fromUserId;
    /**
     * The string entry of KWGroupChatProxy never sends an empty list, but its List overload passes
     * through whatever it is given.
     */
    private List<KWGcPartersRequest> parters;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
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
