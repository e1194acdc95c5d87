/*
 * Holds the settings of one timeline step as plain mutable state. The id is fixed when the row is
 * made, and every other value is set afterwards and read back unchanged by its getter.
 */
package com.quarinex.kidim.ui.view.logistic;

import android.graphics.Bitmap;

/**
 * One step on a timeline: its text and date with their colours, the dot (image and its size in
 * dp, drawn on a background circle of backgroundSize dp) and the line below it.
 */
public class KWIMTimelineRow {

    /**
     * This is the only value fixed at construction, so it is the one thing that tells rows apart;
     * it has no setter.
     */
    private final int id;
    /**
     * The text fields and the image stay null until their setters run, so a reader gets null for
     * any of them that was never set.
     */
    private String date;
    private String title;
    private Bitmap image;
    /**
     * The colours and sizes are plain ints with no range check; one that was never set reads as 0.
     */
    private int bellowLineColor;
    private int bellowLineSize;
    private int backgroundSize;
    private int imageSize;
    private int titleColor;
    private int dateColor;

    /**
     * Makes a row with only its id; each other value keeps its default until its setter is called.
     */
    public KWIMTimelineRow(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getBellowLineColor() {
        return bellowLineColor;
    }

    public void setBellowLineColor(int bellowLineColor) {
        this.bellowLineColor = bellowLineColor;
    }

    public int getBellowLineSize() {
        return bellowLineSize;
    }

    public void setBellowLineSize(int bellowLineSize) {
        this.bellowLineSize = bellowLineSize;
    }

    public int getBackgroundSize() {
        return backgroundSize;
    }

    public void setBackgroundSize(int backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }
}
