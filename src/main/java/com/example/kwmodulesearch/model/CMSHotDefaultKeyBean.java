/*
 * Holds the search page configuration as a tree of plain beans: CMSHotDefaultKeyBean wraps one
 * DataBean, and each DataBean field holds one kind of entry list or switch, filled and read only
 * through setters and getters. The only behaviour sits in the word types. DefaultBean treats two
 * words as equal when they have the same exact class, name and link, while HotKeyBean compares the
 * name alone and turns its string flag into a boolean in highlight(). No field gets a default
 * beyond Java's null, false or zero.
 */
package com.example.kwmodulesearch.model;

import android.text.TextUtils;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * CMS config of a search page: hot words, default (hint) words, guide word, the "common" category
 * shortcuts, per-channel hot words and the advertising sources of the result page.
 */
public class CMSHotDefaultKeyBean implements IProguardKeeper {
    /**
     * Null until set, so a caller has to check it before reading any list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the lists and switches of one page; each list stays null when never set, so callers
     * cannot count on getting an empty list.
     */
    public static class DataBean implements IProguardKeeper {
        private List<HotKeyBean> hotKey;
        /**
         * Typed as DefaultBean, while hotKey and the channel lists use the HotKeyBean subclass, so
         * the two kinds of word follow different equality rules.
         */
        private List<DefaultBean> defaultKey;
        private String guideKey;
        private List<CategoryBean> commonSort;
        private List<ChannelBean> channelList;
        private List<CouponBean> couponList;
        /**
         * A single object rather than a list; null when not set.
         */
        private SuggestSwitch suggestSwitch;
        private List<BannerBean> banner;
        private List<StoreKeyBean> storeKey;
        /**
         * A single Row, unlike the other entry fields, which are lists.
         */
        private Row row;
        /**
         * Primitive, so it reads false when it is never set.
         */
        private boolean closeStockFilter;

        public List<HotKeyBean> getHotKey() {
            return hotKey;
        }

        public void setHotKey(List<HotKeyBean> hotKey) {
            this.hotKey = hotKey;
        }

        public List<DefaultBean> getDefaultKey() {
            return defaultKey;
        }

        public void setDefaultKey(List<DefaultBean> defaultKey) {
            this.defaultKey = defaultKey;
        }

        public String getGuideKey() {
            return guideKey;
        }

        public void setGuideKey(String guideKey) {
            this.guideKey = guideKey;
        }

        public List<CategoryBean> getCommonSort() {
            return commonSort;
        }

        public void setCommonSort(List<CategoryBean> commonSort) {
            this.commonSort = commonSort;
        }

        public List<ChannelBean> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<ChannelBean> channelList) {
            this.channelList = channelList;
        }

