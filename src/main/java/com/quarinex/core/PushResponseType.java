/*
 * Declares the bus-type code that PushSocketAssist maps to KidPushResponse.
 */
package com.quarinex.core;

public interface PushResponseType {
    String TYPE_PUSH = "PU";// 主动推送
}
