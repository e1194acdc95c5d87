/*
 * Unchecked exception built from a detail message alone; callers need not declare it.
 */
package com.quarinex.router.exception;

/**
 * KRouter exception
 */
public class HandlerException extends RuntimeException {

    public HandlerException(String detailMessage) {
        super(detailMessage);
    }
}
