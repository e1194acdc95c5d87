/*
 * Pairs a highlighted piece of a text message with a color and a link, all plain strings with no
 * checks. Only the highlighted text itself is stored, not its position within the message, so it
 * has to be found again in the message's wording.
 */
package com.quarinex.kidim.msg.model;

/**
 * A highlighted part of a text message and the link it opens.
 */
public class KWMsgTextAttr implements java.io.Serializable {
    private String highlightText;
    private String highlightColor;
    private String link;

    public String getHighlightText() {
        return highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
