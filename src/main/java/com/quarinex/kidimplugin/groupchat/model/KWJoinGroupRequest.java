/*
 * Request body for joining a group: a business key, the inviting user's id, the join channel and
 * the joining member's parameters, all plain fields filled through setters.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;

/**
 * 加入群组请求体
 */
public class KWJoinGroupRequest {

    private String businessKey;     //业务方参数
    private String fromUserId;      //邀请人Id
    /**
     * Primitive, so an unset join channel reads as 0.
     */
    private int joinWay;            //加入群聊的渠道
    private KWGcPartersRequest parter;//成员参数

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getJoinWay() {
        return joinWay;
    }

    public void setJoinWay(int joinWay) {
        this.joinWay = joinWay;
    }

    public KWGcPartersRequest getParter() {
        return parter;
    }

    public void setParter(KWGcPartersRequest parter) {
        this.parter = parter;
    }
}
