/*
 * Data holder for one product in an order, filled from the order-list response rows and bound by
 * the list adapter.
 */
package com.quarinex.kidim.bi.productorder.model;

public class KWIMProductOrderModel {

    private String itemLogo;
    /**
     * Held as a string, and the adapter converts and formats it for display.
     */
    private String itemSoldPrice;
    private String itemSkuId;
    private String itemTitle;
    /**
     * Selection state that the adapter toggles from the row checkbox and counts against its limit
     * of eight.
     */
    private boolean isSelected;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemSkuId() {
        return itemSkuId;
    }

    public void setItemSkuId(String itemSkuId) {
        this.itemSkuId = itemSkuId;
    }

    public String getItemLogo() {
        return itemLogo;
    }

    public void setItemLogo(String itemLogo) {
        this.itemLogo = itemLogo;
    }

    public String getItemSoldPrice() {
        return itemSoldPrice;
    }

    public void setItemSoldPrice(String itemSoldPrice) {
        this.itemSoldPrice = itemSoldPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
