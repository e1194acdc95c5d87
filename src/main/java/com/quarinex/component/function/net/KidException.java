package com.quarinex.component.function.net;

/**
 * The error every request callback receives: a message and, for server answers, the error type
 * (code) the server sent.
 */
public class KidException extends RuntimeException {

    private int errorType;

    public KidException() {
        super();
    }

    public KidException(String message) {
        super(message);
    }

    public KidException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public KidException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public KidException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorType() {
        return errorType;
    }
}
