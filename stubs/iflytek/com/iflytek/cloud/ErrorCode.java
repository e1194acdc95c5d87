/*
 * Stand-in for the iFlytek speech SDK's error codes (com.iflytek.cloud.ErrorCode).
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** A session ended without anything recognised. */
    public static final int ERROR_NO_MATCH = 20005;
}
