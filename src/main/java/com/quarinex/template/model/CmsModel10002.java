/*
 * Holds the icon-row module: its entries plus three spacing values in pixels. Validity depends
 * only on the data block being present.
 */
package com.quarinex.template.model;

import java.util.ArrayList;

/** CMS module 10002. A row of icons with titles. */
public class CmsModel10002 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // info may be null or empty and the module still counts as valid.
        return data != null;
    }

    public static class DataEntity {
        /**
         * Entries keep their input order.
         */
        private ArrayList<CmsImageLink> info;
        /**
         * All three spacings are ints. Any that are missing stay 0.
         */
        private int toppx;
        private int bottompx;
        private int centerpx;

        public ArrayList<CmsImageLink> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<CmsImageLink> info) {
            this.info = info;
        }

        public int getToppx() {
            return toppx;
        }

        public void setToppx(int toppx) {
            this.toppx = toppx;
        }

        public int getBottompx() {
            return bottompx;
        }

        public void setBottompx(int bottompx) {
            this.bottompx = bottompx;
        }

        public int getCenterpx() {
            return centerpx;
        }

        public void setCenterpx(int centerpx) {
            this.centerpx = centerpx;
        }
    }
}
