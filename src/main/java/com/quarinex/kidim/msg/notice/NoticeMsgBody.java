package com.quarinex.kidim.msg.notice;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import org.json.JSONObject;

/**
 * Body of a message-box notice. The notice's content JSON is read straight into the template's
 * body class (NoticeMsgFactory.createMsgBody), so the stored form is the body's own JSON.
 */
public abstract class NoticeMsgBody extends ChatMsgBody {

    @Override
    public Object persistent() {
        try {
            return new JSONObject(JSON.toJSONString(this));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
