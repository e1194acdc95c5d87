/*
 * Serializable bean of one service-menu entry: a title, a type string and a link, with no logic.
 * Unset fields stay null.
 */
package com.quarinex.kidim.model;

/**
 * An item of the service menu.
 */
public class ChatCSMenuItem implements java.io.Serializable {
    private String title;
    private String type;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
