/*
 * Holds the answer to a chat token request, nested as content, then result. The result carries the
 * chat's business key, the scene type, one contact and a list of robots. ContactInfo and RobotObj
 * are plain holders hung off the result. None of these classes checks or derives anything, so any
 * level the answer omits stays null.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;
import java.util.List;

/**
 * Answer of token.do: the chat's business key, the contact and the robots serving it.
 */
public class ChatSessionTokenResponse extends ChatBaseResponse {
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
         * Null when the answer omits it; nothing here rejects a missing key.
         */
        private String businessKey;
        /**
         * Returned alongside the key as text, just as sceneType is text in the request.
         */
        private String sceneType;
        private ContactInfo contactInfo;
        /**
         * May be null or empty. A null list is not turned into an empty one, so iterating it needs
         * a check first.
         */
        private List<RobotObj> robotInfo;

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

        public ContactInfo getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(ContactInfo contactInfo) {
            this.contactInfo = contactInfo;
        }

        public List<RobotObj> getRobotInfo() {
            return robotInfo;
        }

        public void setRobotInfo(List<RobotObj> robotInfo) {
            this.robotInfo = robotInfo;
        }
    }

    /**
     * Who the chat reaches: id, name, avatar and a numeric type, all held as given.
     */
    public static class ContactInfo {
        private String contactId;
        private String contactName;
        private String contactAvatar;
        /**
         * An int, so an unset contact type reads 0.
         */
        private int contactType;

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactAvatar() {
            return contactAvatar;
        }

        public void setContactAvatar(String contactAvatar) {
            this.contactAvatar = contactAvatar;
        }

        public int getContactType() {
            return contactType;
        }

        public void setContactType(int contactType) {
            this.contactType = contactType;
        }
    }

    /**
     * One robot's id, display name and picture, each a nullable string.
     */
    public static class RobotObj {
        private String robotUid;
        private String robotName;
        private String robotPic;

        public String getRobotUid() {
            return robotUid;
        }

        public void setRobotUid(String robotUid) {
            this.robotUid = robotUid;
        }

        public String getRobotName() {
            return robotName;
        }

        public void setRobotName(String robotName) {
            this.robotName = robotName;
        }

        public String getRobotPic() {
            return robotPic;
        }

        public void setRobotPic(String robotPic) {
            this.robotPic = robotPic;
        }
    }
}
