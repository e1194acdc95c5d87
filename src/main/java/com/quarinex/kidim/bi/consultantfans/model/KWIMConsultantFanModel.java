/*
 * Holds one fan row as plain getters and setters with no logic. Every field but selected describes
 * the fan; selected is list-picking state stored next to that data. All rows fetched for one
 * consultant share uid, so only fansUid tells them apart.
 */
package com.quarinex.kidim.bi.consultantfans.model;

/**
 * One of the consultant's fans: who they are, their levels and babies, whether they are in the consultant's own group, and whether picked in the list.
 */
public class KWIMConsultantFanModel {
    private String uid; // the consultant's id
    /**
     * The fan's own id, unlike uid above; use this one to match or remove a row.
     */
    private String fansUid;
    private String fnickname;
    private String fphoto;
    /**
     * Kept as text, while fmemberlevel below is an int; the two are separate fields and neither is
     * worked out from the other.
     */
    private String fuserlevel;
    private int fmemberlevel;
    /**
     * The babies' stages come as one string, not a list; any splitting or formatting is left to
     * the code that shows it.
     */
    private String fbabystagelistString;
    /**
     * An int flag rather than a boolean; it stays 0 until set, and this class gives no meaning to
     * its values.
     */
    private int inPersonalGroup;
    /**
     * Defaults to false and is never filled from the fan's data, so a fresh row starts unpicked
     * until the list sets it.
     */
    private boolean selected;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFansUid() {
        return fansUid;
    }

    public void setFansUid(String fansUid) {
        this.fansUid = fansUid;
    }

    public String getFnickname() {
        return fnickname;
    }

    public void setFnickname(String fnickname) {
        this.fnickname = fnickname;
    }

    public String getFphoto() {
        return fphoto;
    }

    public void setFphoto(String fphoto) {
        this.fphoto = fphoto;
    }

    public String getFuserlevel() {
        return fuserlevel;
    }

    public void setFuserlevel(String fuserlevel) {
        this.fuserlevel = fuserlevel;
    }

    public int getFmemberlevel() {
        return fmemberlevel;
    }

    public void setFmemberlevel(int fmemberlevel) {
        this.fmemberlevel = fmemberlevel;
    }

    public String getFbabystagelistString() {
        return fbabystagelistString;
    }

    public void setFbabystagelistString(String fbabystagelistString) {
        this.fbabystagelistString = fbabystagelistString;
    }

    public int getInPersonalGroup() {
        return inPersonalGroup;
    }

    public void setInPersonalGroup(int inPersonalGroup) {
        this.inPersonalGroup = inPersonalGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
