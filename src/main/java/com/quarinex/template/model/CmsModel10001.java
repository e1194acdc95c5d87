/*
 * Holds the banner module: a data block with the height ratio, the indicator setting and the
 * picture entries. isValid needs only the data block to be present.
 */
package com.quarinex.template.model;

import java.util.ArrayList;

/** CMS module 10001. Banner: pictures that turn, with an indicator; height = screen width * rate. */
public class CmsModel10001 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * data.info may still be null or empty, and the module still counts as valid.
     */
    @Override
    public boolean isValid() {
        return data != null;
    }

    public static class DataEntity {
        /**
         * A float. When it is absent from the input it reads as 0.
         */
        private float rate;
        private String indicator;
        /**
         * Entries keep their input order.
         */
        private ArrayList<CmsImageLink> info;

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public String getIndicator() {
            return indicator;
        }

        public void setIndicator(String indicator) {
            this.indicator = indicator;
        }

        public ArrayList<CmsImageLink> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<CmsImageLink> info) {
            this.info = info;
        }
    }
}
