/*
 * Immutable load state made of a Status and a message. The four constants are shared single
 * instances with empty messages. Each call to error makes a new FAILED instance that carries the
 * given message.
 */
package com.quarinex.component.base.vm;

public class NetworkState {
    public final Status status;
    public final String msg;

    public static final NetworkState LOADING;
    public static final NetworkState LOADED;
    public static final NetworkState DATA_EMPTY;
    public static final NetworkState NET_UNAVAILABLE;
    static {
        LOADING = new NetworkState(Status.RUNNING, "");
        LOADED = new NetworkState(Status.SUCCESS, "");
        DATA_EMPTY = new NetworkState(Status.DATA_EMPTY, "");
        NET_UNAVAILABLE = new NetworkState(Status.NET_UNAVAILABLE, "");
    }

    /**
     * Private, so instances come only from the four constants and from error.
     */
    private NetworkState(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public static NetworkState error(String msg) {
        return new NetworkState(Status.FAILED, msg);
    }

    public enum Status {
        RUNNING,
        SUCCESS,
        DATA_EMPTY,
        FAILED,
        NET_UNAVAILABLE,
    }
}
