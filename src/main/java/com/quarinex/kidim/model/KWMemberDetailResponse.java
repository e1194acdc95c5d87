/*
 * Extends a different base, ChatGravityBaseResponse, and reads its payload from data rather than
 * from a content object, unlike the answers built on ChatBaseResponse. The inner KWMemberDetail
 * holds an id, a nickname and a mobile number as strings, and it is Serializable on its own.
 */
package com.quarinex.kidim.model;

/**
 * Answer of the member detail: data is the member.
 */
public class KWMemberDetailResponse extends com.quarinex.kidim.model.base.ChatGravityBaseResponse {
    private KWMemberDetail data;

    public KWMemberDetail getData() {
        return data;
    }

    public void setData(KWMemberDetail data) {
        this.data = data;
    }

    public static class KWMemberDetail implements java.io.Serializable {
        private String uid;
        private String nickName;
        private String mobile;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
