package com.quarinex.kidimplugin.groupchat.model;

import java.util.List;

/**
 * The baby's stage for the group zone's header: data holds the descriptions of the stage, first one shown.
 */
public class KWBabyInfoResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