        public List<CouponBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponBean> couponList) {
            this.couponList = couponList;
        }

        public SuggestSwitch getSuggestSwitch() {
            return suggestSwitch;
        }

        public void setSuggestSwitch(SuggestSwitch suggestSwitch) {
            this.suggestSwitch = suggestSwitch;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<StoreKeyBean> getStoreKey() {
            return storeKey;
        }

        public void setStoreKey(List<StoreKeyBean> storeKey) {
            this.storeKey = storeKey;
        }

        public Row getRow() {
            return row;
        }

        public void setRow(Row row) {
            this.row = row;
        }

        public boolean isCloseStockFilter() {
            return closeStockFilter;
        }

        public void setCloseStockFilter(boolean closeStockFilter) {
            this.closeStockFilter = closeStockFilter;
        }
    }

    /**
     * A word with an optional jump link and image; two words are the same word when their names
     * and links are equal.
     */
    public static class DefaultBean implements IProguardKeeper {
        private String name;
        private String link;
        private String image;
        private String image_link;
        private String _cntvalue;

        public DefaultBean() {
        }

        /**
         * Sets only name and link, the two fields that equality uses; image, image_link and
         * _cntvalue stay null.
         */
        public DefaultBean(String name, String link) {
            this.name = name;
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_link() {
            return image_link;
        }

        public void setImage_link(String image_link) {
            this.image_link = image_link;
        }

        public String get_cntvalue() {
            return _cntvalue;
        }

        public void set_cntvalue(String _cntvalue) {
            this._cntvalue = _cntvalue;
        }

        @Override
        public boolean equals(Object o) {
            // The same reference skips the field comparison.
            if (this == o) {
                return true;
            }
            // The getClass() test means a DefaultBean never equals an instance of a subclass such
            // as HotKeyBean, even with the same name and link; null is rejected too, because
            // instanceof is false for null.
            if (!(o instanceof DefaultBean) || o.getClass() != getClass()) {
                return false;
            }
            DefaultBean other = (DefaultBean) o;
            // TextUtils.equals treats two nulls as equal, so two beans whose names and links are
            // both null compare equal.
            return TextUtils.equals(name, other.name) && TextUtils.equals(link, other.link);
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares, so equal beans share a hash, and a
            // null field counts as 0. Example: name "a" (hash 97) with a null link gives 97 * 31 +
            // 0 = 3007. Large values wrap silently on int overflow.
            return (name == null ? 0 : name.hashCode()) * 31 + (link == null ? 0 : link.hashCode());
        }
    }

    /**
     * A hot word; hide "1" keeps it out of the list, highlight "1" draws it highlighted. Hot words
     * are found by name.
     */
    public static class HotKeyBean extends DefaultBean {
        private String hide;
        /**
         * Raw string flag; highlight() turns it into a boolean.
         */
        private String highlight;

        public HotKeyBean() {
        }

        /**
         * Sets only the name, which is all that HotKeyBean equality looks at; link and image stay
         * null.
         */
        public HotKeyBean(String name) {
            setName(name);
        }

        public String getHide() {
            return hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
        }

        public String getHighlight() {
            return highlight;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public boolean highlight() {
            // True only for exactly "1"; null, "0", "true" and " 1" all give false.
            return TextUtils.equals("1", highlight);
        }

        @Override
        public boolean equals(Object o) {
            // Compares the name only, so two hot words with different links or images are equal,
            // and a HashSet or List.contains lookup matches on the name alone. A plain DefaultBean
            // never matches because instanceof HotKeyBean fails, and null gives false.
            return o instanceof HotKeyBean && TextUtils.equals(getName(), ((HotKeyBean) o).getName());
        }

        @Override
        public int hashCode() {
            // Hashes the name only, which keeps it consistent with equals; a null name hashes to
            // 0, so all nameless hot words share one bucket.
            return getName() == null ? 0 : getName().hashCode();
        }
    }

    /**
     * One category shortcut; hide is kept as a raw string and is not interpreted here.
     */
    public static class CategoryBean implements IProguardKeeper {
        private String title;
        private String image;
        private String link;
        private String hide;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getHide() {
            return hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
        }
    }

    public static class ChannelBean implements IProguardKeeper {
        private String channelName;
        /**
         * Uses HotKeyBean, so equality between words in one channel's list compares names only.
         */
        private List<HotKeyBean> data;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<HotKeyBean> getData() {
            return data;
        }

        public void setData(List<HotKeyBean> data) {
            this.data = data;
        }
    }

    /**
     * Links a keywords string to a coupon id and an image; keywords is kept as one string and is
     * not split here.
     */
    public static class CouponBean implements IProguardKeeper {
        private String keywords;
        private String couponId;
        private String image;

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public static class SuggestSwitch implements IProguardKeeper {
        /**
         * Primitive, so a switch that was never set reads as closed (false).
         */
        private boolean open;
        private String icon;
        private String link;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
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

    public static class BannerBean implements IProguardKeeper {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One store shortcut; businessid and storeid are plain strings and are not checked or parsed
     * here.
     */
    public static class StoreKeyBean implements IProguardKeeper {
        private String keyword;
        private String pic;
        private String businessid;
        private String storeid;
        private String _cntvalue;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBusinessid() {
            return businessid;
        }

        public void setBusinessid(String businessid) {
            this.businessid = businessid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String get_cntvalue() {
            return _cntvalue;
        }

        public void set_cntvalue(String _cntvalue) {
            this._cntvalue = _cntvalue;
        }
    }
}
