/*
 * Puts the mass-send answer into nested beans, read through getContent() and then getResult().
 * Either level can be null when absent. ResultObj carries the stored mass message: ids and name,
 * the recipient count, the recipients as strings, the message, a timestamp, app and scene.
 */
package com.quarinex.kidim.bi.massend.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * Answer to a mass send: the stored mass message at content.result.
 */
public class KWGroupSendResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private ResultObj result;

        public ResultObj getResult() {
            return result;
        }

        public void setResult(ResultObj result) {
            this.result = result;
        }
    }

    public static class ResultObj {
        /**
         * A numeric id held alongside the textual groupSendId. groupSendId is the value a later
         * KWGroupSendRequest carries when it repeats this mass send.
         */
        private int id;
        private String groupSendId;
        private String groupSendName;
        /**
         * contactNum counts the recipients, while toUserIds and toUserNames hold them as single
         * strings. Nothing here checks that the count matches the strings.
         */
        private int contactNum;
        private String toUserIds;
        private String toUserNames;
        private String msgContent;
        /**
         * An int here, while KWGroupSendRequest sends msgType as a String. A value that never
         * arrives stays 0.
         */
        private int msgType;
        /**
         * A long, so it is 0 when the answer has no time. It must be told apart from a real time
         * before it is shown.
         */
        private long nowTime;
        /**
         * appCode and sceneType have the same names and String type as the request's fields.
         * Nothing here checks that they match the request.
         */
        private String appCode;
        private String sceneType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroupSendId() {
            return groupSendId;
        }

        public void setGroupSendId(String groupSendId) {
            this.groupSendId = groupSendId;
        }

        public String getGroupSendName() {
            return groupSendName;
        }

        public void setGroupSendName(String groupSendName) {
            this.groupSendName = groupSendName;
        }

        public int getContactNum() {
            return contactNum;
        }

        public void setContactNum(int contactNum) {
            this.contactNum = contactNum;
        }

        public String getToUserIds() {
            return toUserIds;
        }

        public void setToUserIds(String toUserIds) {
            this.toUserIds = toUserIds;
        }

        public String getToUserNames() {
            return toUserNames;
        }

        public void setToUserNames(String toUserNames) {
            this.toUserNames = toUserNames;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public long getNowTime() {
            return nowTime;
        }

        public void setNowTime(long nowTime) {
            this.nowTime = nowTime;
        }

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }
    }
}
