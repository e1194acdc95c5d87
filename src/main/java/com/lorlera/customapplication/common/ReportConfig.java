/*
 * Registers report points for pages into a map the caller supplies. Most keys are the fully
 * qualified name of the page class, and each ReportPoint takes three fixed code strings.
 */
package com.lorlera.customapplication.common;

import com.lorlera.customapplication.base.BundleHelper;
import com.lorlera.customapplication.modle.coupon.activity.CouponSelectActivity;
import com.lorlera.customapplication.modle.home.fragment.HomeFragment;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.rkhy.fragment.RKFragment;
import com.quarinex.component.function.statistic.ReportPoint;

import java.util.Map;

public class ReportConfig {
    /**
     * Map.put replaces any earlier entry under the same key.
     */
    public static void initPageIdMap(Map<String, ReportPoint> pageMap) {

        pageMap.put(LoginActivity.class.getName(), new ReportPoint("010101", "006", "10001"));
        pageMap.put(HomeActivity.class.getName(), new ReportPoint("020101", "006", "10001"));
        pageMap.put(HomeFragment.class.getName(), new ReportPoint("030101", "006", "10001"));
        pageMap.put(RKFragment.class.getName(), new ReportPoint("040101", "006", "10001"));
        // Keyed by a BundleHelper string constant instead of a class name, so lookups must use
        // that same string.
        pageMap.put(BundleHelper.PLUGIN_ACTIVITY_NAME_HITCARD, new ReportPoint("020201", "006", "10001"));
        pageMap.put(InfoActivity.class.getName(), new ReportPoint("030201", "006", "10001"));
        pageMap.put(CouponSelectActivity.class.getName(), new ReportPoint("090175", "004", "20394"));
    }
}
