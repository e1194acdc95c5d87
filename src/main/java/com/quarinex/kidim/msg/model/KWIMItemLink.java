/*
 * Holds one entry of a link list as a title and its link, both plain strings that stay null until
 * set and can be written with Java serialization.
 */
package com.quarinex.kidim.msg.model;

/**
 * A titled link of a link-list message.
 */
public class KWIMItemLink implements java.io.Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
