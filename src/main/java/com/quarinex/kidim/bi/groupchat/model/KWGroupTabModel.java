/*
 * Holds one tab and its items as plain data with no logic. The tab carries an int showType for how
 * its items are laid out. Each item carries its own showStyle string plus text, icon and link.
 * Nothing here opens links or checks values; rendering code reads these fields.
 */
package com.quarinex.kidim.bi.groupchat.model;

import java.util.List;

/**
 * One tab of a group's entrance area: its title, how its items are shown, and the items.
 */
public class KWGroupTabModel {
    private String title;
    /**
     * An int, 0 until set; this class gives no meaning to its values.
     */
    private int showType;
    /**
     * Null until set. The getter returns the list the setter stored, not a copy.
     */
    private List<KWGroupTabContentModel> subList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<KWGroupTabContentModel> getSubList() {
        return subList;
    }

    public void setSubList(List<KWGroupTabContentModel> subList) {
        this.subList = subList;
    }

    /**
     * One item of a tab: text, picture and the link it opens.
     */
    public static class KWGroupTabContentModel {
        /**
         * A string, unlike the tab's int showType; it is kept per item, so items in one tab can
         * differ.
         */
        private String showStyle;
        private String title;
        private String subTitle;
        /**
         * The icon value as given; loading it is left to the view code.
         */
        private String icon;
        /**
         * The target as a raw string; this class does not check or open it.
         */
        private String link;

        public String getShowStyle() {
            return showStyle;
        }

        public void setShowStyle(String showStyle) {
            this.showStyle = showStyle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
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
