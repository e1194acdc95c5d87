package com.quarinex.kidim.base.config.submodule;

/**
 * Ad tabs shown on top of a group chat.
 */
public class KWIMChatTopConfig implements java.io.Serializable {

    public static class AdTab implements java.io.Serializable {
        private String title;
        private String image;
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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
