/*
 * Carries the scene type, business key and message id that identify a message being marked read;
 * it has plain getters and setters only, and every field is null until set.
 */
package com.quarinex.kidim.base.bridge.socket;

import com.quarinex.component.proguard.IProguardKeeper;

public class KWChatMsgReadEvent implements IProguardKeeper{
    private String sceneType;

    private String businessKey;

    private String msgId;

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
