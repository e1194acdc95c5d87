/*
 * Response model carrying a list of city entries. Each Data entry holds three strings: an id, a
 * display name and its pinyin spelling, as the sample in the class comment shows.
 */
package com.lorlera.customapplication.citycode;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKCityCodeListModel extends BaseResponse implements IProguardKeeper {

    /**
     * ID : 110100
     * NAME : 北京市
     * PINYIN : beijingshi
     */

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * There are only getters and setters here, so null or missing values pass through unchanged.
     */
    public static class Data {
        private String ID;
        private String NAME;
        private String PINYIN;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getPINYIN() {
            return PINYIN;
        }

        public void setPINYIN(String PINYIN) {
            this.PINYIN = PINYIN;
        }
    }
}
