/*
 * Holds a section-title module: a left title and icon, a right title with its colour and two
 * icons, and one link. isValid requires only the data block, so every text field may still be
 * null.
 */
package com.quarinex.template.model;

/** CMS module 10005. Section title with an optional "more" link on the right. */
public class CmsModel10005 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // A data block whose fields are all null still passes.
        return data != null;
    }

    /**
     * Seven independent string fields with no defaults.
     */
    public static class DataEntity {
        private String leftTitle;
        private String leftIcon;
        private String rightTitle;
        /**
         * Only the right title has a colour field here. The left title has none.
         */
        private String rightTitleColor;
        private String rightIcon;
        /**
         * rightIcon and rightTitleIcon are separate fields, so two images can be set on the right
         * side.
         */
        private String rightTitleIcon;
        /**
         * There is one link for the whole module and no separate link for each side.
         */
        private String link;

        public String getLeftTitle() {
            return leftTitle;
        }

        public void setLeftTitle(String leftTitle) {
            this.leftTitle = leftTitle;
        }

        public String getLeftIcon() {
            return leftIcon;
        }

        public void setLeftIcon(String leftIcon) {
            this.leftIcon = leftIcon;
        }

        public String getRightTitle() {
            return rightTitle;
        }

        public void setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
        }

        public String getRightTitleColor() {
            return rightTitleColor;
        }

        public void setRightTitleColor(String rightTitleColor) {
            this.rightTitleColor = rightTitleColor;
        }

        public String getRightIcon() {
            return rightIcon;
        }

        public void setRightIcon(String rightIcon) {
            this.rightIcon = rightIcon;
        }

        public String getRightTitleIcon() {
            return rightTitleIcon;
        }

        public void setRightTitleIcon(String rightTitleIcon) {
            this.rightTitleIcon = rightTitleIcon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
