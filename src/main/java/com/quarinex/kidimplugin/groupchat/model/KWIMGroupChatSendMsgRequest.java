/*
 * Group-chat variant of the message send request that adds a talk type and a scene type, each
 * preset to a default string.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.ChatSendMsgRequest;

/**
 * 发送群聊消息请求体
 */
public class KWIMGroupChatSendMsgRequest extends ChatSendMsgRequest {

    /**
     * Defaults hold unless a setter replaces them; they are kept as strings, so the leading zero
     * of "00" is preserved.
     */
    private String talkType = "00";
    private String sceneType = "15";

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
