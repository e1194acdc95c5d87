package com.quarinex.kidim.bi.ai.module;

/**
 * The content of a robot message as it is stored / sent as JSON: its content type and message.
 */
public class KWIMAIRobotContentModule {
    private String contentType;
    private String message;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
