/*
 * Builds the read-receipt frame as three nested beans. The outer level has busType and content.
 * The middle level names the notice type, target, sender and scene. The inner level names the app
 * code, business key and the message id read up to. serialise() turns the whole tree into one JSON
 * string with fastjson, which reads the getters, so each JSON key follows a property name and the
 * nesting appears as content.content.msgId.
 */
package com.quarinex.kidim.im.request;

/**
 * Socket frame 001 "read_notice": tells the server the user read the chat's messages up to an id.
 */
public class KWIMMarkMsgReadedRequest implements com.quarinex.kidsocket.core.model.ISocketRequestMessage {
    private String busType;
    private ContentObj1 content;
    
        /**
         * serialise has no get prefix, so fastjson does not take it as a property. By fastjson's
         * default, null fields are left out, so an unset level or id is absent from the JSON
         * rather than written as null.
         */
        @Override
        public String serialise() {
            return com.alibaba.fastjson.JSON.toJSONString(this);
        }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public ContentObj1 getContent() {
        return content;
    }

    public void setContent(ContentObj1 content) {
        this.content = content;
    }

    /**
     * This is the middle level. Its own content field opens the third level, which is why the
     * frame reads content.content.
     */
    public static class ContentObj1 {
        private String noticeType;
        private String targetId;
        private String fromUserId;
        private String sceneType;
        private ContentObj2 content;

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public ContentObj2 getContent() {
            return content;
        }

        public void setContent(ContentObj2 content) {
            this.content = content;
        }
    
        /**
         * This is the innermost level. msgId is a String here, while ChatSendMsgResponse hands
         * back a message id as a long, so such an id is passed as text.
         */
        public static class ContentObj2 {
            private String appCode;
            private String businessKey;
            private String msgId;

            public String getAppCode() {
                return appCode;
            }

            public void setAppCode(String appCode) {
                this.appCode = appCode;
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
    }
}
