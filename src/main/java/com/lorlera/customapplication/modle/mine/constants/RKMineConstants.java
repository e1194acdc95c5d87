/*
 * Groups integer view-type codes, numbered 0 to 7, that tell apart the row kinds of a list.
 */
package com.lorlera.customapplication.modle.mine.constants;

public class RKMineConstants {
    /**
     * An inner class, but its constants are compile-time constants, so they are read as
     * RKMineConstants.ViewType.NAME without any instance.
     */
    public class ViewType{
        public static final int VIEW_TYPE_BLANK = 0;
        public static final int VIEW_TYPE_TOP_USER_INFO = 1;
        public static final int VIEW_TYPE_MONEY_DETAIL = 2;
        public static final int VIEW_TYPE_SHOW_MORE = 3;
        public static final int VIEW_TYPE_MY_DATA_TITLE = 4;
        public static final int VIEW_TYPE_MY_DATA = 5;
        public static final int VIEW_TYPE_MENU = 6;
        public static final int VIEW_TYPE_BUSINESS_DATA = 7;
    }
}
