/*
 * Holds a title-line module: the title, its colour, an optional right icon and a link. isValid
 * requires only the data block.
 */
package com.quarinex.template.model;

/** CMS module 10009. A title line with an optional arrow. */
public class CmsModel10009 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // A data block with a null title still passes.
        return data != null;
    }

    public static class DataEntity {
        private String title;
        private String titleColor;
        /**
         * May be null or empty, which the renderer must allow for.
         */
        private String rightIcon;
        /**
         * One link for the whole line.
         */
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getRightIcon() {
            return rightIcon;
        }

        public void setRightIcon(String rightIcon) {
            this.rightIcon = rightIcon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
