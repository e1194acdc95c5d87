/*
 * Plain data holder, with accessors only, for the look of one message item. Its message section
 * holds background images for the left and right sides in normal and disabled states, plus a
 * title, an icon and per-status titles. Its alert section holds a background and a submit image
 * URL. Nothing here validates a value or supplies a default.
 */
package com.quarinex.kidim.base.config.submodule;

import java.util.Map;

public class KWIMMsg520ItemConfig {

    /**
     * Either section may be null when the config omits it, so readers have to check before use.
     */
    private MessageObj message;
    private AlertObj alert;

    public MessageObj getMessage() {
        return message;
    }

    public void setMessage(MessageObj message) {
        this.message = message;
    }

    public AlertObj getAlert() {
        return alert;
    }

    public void setAlert(AlertObj alert) {
        this.alert = alert;
    }


    public static class MessageObj {

        /**
         * The four background fields form a two-by-two set, left or right side by normal or
         * disabled state, each stored as a separate string.
         */
        private String backgroundLeftNormal;
        private String backgroundLeftDisabled;
        private String backgroundRightNormal;
        private String backgroundRightDisabled;
        private String title;
        private String icon;
        private String typetitle;
        /**
         * Maps a key to a title string; unlike the other fields it is package-private, but it is
         * still set and read through setStatustitle and getStatustitle.
         */
        Map<String, String> statustitle;

        public String getBackgroundLeftNormal() {
            return backgroundLeftNormal;
        }

        public void setBackgroundLeftNormal(String backgroundLeftNormal) {
            this.backgroundLeftNormal = backgroundLeftNormal;
        }

        public String getBackgroundLeftDisabled() {
            return backgroundLeftDisabled;
        }

        public void setBackgroundLeftDisabled(String backgroundLeftDisabled) {
            this.backgroundLeftDisabled = backgroundLeftDisabled;
        }

        public String getBackgroundRightNormal() {
            return backgroundRightNormal;
        }

        public void setBackgroundRightNormal(String backgroundRightNormal) {
            this.backgroundRightNormal = backgroundRightNormal;
        }

        public String getBackgroundRightDisabled() {
            return backgroundRightDisabled;
        }

        public void setBackgroundRightDisabled(String backgroundRightDisabled) {
            this.backgroundRightDisabled = backgroundRightDisabled;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTypetitle() {
            return typetitle;
        }

        public void setTypetitle(String typetitle) {
            this.typetitle = typetitle;
        }

        /**
         * Returns the stored map itself, so changes a caller makes are seen by every other reader
         * of this config.
         */
        public Map<String, String> getStatustitle() {
            return statustitle;
        }

        public void setStatustitle(Map<String, String> statustitle) {
            this.statustitle = statustitle;
        }
    }


    /**
     * Both fields are plain strings, and no URL format is checked here.
     */
    public static class AlertObj {
        private String background;
        private String submitImageUrl;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getSubmitImageUrl() {
            return submitImageUrl;
        }

        public void setSubmitImageUrl(String submitImageUrl) {
            this.submitImageUrl = submitImageUrl;
        }
    }
}
