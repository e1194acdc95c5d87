package com.quarinex.kidpush.model;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.kidsocket.core.model.ISocketRequestMessage;

/**
 * Tells the push server over the socket that this device got the message of a push task.
 */
public class OnReceivePushReportBean implements ISocketRequestMessage {

    private String deviceToken;
    private String taskCode;

    public OnReceivePushReportBean(String deviceToken, String taskCode) {
        this.deviceToken = deviceToken;
        this.taskCode = taskCode;
    }

    @Override
    public String serialise() {
        JSONObject json = new JSONObject(true);
        json.put("deviceToken", deviceToken);
        json.put("taskCode", taskCode);
        return json.toJSONString();
    }
}
