/*
 * Holds one company as an id, a name and a display name, plus a selected flag that lets an entry
 * in a list be marked as picked.
 */
package com.quarinex.kidim.model;

/**
 * A company the chat can be transferred to.
 */
public class KWCompany implements java.io.Serializable {
    private String id;
    private String name;
    /**
     * A separate field from name; neither is derived from the other, and selected defaults to
     * false.
     */
    private String displayName;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
