/*
 * Puts the signed-in user's service-desk profile into two nested beans, read through getContent()
 * and then getResult(). Either level can be null when absent, because nothing here sets a default.
 * KfUserInfoViews.OnUserInfoSuccess passes this whole object to a view, so the view does the
 * walking and the null checks.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * The service desk's (kcsp) view of the signed-in user: ids, name, avatar, company and line state at content.result.
 */
public class KcspUserInfoResponse extends ChatBaseResponse {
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

    /**
     * Seven String fields, with no number types. Ids, codes and the line state all keep whatever
     * text the answer held, or null when a key is missing.
     */
    public static class ResultObj {
        private String userId;
        private String userCode;
        private String userName;
        private String userAvatar;
        private String companyCode;
        private String companyName;
        /**
         * The line state is kept as text. UserState holds the states as int constants (0 offline,
         * 1 online, 2 busy, 3 logged out), so a comparison needs a conversion such as
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        private String lineState;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getLineState() {
            return lineState;
        }

        public void setLineState(String lineState) {
            this.lineState = lineState;
        }
    }
}
