/*
 * One mass-send request held as a plain bean: the sender, the scene and app, the message, and the
 * recipients as a list of GroupSendTarget pairs of userId and userName. The answer,
 * KWGroupSendResponse, reports recipients differently, as the single strings toUserIds and
 * toUserNames plus a contactNum count. Nothing here checks that any field is set.
 */
package com.quarinex.kidim.bi.massend.model;

import java.util.List;

/**
 * A mass message to send: sender, scene, the message (type and content as sent) and its recipients; gId / groupSendId when it repeats an earlier mass send.
 */
public class KWGroupSendRequest {
    private String fromUserId;
    private String fromUserType;
    private String sceneType;
    private String appCode;
    /**
     * Its accessors are named getGId and setGId, so a tool that maps bean properties may derive a
     * different name from them than the field's own gId.
     */
    private String gId;
    private String groupSendId;
    /**
     * The type is sent as a String here, but KWGroupSendResponse.ResultObj keeps msgType as an
     * int.
     */
    private String msgType;
    private String msgContent;
    /**
     * setTargetIdList stores the reference it is given and getTargetIdList returns that same list.
     * Changes the caller makes to the list afterwards therefore show up in this request.
     */
    private List<GroupSendTarget> targetIdList;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(String fromUserType) {
        this.fromUserType = fromUserType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getGId() {
        return gId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public String getGroupSendId() {
        return groupSendId;
    }

    public void setGroupSendId(String groupSendId) {
        this.groupSendId = groupSendId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public List<GroupSendTarget> getTargetIdList() {
        return targetIdList;
    }

    public void setTargetIdList(List<GroupSendTarget> targetIdList) {
        this.targetIdList = targetIdList;
    }

    /**
     * One recipient. Both fields are plain text, and neither is checked or required here.
     */
    public static class GroupSendTarget {
        private String userId;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
