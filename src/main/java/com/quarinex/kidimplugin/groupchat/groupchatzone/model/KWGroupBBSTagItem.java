package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

/**
 * A column tag of the zone: its id, name, icon and the feed type its topic list shows. isLocal marks the "all
 * topics" entry that the zone adds in front of the server's tags.
 */
public class KWGroupBBSTagItem implements Serializable {
    private int column_tag_id;
    private String name;
    private String img;
    private int feed_type;
    public transient boolean isLocal;

    public int getColumn_tag_id() {
        return column_tag_id;
    }

    public void setColumn_tag_id(int column_tag_id) {
        this.column_tag_id = column_tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }
}
