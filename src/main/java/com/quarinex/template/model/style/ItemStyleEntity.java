/*
 * Holds the top and bottom padding of an item as plain ints with getters and setters; nothing here
 * checks or applies them.
 */
package com.quarinex.template.model.style;

/** The padding of each item of a module. */
public class ItemStyleEntity {
    private int paddingTop;
    private int paddingBottom;

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
