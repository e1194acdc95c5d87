package com.quarinex.kidim.base.config.submodule;

import java.util.List;

/**
 * Titles shown for each contact user type.
 */
public class UserInfoConfig implements java.io.Serializable {
    private List<UserInfoObj> contactUserTypeList;

    public List<UserInfoObj> getContactUserTypeList() {
        return contactUserTypeList;
    }

    public void setContactUserTypeList(List<UserInfoObj> contactUserTypeList) {
        this.contactUserTypeList = contactUserTypeList;
    }

    public static class UserInfoObj implements java.io.Serializable {
        private String userType;
        private String userTypeTitle;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserTypeTitle() {
            return userTypeTitle;
        }

        public void setUserTypeTitle(String userTypeTitle) {
            this.userTypeTitle = userTypeTitle;
        }
    }
}
