/*
 * Holds the outer box of a module: top and bottom margins, a background image and colour, and a
 * column count. Every field is independent, and missing ints read as 0.
 */
package com.quarinex.template.model.style;

/** A module's outer box: vertical margins, background (an image wins over a colour), grid columns. */
public class ContainerStyleEntity {
    /**
     * The margins are ints, so missing values read as 0.
     */
    private int marginTop;
    private int marginBottom;
    /**
     * Both background fields can be set at once. This class keeps both and chooses neither.
     */
    private String backgroundImage;
    private String backgroundColor;
    /**
     * A missing column reads as 0, so a caller that divides by it needs a fallback.
     */
    private int column;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
