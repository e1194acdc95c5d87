/*
 * Shared string codes for the business type, the error and performance log types, and the
 * platform.
 */
package com.lorlera.customapplication.modle.monitor.cons;

/**
 * 业务的节点在这里定一个常量
 */
public interface MonitorType {
    public static String BIZ_TYPE = "006";

    public static String LOGTYPE_ERROR = "3";
    public static String LOGTYPE_PERFORMANCE = "4";

    public static String  PLAT_FORM = "02";
}
