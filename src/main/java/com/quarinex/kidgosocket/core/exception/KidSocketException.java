/*
 * Checked exception carrying only a message, thrown by the group socket builder when a required
 * part is missing.
 */
package com.quarinex.kidgosocket.core.exception;

public class KidSocketException extends Exception {

    public KidSocketException(String message) {
        super(message);
    }
}
