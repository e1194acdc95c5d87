/*
 * Serializable holder of one KWTransferChat; result stays null until setResult is called, and
 * nothing checks it.
 */
package com.quarinex.kidim.model;

/**
 * content of the transfer answer.
 */
public class KWTransferChatResult implements java.io.Serializable {
    private KWTransferChat result;

    public KWTransferChat getResult() {
        return result;
    }

    public void setResult(KWTransferChat result) {
        this.result = result;
    }
}
