/*
 * Shared response codes: every success code is 10000, the login one as a string, alongside
 * LOGIN_CODE 1024.
 */
package com.lorlera.customapplication.base;

public class ReponseCode {

    public static int SUCCESS_CODE = 10000;
    public static int BIND_SUCCESS_CODE = 10000;
    public static int HITCARD_SUCCESS_CODE = 10000;
    public static int CMS_SUCCESS_CODE = 10000;
    public static final String LOGIN_SUCCESS_CODE ="10000";
    public static int LOGIN_CODE = 1024;

}
