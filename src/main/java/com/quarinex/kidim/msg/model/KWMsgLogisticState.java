/*
 * Holds one step of a logistics message as three unchecked strings: the step's text, its date kept
 * as text rather than parsed, and a color. Each stays null until set, and the class can be written
 * with Java serialization.
 */
package com.quarinex.kidim.msg.model;

/**
 * One step of a parcel's way in a logistics message.
 */
public class KWMsgLogisticState implements java.io.Serializable {
    private String content;
    private String stateDate;
    private String color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStateDate() {
        return stateDate;
    }

    public void setStateDate(String stateDate) {
        this.stateDate = stateDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
