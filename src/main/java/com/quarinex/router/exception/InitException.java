/*
 * Unchecked exception built from a detail message alone; callers need not declare it.
 */
package com.quarinex.router.exception;

/**
 * KRouter exception
 */
public class InitException extends RuntimeException {

    public InitException(String detailMessage) {
        super(detailMessage);
    }
}
