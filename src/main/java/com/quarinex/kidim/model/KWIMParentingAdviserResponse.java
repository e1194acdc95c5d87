/*
 * Response for a parenting adviser lookup: content wraps a single result model that describes one
 * adviser. The model is a flat bean with only getters and setters, so any checks or conversions
 * happen in the code that reads it. Int fields read as 0 and string fields as null when the
 * payload leaves them out.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWIMParentingAdviserResponse extends ChatBaseResponse{

    private KWIMParentingAdviserContent content;

    public KWIMParentingAdviserContent getContent() {
        return content;
    }

    public void setContent(KWIMParentingAdviserContent content) {
        this.content = content;
    }


    /**
     * Declared static so it can be instantiated without an outer response object, as a reflective
     * deserializer does.
     */
    public static class KWIMParentingAdviserContent{

         /**
          * Null until set, for example when the payload has no result.
          */
         private KWIMParentingAdviserModel result;

        public KWIMParentingAdviserModel getResult() {
            return result;
        }

        public void setResult(KWIMParentingAdviserModel result) {
            this.result = result;
        }
    }

    /**
     * Static and with a no-argument constructor, so it can be built field by field through its
     * setters.
     */
    public static class KWIMParentingAdviserModel{

        /**
         * Numeric id, 0 when absent; the string uid below is a separate field.
         */
        private int id;
        private String uid;
        private String code;
        private String name;
        /**
         * Paired with sourceName; the two are set independently, so they can disagree.
         */
        private String source;
        private String sourceName;
        /**
         * Paired with achievementdeptName and set independently of it, like source and sourceName.
         */
        private String achievementdept;
        private String achievementdeptName;
        private String headPicUrl;
        /**
         * An int rather than a boolean, so callers compare against numbers; 0 when absent.
         */
        private int isDel;
        private String profile;
        private String credentialsName;
        /**
         * Int type code, 0 when absent; its values are not interpreted here.
         */
        private int userType;
        /**
         * Kept as an unparsed string.
         */
        private String consultationTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getAchievementdept() {
            return achievementdept;
        }

        public void setAchievementdept(String achievementdept) {
            this.achievementdept = achievementdept;
        }

        public String getAchievementdeptName() {
            return achievementdeptName;
        }

        public void setAchievementdeptName(String achievementdeptName) {
            this.achievementdeptName = achievementdeptName;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getCredentialsName() {
            return credentialsName;
        }

        public void setCredentialsName(String credentialsName) {
            this.credentialsName = credentialsName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getConsultationTime() {
            return consultationTime;
        }

        public void setConsultationTime(String consultationTime) {
            this.consultationTime = consultationTime;
        }
    }
}
