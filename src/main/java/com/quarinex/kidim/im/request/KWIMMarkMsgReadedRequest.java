package com.quarinex.kidim.im.request;

/**
 * Socket frame telling the server the messages up to an id were read.
 */
public class KWIMMarkMsgReadedRequest implements java.io.Serializable {
    private String busType;
    private ContentObj1 content;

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

    public static class ContentObj1 implements java.io.Serializable {
        private String businessKey;
        private String sceneType;
        private String maxId;
        private String fromUserId;
        private String targetUserId;

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public String getMaxId() {
            return maxId;
        }

        public void setMaxId(String maxId) {
            this.maxId = maxId;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getTargetUserId() {
            return targetUserId;
        }

        public void setTargetUserId(String targetUserId) {
            this.targetUserId = targetUserId;
        }
    }
}
