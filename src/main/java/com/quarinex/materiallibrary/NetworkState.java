/*
 * Pairs a loading status with an optional message. The three shared constants carry no message,
 * and error() builds a FAILED state that holds the given text.
 */
package com.quarinex.materiallibrary;

/** The loading state a material page shows. */
public class NetworkState {
    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED,
        EMPTY
    }

    public static final NetworkState LOADED = new NetworkState(Status.SUCCESS, null);
    public static final NetworkState LOADING = new NetworkState(Status.RUNNING, null);
    public static final NetworkState DATA_EMPTY = new NetworkState(Status.EMPTY, null);

    public final Status status;
    /**
     * Null for LOADED, LOADING and DATA_EMPTY.
     */
    public final String msg;

    public NetworkState(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public static NetworkState error(String msg) {
        return new NetworkState(Status.FAILED, msg);
    }
}
