/*
 * Holds a bottom panel setup as data, then a list of items, each with a title, an image, a type
 * and a link. Every class here implements Serializable so the whole tree can go through Java
 * serialization. A nested class without it would make serializing a non-null field of that type
 * throw NotSerializableException.
 */
package com.quarinex.kidim.model;

import java.util.List;

/**
 * CMS list of the chat's bottom panel items (photo, link, ...).
 */
public class ImBottomPannelResponse implements java.io.Serializable {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements java.io.Serializable {
        /**
         * Null when the answer has no items.
         */
        private List<ItemObj> items;

        public List<ItemObj> getItems() {
            return items;
        }

        public void setItems(List<ItemObj> items) {
            this.items = items;
        }
    }

    public static class ItemObj implements java.io.Serializable {
        private String title;
        private String image;
        /**
         * Kept as text; nothing here limits it to known values.
         */
        private String type;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
