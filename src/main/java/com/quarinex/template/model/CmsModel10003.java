/*
 * Holds the side-by-side pictures module: one ratio for all pictures and the list of entries. Only
 * the data block decides validity.
 */
package com.quarinex.template.model;

import java.util.ArrayList;

/** CMS module 10003. Pictures side by side; rate is height over width. */
public class CmsModel10003 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // info may be null or empty, and the module still counts as valid.
        return data != null;
    }

    public static class DataEntity {
        /**
         * One rate for all pictures. A missing rate reads as 0.
         */
        private float rate;
        private ArrayList<CmsImageLink> info;

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public ArrayList<CmsImageLink> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<CmsImageLink> info) {
            this.info = info;
        }
    }
}
