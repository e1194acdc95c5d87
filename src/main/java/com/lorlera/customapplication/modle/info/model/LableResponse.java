package com.lorlera.customapplication.modle.info.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/**
 * Every label an employee can choose (qryLable.do).
 */
public class LableResponse extends BaseResponse {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        private List<LableObj> allLable;

        public List<LableObj> getAllLable() {
            return allLable;
        }

        public void setAllLable(List<LableObj> allLable) {
            this.allLable = allLable;
        }
    }

    /**
     * A label; two labels are the same label when their ids are equal.
     */
    public static class LableObj implements Serializable, IProguardKeeper {
        private String label_id;
        private String label_name;

        public LableObj() {
        }

        public LableObj(String label_id) {
            this.label_id = label_id;
        }

        public LableObj(String label_id, String label_name) {
            this.label_id = label_id;
            this.label_name = label_name;
        }

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LableObj && TextUtils.equals(label_id, ((LableObj) o).label_id);
        }

        @Override
        public int hashCode() {
            return label_id == null ? 0 : label_id.hashCode();
        }
    }
}
