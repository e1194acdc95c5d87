/*
 * Holds the content for the top of the home screen: expand and shortcut icon lists, a list of
 * banner items, one search entry, and a StyleObj of display settings. The three lists start as
 * empty ArrayLists, so their getters return non-null until a setter passes null, while style and
 * search start as null. This class is what HomeTopResponse carries as its data.
 */
package com.lorlera.customapplication.modle.home.bean;

import java.util.ArrayList;

public class HomeTopContent{

    /**
     * Starting with empty lists lets callers iterate without null checks when a source omits a
     * list.
     */
    private ArrayList<IconItem> expand = new ArrayList<>();
    private ArrayList<IconItem> shortcut = new ArrayList<>();
    private ArrayList<BannerItem> banner = new ArrayList<>();
    private StyleObj style;
    private IconItem search;

    public StyleObj getStyle() {
        return style;
    }

    public void setStyle(StyleObj style) {
        this.style = style;
    }

    public IconItem getSearch() {
        return search;
    }

    public void setSearch(IconItem search) {
        this.search = search;
    }

    public ArrayList<IconItem> getExpand() {
        return expand;
    }

    /**
     * Replaces the whole list and keeps no copy, so a null argument makes getExpand return null.
     * The other list setters behave the same way.
     */
    public void setExpand(ArrayList<IconItem> expand) {
        this.expand = expand;
    }

    public ArrayList<IconItem> getShortcut() {
        return shortcut;
    }

    public void setShortcut(ArrayList<IconItem> shortcut) {
        this.shortcut = shortcut;
    }

    public ArrayList<BannerItem> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerItem> banner) {
        this.banner = banner;
    }

    /**
     * All style values are kept as raw strings. Nothing here parses the colors, the ratio or the
     * backgrounds, so any conversion or validation is left to the code that reads them.
     */
    public static class StyleObj {
        private String indicatorColor;
        /**
         * Stored as text, not as a number, so the format of the ratio is not checked here.
         */
        private String bannerRatio;
        private String topBackgroundColor;
        private String topBackground;
        /**
         * The field, getter and setter all share this spelling, so rename all three together or
         * the bean property name changes.
         */
        private String titleBackgroudColor;
        private String titleBackground;

        public String getIndicatorColor() {
            return indicatorColor;
        }

        public void setIndicatorColor(String indicatorColor) {
            this.indicatorColor = indicatorColor;
        }

        public String getBannerRatio() {
            return bannerRatio;
        }

        public void setBannerRatio(String bannerRatio) {
            this.bannerRatio = bannerRatio;
        }

        public String getTopBackgroundColor() {
            return topBackgroundColor;
        }

        public void setTopBackgroundColor(String topBackgroundColor) {
            this.topBackgroundColor = topBackgroundColor;
        }

        public String getTopBackground() {
            return topBackground;
        }

        public void setTopBackground(String topBackground) {
            this.topBackground = topBackground;
        }

        public String getTitleBackgroudColor() {
            return titleBackgroudColor;
        }

        public void setTitleBackgroudColor(String titleBackgroudColor) {
            this.titleBackgroudColor = titleBackgroudColor;
        }

        public String getTitleBackground() {
            return titleBackground;
        }

        public void setTitleBackground(String titleBackground) {
            this.titleBackground = titleBackground;
        }
    }

}
