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
