/*
 * Gives the row kinds HEAD, TOP, MIDDLE and BOTTOM the codes 0 to 3.
 */
package com.lorlera.customapplication.modle.monitor.bean;

public class ViewType {
    public static int HEAD = 0x00;
    public static int TOP = 0x01;
    public static int MIDDLE = 0x02;
    public static int BOTTOM = 0x03;
}
