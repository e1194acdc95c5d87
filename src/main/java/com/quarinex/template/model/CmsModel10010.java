/*
 * Holds a title-line module that carries an icon: the title, its colour, the icon and a link. Only
 * the data block decides validity.
 */
package com.quarinex.template.model;

/** CMS module 10010. A title line with an icon. */
public class CmsModel10010 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // Every field inside data may still be null.
        return data != null;
    }

    public static class DataEntity {
        private String title;
        private String titleColor;
        /**
         * The icon is kept as text and is not loaded here.
         */
        private String icon;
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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
