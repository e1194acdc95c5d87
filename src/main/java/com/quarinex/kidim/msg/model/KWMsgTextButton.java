/*
 * Describes one button under a text message: its label, its font color and the address it jumps
 * to. All three are unchecked strings that stay null until set, and the class can be written with
 * Java serialization.
 */
package com.quarinex.kidim.msg.model;

/**
 * A button under a text message.
 */
public class KWMsgTextButton implements java.io.Serializable {
    private String buttonText;
    private String buttonFontColor;
    private String jumpUrl;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonFontColor() {
        return buttonFontColor;
    }

    public void setButtonFontColor(String buttonFontColor) {
        this.buttonFontColor = buttonFontColor;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
