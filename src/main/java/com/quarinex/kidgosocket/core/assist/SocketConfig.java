package com.quarinex.kidgosocket.core.assist;

/**
 * 通用配置 socket manager 对外提供的配置
 *
 */
public class SocketConfig {
    /**
     * Key name only; this class holds no other shared settings.
     */
    public static String BUSTYPE = "busType";
}
