/*
 * Int codes that ErrorHelper maps to error tip strings.
 */
package com.lorlera.customapplication.common;

public interface ErrorType {
     int ERROR_NET = 0;
    int ERROR_BIS = 1;
    int ERROR_EMP = 3;
}
