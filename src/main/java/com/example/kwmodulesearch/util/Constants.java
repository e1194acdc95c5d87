package com.example.kwmodulesearch.util;

/**
 * Page links of the search module.
 */
public class Constants {
    public static class PAGE {
        /**
         * Fans list of a guide: viewer uid, guide uid.
         */
        public static final String GUIDE_FANS_LIST = "https://w.retail.example/guide/fans.html?uid=%s&guideuid=%s";
    }
}
