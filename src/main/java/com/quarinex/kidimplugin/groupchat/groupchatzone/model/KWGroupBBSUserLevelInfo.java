package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

/**
 * A user's level in the zone, carried with users, feeds and comments; its level wins over their plain level field.
 */
public class KWGroupBBSUserLevelInfo implements Serializable {
    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
