/*
 * Holds a menu line's plain text, its color as an int and an optional SpannableString for the
 * highlighted form.
 */
package com.quarinex.kidim.model;

/**
 * A line of a pop-up menu; the text may be highlighted.
 */
public class KWPopViewItem {
    private String itemText;
    /**
     * An Android color int. Unset, it is 0 (0x00000000), which is fully transparent.
     */
    private int itemTextColor;
    /**
     * Stores the reference it is given, so spans set on that SpannableString later also show up
     * through this item.
     */
    private android.text.SpannableString hightLightText;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public android.text.SpannableString getHightLightText() {
        return hightLightText;
    }

    public void setHightLightText(android.text.SpannableString hightLightText) {
        this.hightLightText = hightLightText;
    }
}
