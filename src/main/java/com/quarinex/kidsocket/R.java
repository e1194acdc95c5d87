package com.quarinex.kidsocket;

public final class R {
    public static final class string {
        public static final int app_name=0x7f090032;
    }
    public static final class layout {
        public static final int activity_main=0x7f04002c;
        public static final int activity_monitor=0x7f04002e;
    }

    public static final class id {
        public static final int activity_chat_list=0x7f0f013a;
        public static final int listview=0x7f0f0010;
        public static final int logTv = 0x7f0f013b;
        public static final int refreshTv = 0x7f0f013c;
        public static final int msgTv=0x7f0f013d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a001d;
        public static final int activity_vertical_margin=0x7f0a005d;
    }
}
