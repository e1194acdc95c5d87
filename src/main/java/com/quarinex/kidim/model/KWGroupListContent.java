package com.quarinex.kidim.model;

import java.util.ArrayList;

/**
 * content of the group list answer: the groups and the user.
 */
public class KWGroupListContent implements java.io.Serializable {
    private ResultObj result;

    public ResultObj getResult() {
        return result;
    }

    public void setResult(ResultObj result) {
        this.result = result;
    }

    public static class ResultObj implements java.io.Serializable {
        private ArrayList<KWGroup> cpList;
        // --- kidim ui/: the company of the groups and its colleagues (transfer screen) ---
        private String companyId;
        private ArrayList<KWUserObj> userList;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public ArrayList<KWUserObj> getUserList() {
            return userList;
        }

        public void setUserList(ArrayList<KWUserObj> userList) {
            this.userList = userList;
        }
        // --- end kidim ui/ ---

        public ArrayList<KWGroup> getCpList() {
            return cpList;
        }

        public void setCpList(ArrayList<KWGroup> cpList) {
            this.cpList = cpList;
        }
    }

    public static class KWUserObj implements java.io.Serializable {
        private String uid;
        private String name;
        // --- kidim ui/: how the colleague shows in the pick list (name and state), picked or not ---
        private String userState;
        private boolean selected;

        public String getUserState() {
            return userState;
        }

        public void setUserState(String userState) {
            this.userState = userState;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        // --- end kidim ui/ ---

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
