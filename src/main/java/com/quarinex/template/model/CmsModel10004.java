/*
 * Holds the headline ticker module: one image entry for the icon, the list of entries for the
 * titles, and a bottomLine value. isValid needs only the data block.
 */
package com.quarinex.template.model;

import java.util.ArrayList;

/** CMS module 10004. Headline ticker: an icon and scrolling titles. */
public class CmsModel10004 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // image and info may each be null even when this returns true.
        return data != null;
    }

    public static class DataEntity {
        /**
         * A single entry of its own, kept apart from the entries in info.
         */
        private CmsImageLink image;
        private ArrayList<CmsImageLink> info;
        /**
         * Kept as text. Nothing here interprets it.
         */
        private String bottomLine;

        public CmsImageLink getImage() {
            return image;
        }

        public void setImage(CmsImageLink image) {
            this.image = image;
        }

        public ArrayList<CmsImageLink> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<CmsImageLink> info) {
            this.info = info;
        }

        public String getBottomLine() {
            return bottomLine;
        }

        public void setBottomLine(String bottomLine) {
            this.bottomLine = bottomLine;
        }
    }
}
