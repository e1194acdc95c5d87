package com.lorlera.customapplication.modle.mine2.constants;

/**
 * description : 我的页 - 常量类
 */
public class RKMineConstants {

    /**
     * description : RecyclerView 中 Adapter 的 itemType
     */
    public class ViewType {
        /**
         * Adapter itemType values; they must stay distinct, since the adapter picks the view
         * holder by them.
         */
        public static final int VIEW_TYPE_MONEY_DETAIL      = 0;
        public static final int VIEW_TYPE_BANNER            = 1;
        public static final int VIEW_TYPE_HORIZONTAL_MENU   = 2;
        public static final int VIEW_TYPE_MENU              = 3;
    }



}
