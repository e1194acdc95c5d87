package com.quarinex.kidim.base.ui.emoj.bean;

import com.quarinex.kidim.base.config.submodule.StickerModule;

import java.util.List;

/**
 * A page of stickers of one tab, in rows and columns.
 */
public class EmojiPage implements java.io.Serializable {
    private String tabItemId;
    private String tabItemName;
    private String tabItemType;
    private List<StickerModule.EmojiItem> itemPackObjList;

    /** Rows of a page: 3 for the small emoji (type "1"), 2 for stickers. */
    public int getRows() {
        return "1".equals(tabItemType) ? 3 : 2;
    }

    /** Columns of a page: 7 for the small emoji (type "1"), 4 for stickers. */
    public int getColums() {
        return "1".equals(tabItemType) ? 7 : 4;
    }

    /** Sticker pages show the stickers' titles; the small emoji (type "1") show none. */
    public boolean showTitle() {
        return !"1".equals(tabItemType);
    }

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

    public String getTabItemType() {
        return tabItemType;
    }

    public void setTabItemType(String tabItemType) {
        this.tabItemType = tabItemType;
    }



    public List<StickerModule.EmojiItem> getItemPackObjList() {
        return itemPackObjList;
    }

    public void setItemPackObjList(List<StickerModule.EmojiItem> itemPackObjList) {
        this.itemPackObjList = itemPackObjList;
    }
}
