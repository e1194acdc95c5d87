package com.quarinex.kidim.base.config.submodule;

/**
 * Ad tabs shown on top of a group chat: the configured ads (each for the scene types it names) and the switches of
 * the group chat's top area.
 */
public class KWIMChatTopConfig implements java.io.Serializable {

    public static class AdTab implements java.io.Serializable {
        private String title;
        private String image;
        private String link;
        private String icon;
        private String subtitle;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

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
    }

    private java.util.List<AdObj> ad;
    private EnableObj enable;

    public java.util.List<AdObj> getAd() {
        return ad;
    }

    public void setAd(java.util.List<AdObj> ad) {
        this.ad = ad;
    }

    public EnableObj getEnable() {
        return enable;
    }

    public void setEnable(EnableObj enable) {
        this.enable = enable;
    }

    /** The ad tabs of the chats whose scene types are listed (e.g. "15", the group chats). */
    public static class AdObj implements java.io.Serializable {
        private java.util.List<String> sceneType;
        private java.util.List<AdTab> list;

        public java.util.List<String> getSceneType() {
            return sceneType;
        }

        public void setSceneType(java.util.List<String> sceneType) {
            this.sceneType = sceneType;
        }

        public java.util.List<AdTab> getList() {
            return list;
        }

        public void setList(java.util.List<AdTab> list) {
            this.list = list;
        }
    }

    /** useGroupInfo: the group's own ads (from its info) instead of the configured ones; topItemsSwitch: the tab area. */
    public static class EnableObj implements java.io.Serializable {
        private boolean useGroupInfo;
        private boolean topItemsSwitch;

        public boolean isUseGroupInfo() {
            return useGroupInfo;
        }

        public void setUseGroupInfo(boolean useGroupInfo) {
            this.useGroupInfo = useGroupInfo;
        }

        public boolean isTopItemsSwitch() {
            return topItemsSwitch;
        }

        public void setTopItemsSwitch(boolean topItemsSwitch) {
            this.topItemsSwitch = topItemsSwitch;
        }
    }
}
