/*
 * Carries a web page's prefill request as a Serializable bean, so it can travel where Java
 * serialization is needed, such as an Intent extra. Every field is optional and nothing here
 * checks them. BroadcastUsers is Serializable too, because serializing the list serializes each of
 * its elements.
 */
package com.quarinex.kidim.base.bridge.web;

import java.util.List;

/**
 * What a web page asks the mass-send screen to prefill: text, scene, the recipients or the group.
 */
public class KWIMJSMassendModel implements java.io.Serializable {
    private String contentText;
    private String sceneType;
    private String gid;
    private String groupSendId;
    /**
     * Recipients as id/name pairs; nothing here keeps this list and gid apart, so the reader of
     * the model decides which one to use when both are set.
     */
    private List<BroadcastUsers> broadcastUsers;

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGroupSendId() {
        return groupSendId;
    }

    public void setGroupSendId(String groupSendId) {
        this.groupSendId = groupSendId;
    }

    public List<BroadcastUsers> getBroadcastUsers() {
        return broadcastUsers;
    }

    public void setBroadcastUsers(List<BroadcastUsers> broadcastUsers) {
        this.broadcastUsers = broadcastUsers;
    }

    /**
     * Must stay Serializable, or serializing an outer model that holds a non-empty recipient list
     * fails.
     */
    public static class BroadcastUsers implements java.io.Serializable {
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
