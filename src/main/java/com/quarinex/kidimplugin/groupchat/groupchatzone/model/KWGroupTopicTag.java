/*
 * Describes a topic tag on a post: a name, a link type and a link value. The class only stores
 * these values and adds no logic of its own.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

public class KWGroupTopicTag implements Serializable {
    private String tag_name;
    private int link_type;
    private String link_value;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getLink_value() {
        return link_value;
    }

    public void setLink_value(String link_value) {
        this.link_value = link_value;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }
}
