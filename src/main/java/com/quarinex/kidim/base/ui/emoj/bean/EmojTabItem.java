package com.quarinex.kidim.base.ui.emoj.bean;

/**
 * A tab of the emoji panel.
 */
public class EmojTabItem implements java.io.Serializable {
    private String tabItemId;
    private String tabItemName;
    private String tabItemIcon;
    private boolean tabItemSelected;

    public String getTabItemId() {
        return tabItemId;
    }

    public void setTabItemId(String tabItemId) {
        this.tabItemId = tabItemId;
    }

    public String getTabItemName() {
        return tabItemName;
    }

    public void setTabItemName(String tabItemName) {
        this.tabItemName = tabItemName;
    }

    public String getTabItemIcon() {
        return tabItemIcon;
    }

    public void setTabItemIcon(String tabItemIcon) {
        this.tabItemIcon = tabItemIcon;
    }

    public boolean isTabItemSelected() {
        return tabItemSelected;
    }

    public void setTabItemSelected(boolean tabItemSelected) {
        this.tabItemSelected = tabItemSelected;
    }
}
