package com.quarinex.kidsocket.exception;

/**
 * Socket monitor event: a message and how many times it happened in a row.
 */
public class KWReconnectionException extends Exception {

    private int count;

    public KWReconnectionException(String message, int count) {
        super(message);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
