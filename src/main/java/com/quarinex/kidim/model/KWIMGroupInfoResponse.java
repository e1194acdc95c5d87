/*
 * Holds an answer nested as content, whose result is a plain list of groups rather than an object
 * holding rows. Each KWGroupInfoObj carries a group's business key, name, avatar and remark as
 * strings. KWGroupInfoObj is Serializable, so a single group can be serialized on its own.
 * ContentObj does not implement Serializable, so serializing it directly throws
 * NotSerializableException.
 */
package com.quarinex.kidim.model;

import java.util.List;

/**
 * Answer of a group list: content.result are the groups.
 */
public class KWIMGroupInfoResponse extends com.quarinex.kidim.model.base.ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        /**
         * Null when the answer has no list; a list that is present but empty stays empty.
         */
        private List<KWGroupInfoObj> result;

        public List<KWGroupInfoObj> getResult() {
            return result;
        }

        public void setResult(List<KWGroupInfoObj> result) {
            this.result = result;
        }
    }

    public static class KWGroupInfoObj implements java.io.Serializable {
        /**
         * Null until set, like every field in this class.
         */
        private String businessKey;
        private String groupName;
        private String groupAvatar;
        private String groupRemark;

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public String getGroupRemark() {
            return groupRemark;
        }

        public void setGroupRemark(String groupRemark) {
            this.groupRemark = groupRemark;
        }
    }
}
