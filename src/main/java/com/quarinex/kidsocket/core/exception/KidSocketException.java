/*
 * Checked exception that carries only a message string.
 */
package com.quarinex.kidsocket.core.exception;

public class KidSocketException extends Exception {
    public KidSocketException(String message) {
        super(message);
    }
}
