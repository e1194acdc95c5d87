/*
 * Holds the field name string for a message's business type.
 */
package com.quarinex.kidsocket.core.assist;

public class SocketConfig  {
    public static String BUSTYPE = "busType";//业务类型
}
