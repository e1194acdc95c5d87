package com.quarinex.kidim.base.config.submodule;

import java.util.List;

/**
 * A sticker tab: its icon, type, the scenes it shows in and its stickers.
 */
public class StickerModule implements java.io.Serializable {
    private String tabItemId;
    private String tabItemName;
    private String tabItemIcon;
    private String tabItemType;
    private List<String> sceneType;
    private List<EmojiItem> tabItemPackList;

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

    public String getTabItemIcon() {
        return tabItemIcon;
    }

    public void setTabItemIcon(String tabItemIcon) {
        this.tabItemIcon = tabItemIcon;
    }

    public String getTabItemType() {
        return tabItemType;
    }

    public void setTabItemType(String tabItemType) {
        this.tabItemType = tabItemType;
    }

    public List<String> getSceneType() {
        return sceneType;
    }

    public void setSceneType(List<String> sceneType) {
        this.sceneType = sceneType;
    }

    public List<EmojiItem> getTabItemPackList() {
        return tabItemPackList;
    }

    public void setTabItemPackList(List<EmojiItem> tabItemPackList) {
        this.tabItemPackList = tabItemPackList;
    }

    public static class EmojiItem implements java.io.Serializable {
        private String itemId;
        private String title;
        private String itemImg;
        private String sendImg;
        private String width;
        private String height;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getItemImg() {
            return itemImg;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public String getSendImg() {
            return sendImg;
        }

        public void setSendImg(String sendImg) {
            this.sendImg = sendImg;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
