/*
 * Holds one share card, aiShareInfo, as a ShareObj of title, subtitle, link and icon strings.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * Share texts of the IM (the AI assistant's card).
 */
public class KWIMShareInfo implements java.io.Serializable {
    /**
     * A public field with no accessor, read and written directly. It stays null until assigned, so
     * callers must check it before use.
     */
    public ShareObj aiShareInfo;

    /**
     * Static nested, so it can be built and serialized on its own. All four strings are stored as
     * given and read null when unset.
     */
    public static class ShareObj implements java.io.Serializable {
        private String title;
        private String subtitle;
        private String link;
        private String icon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
