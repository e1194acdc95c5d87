package com.quarinex.kidim.bi.kfb.module;

/**
 * The service desk user's line states (as sent to the server and kept in the KF params as their number).
 */
public class UserState {
    public static final int OFF_LINE = 0;
    public static final int ON_LINE = 1;
    public static final int BUSY_LINE = 2;
    public static final int LOG_OUT = 3;
}
