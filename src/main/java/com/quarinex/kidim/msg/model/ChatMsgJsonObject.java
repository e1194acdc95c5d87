/*
 * Builds msgJson, a JSON string with two keys, msgType and msgContent, either from a given type
 * and content or from link card fields serialized by ChatLinkMsgBody.persistent. setMsgJson
 * replaces the string as given. Because msgContent is put as a string, a JSON body ends up nested
 * as escaped text rather than as an object. For example, setChatMsgInfo(1, "hi") yields
 * {"msgType":1,"msgContent":"hi"}.
 */
package com.quarinex.kidim.msg.model;

import com.quarinex.kidim.msg.constants.MsgContentType;

import org.json.JSONObject;

public class ChatMsgJsonObject {

    /**
     * 消息JSON, 包含msgType和msgContent
     */
    public String msgJson;

    /**
     * 设置链接卡片消息内容
     */
    public void setChatLinkMsgInfo(String icon, String link,
                                   String title, String content, String fName,
                                   String fIcon) {
        ChatLinkMsgBody body = new ChatLinkMsgBody();
        body.icon = icon;
        body.link = link;
        body.title = title;
        body.content = content;
        body.fName = fName;
        body.fIcon = fIcon;
        // LINK is the msgType written for link card messages. The content is the card body's
        // persisted JSON as a string.
        setChatMsgInfo(MsgContentType.LINK, body.persistent().toString());
    }

    /**
     * 设置消息内容
     */
    public void setChatMsgInfo(int msgType, String msgContent) {
        // If building the JSON throws, the exception is printed and msgJson keeps its previous
        // value.
        try {
            JSONObject msgobj = new JSONObject();
            msgobj.put("msgType", msgType);
            msgobj.put("msgContent", msgContent);
            msgJson = msgobj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public String getMsgJson() {
        return this.msgJson;
    }
}
