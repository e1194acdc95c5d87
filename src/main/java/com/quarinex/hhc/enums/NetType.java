/*
 * Network connection types, each carrying the lowercase label that getValue returns.
 */
package com.quarinex.hhc.enums;

/**
 * @description: 网络类型
 */
public enum  NetType {
    TYPE_WIFI("wifi"),

    TYPE_4G("4g"),

    TYPE_3G("3g"),

    TYPE_2G("2g"),

    TYPE_WAP("wap"),

    TYPE_UNKNOWN("unknown"),

    TYPE_DISCONNECT("disconnect");

    private final String value;

    NetType(String type) {
        this.value = type;
    }

    public String getValue() {
        return value;
    }
}
