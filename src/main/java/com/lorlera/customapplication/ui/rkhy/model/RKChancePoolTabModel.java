package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Response of the chance pool's tab query: one tab per deep task kind.
 */
public class RKChancePoolTabModel extends BaseResponse implements IProguardKeeper {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper, java.io.Serializable {

        private String taskId;
        private String taskName;
        /**
         * Boxed: a tab without the flag keeps null (sent as "null" with the list query).
         */
        private Integer deepTaskFlag;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public Integer getDeepTaskFlag() {
            return deepTaskFlag;
        }
    }
}
