package com.lorlera.outcomm.zxing.model;

/**
 * Result of a print-price-tag request; success is reported by the server flag.
 */
public class KWPrintPriceTagResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
