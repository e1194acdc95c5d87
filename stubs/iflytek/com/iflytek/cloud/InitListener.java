/*
 * Stand-in for the iFlytek speech SDK's engine init callback (com.iflytek.cloud.InitListener);
 * the callers pass none, so the stand-in never calls it.
 */
package com.iflytek.cloud;

public interface InitListener {
}
