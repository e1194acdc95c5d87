/*
 * Groups string templates and numeric settings into nested holders: an action format, extra keys,
 * base domains, file and image URL templates, timing values, command URLs and a page URL template.
 * Each %s slot is positional; MiddleUtil.kidFormatWebp fills CONFIG_WEBP_FORMAT with
 * String.format.
 */
package com.lorlera.customapplication.modle.upgrade.util;

public class MiddleConstants {

    public static class ACTION {
        public static final String ACTION_BASE = "com.quarinex.action.cmd.%s";
    }

    public static class Extra {
        /**
         * These keys match the query parameter names in the CMD templates: content, link and force
         * in CMD_UPDATE, and sn in CMD_HOME.
         */
        public static final String EXTRA_CONTENT = "content";
        public static final String EXTRA_LINK = "link";
        public static final String EXTRA_FORCE = "force";
        public static final String EXTRA_ADS = "ads";
        public static final String EXTRA_UNIQUE_SERIAL = "sn";
    }

    public static class Domain {
        public static final String DOMAIN_CMS_BASE = "https://cms.shoptwo.example/";
        public static final String DOMAIN_STORE_BASE = "http://storeapp.shoptwo.example/";
        public static final String DOMAIN_ORDER_BASE = "http://posneibu.shopone.example/";
    }

    public static class Config {
        public static final String CONFIG_APK_NAME = "hzw_screen_%s.apk";

        public static final String CONFIG_WEBP_FORMAT = "%s?imageMogr2/format/webp/quality/60";

        /**
         * Each value is a count in the unit its name states, and the number 1 appears both as
         * seconds and as minutes, so the caller must pair each value with the right time unit.
         */
        public static final int CONFIG_1000_MILLS = 1000;
        public static final int CONFIG_500_MILLS = 500;
        public static final int CONFIG_300_MILLS = 300;
        public static final int CONFIG_100_MILLS = 100;

        public static final int CONFIG_1_SECONDS = 1;
        public static final int CONFIG_2_SECONDS = 2;
        public static final int CONFIG_3_SECONDS = 3;
        public static final int CONFIG_5_SECONDS = 5;
        public static final int CONFIG_10_SECONDS = 10;
        public static final int CONFIG_30_SECONDS = 30;

        public static final int CONFIG_1_MIN = 1;
        public static final int CONFIG_10_MIN = 10;
    }

    public static class CMD {
        public static final String CMD_BASE = "http://w.shoptwo.example";
        /**
         * Name of the query parameter that carries the command word in every CMD URL below.
         */
        public static final String CMD_KEY = "cmd";

        public static final String CMD_HOME = CMD_BASE + "?cmd=kwcmdhome&sn=%s";
        /**
         * The three slots are filled in order: link, force, content.
         */
        public static final String CMD_UPDATE = CMD_BASE + "?cmd=kwcmdupdate&link=%s&force=%s&content=%s";
        public static final String CMD_SPLASH = CMD_BASE + "?cmd=kwcmdsplash";
        public static final String CMD_H5 = CMD_BASE + "?cmd=kwcmdh5&link=%s";
    }

    public static class Page {
        /**
         * The four slots are filled in order: tskey, storeCode, deviceSn, storeName.
         */
        public static final String PAGE_QRCODE = "https://w.shoptwo.example/store-show/download.html?tskey=%s&storeCode=%s&deviceSn=%s&storeName=%s&cmd=kwstoreqr";
    }

}
