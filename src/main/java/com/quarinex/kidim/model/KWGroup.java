/*
 * Holds one group as its id and name, plus a selected flag that defaults to false and marks the
 * group as picked in a list.
 */
package com.quarinex.kidim.model;

/**
 * A colleague group the chat can be transferred to.
 */
public class KWGroup implements java.io.Serializable {
    private String cpId;
    private String cpName;
    /**
     * The flag lives on the object itself, so every list holding the same instance sees the same
     * value.
     */
    private boolean selected;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
