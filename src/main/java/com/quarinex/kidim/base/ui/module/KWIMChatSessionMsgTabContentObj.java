/*
 * Describes the message box's tabs as a list of entries, each with a title, icon, link, message
 * type and unread number; KWIMChatSessionIconResponse sums those unread numbers into one total.
 */
package com.quarinex.kidim.base.ui.module;

import java.util.List;

/**
 * The message box's tabs (notices, calls ...) with their unread numbers.
 */
public class KWIMChatSessionMsgTabContentObj implements java.io.Serializable {
    private List<TabObj> result;

    public List<TabObj> getResult() {
        return result;
    }

    public void setResult(List<TabObj> result) {
        this.result = result;
    }

    /**
     * One tab entry; each field is read back exactly as it was set, so unreadNum is 0 when never
     * set and may hold any int, negatives included.
     */
    public static class TabObj implements java.io.Serializable {
        private String title;
        private String icon;
        private String link;
        private String msgType;
        private int unreadNum;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }
    }
}
