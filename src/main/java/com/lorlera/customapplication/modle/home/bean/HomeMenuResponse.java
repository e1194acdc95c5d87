/*
 * The menu is two independent lists under data: functions, each a titled group of ItemObj entries,
 * and notices, each only a title. An entry carries a name, an image url and a link, plus a tag and
 * a number kept as text.
 */
package com.lorlera.customapplication.modle.home.bean;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The home menu from the CMS: groups of function entries and the notices scrolled in the head.
 */
public class HomeMenuResponse extends BaseResponse {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        /**
         * Null when the response leaves them out; either list may also be empty, so both need a
         * check before use.
         */
        private List<FunctionObj> functions;
        private List<NoticeObj> notices;

        public List<FunctionObj> getFunctions() {
            return functions;
        }

        public void setFunctions(List<FunctionObj> functions) {
            this.functions = functions;
        }

        public List<NoticeObj> getNotices() {
            return notices;
        }

        public void setNotices(List<NoticeObj> notices) {
            this.notices = notices;
        }
    }

    public static class FunctionObj implements IProguardKeeper {
        private String title;
        /**
         * The group's entries; null or empty when the group has none.
         */
        private List<ItemObj> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ItemObj> getItems() {
            return items;
        }

        public void setItems(List<ItemObj> items) {
            this.items = items;
        }
    }

    /**
     * A menu entry; tag joins it to its badge count (HomeMenuNumberResponse), kept as text in number.
     */
    public static class ItemObj implements IProguardKeeper {
        private String name;
        private String imageUrl;
        private String link;
        private String tag;
        /**
         * Text, not an int: a count of 3 is held as "3", and null means no count has been set on
         * this entry.
         */
        private String number;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    public static class NoticeObj implements IProguardKeeper {
        /**
         * A notice has only a title; it carries no link and no time.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
