/*
 * Static page-resume, click and pause tracking entry points that take page ids and optional extra
 * parameters. Every method body is empty, so calls record nothing and need no setup.
 */
package com.quarinex.kidim.base.bridge.kidlib;

public class KWIMStatistics {

    public static void kwTrackPageOnResume(String pageId) {
    }

    public static void kwTrackPageOnClick(String pageId) {
    }

    public static void kwTrackPageOnResume(String pageId, String recom_alg, String product_ord, String exParams) {
    }

    public static void kwTrackPageOnClick(String pageId, String lite_sku_id) {
    }

    public static void kwTrackPageOnOnPause() {
    }

    public static void kwTrackClickBySelf(String pageId, String ac) {
    }

    public static void kwTrackClickBySelf(String pageId, String blockId, String pageBiz) {
    }
}
