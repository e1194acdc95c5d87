package com.quarinex.kidim.bi.redbag.module.request;

/**
 * Tells the chat that red bags (vouchers) were sent: the chat (business key), the order id(s), order type and scene.
 */
public class KWIMSendOrderNoticeInnerRequest {
    private String businessKey;
    private String orderId;
    private String orderType;
    private String sceneType;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
