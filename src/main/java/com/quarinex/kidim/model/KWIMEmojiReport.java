/*
 * Holds the ids and names of a sticker item and of its tab item as four strings with getters and
 * setters. It is Serializable, so it can go through Java serialization as a single object.
 */
package com.quarinex.kidim.model;

/**
 * What is reported when a sticker is sent.
 */
public class KWIMEmojiReport implements java.io.Serializable {
    private String tabItemId;
    private String tabItemName;
    private String itemId;
    private String itemName;

    public String getTabItemId() {
        return tabItemId;
    }

    public void setTabItemId(String tabItemId) {
        this.tabItemId = tabItemId;
    }

    public String getTabItemName() {
        return tabItemName;
    }

    public void setTabItemName(String tabItemName) {
        this.tabItemName = tabItemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
