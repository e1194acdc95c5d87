package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

/**
 * Size of a feed picture in pixels; 0 when the server sent none.
 */
public class KWGroupPicProperty implements Serializable {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
