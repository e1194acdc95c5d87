/*
 * Holds the live-entry module: a title, an image, a start and an end time as text, and two
 * separate links. The times are strings, so nothing here compares them with the clock or checks
 * their format. isValid needs only the data block.
 */
package com.quarinex.template.model;

/** CMS module 10012. Live entry: before, during and after the live time it opens h5link or link. */
public class CmsModel10012 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // The times and links may still be null.
        return data != null;
    }

    public static class DataEntity {
        private String title;
        private String image;
        /**
         * The times are kept as raw text, and their accessors are named getsTime, setsTime,
         * geteTime and seteTime.
         */
        private String sTime;
        private String eTime;
        /**
         * The two links are kept apart. Nothing in this class chooses between them.
         */
        private String h5link;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getsTime() {
            return sTime;
        }

        public void setsTime(String sTime) {
            this.sTime = sTime;
        }

        public String geteTime() {
            return eTime;
        }

        public void seteTime(String eTime) {
            this.eTime = eTime;
        }

        public String getH5link() {
            return h5link;
        }

        public void setH5link(String h5link) {
            this.h5link = h5link;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
