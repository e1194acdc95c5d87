/*
 * Checks tracking records before they are reported, and only when the debug flag is set. Each
 * public entry runs a private checker that returns a message naming the first missing field, or
 * null when every required field is present. A non-empty message becomes an
 * IllegalArgumentException that carries the record as JSON. Point records are checked in two
 * stages, a shared base set and then one field chosen by log type. Expose records have their own
 * flat list.
 */
package com.quarinex.statistics.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.statistic.ExposeModule;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.statistics.bean.ReportPointItem;

public class KWTrackVerifyUtil {

    /**
     * 验证埋点参数
     *
     * @param isDEBUG 如果isDEBUG 为false，默认无检验, 你必须保证你的数据是正确的数据给客户端
     */
    public static void kwVerifyMaiDian(boolean isDEBUG, ReportPointItem reportPointitem) {
        // Throwing in debug makes a malformed record fail at the call site; with the flag off,
        // records pass through unchecked.
        if (isDEBUG) {
            String result = kwVerifyMaiDianExecute(reportPointitem);
            if (!TextUtils.isEmpty(result)) {
                throw new IllegalArgumentException(result + " :埋点 data source is" + JSON.toJSONString(reportPointitem));
            }
        }
    }

    /**
     * 验证曝光格式
     *
     * @param isDEBUG 如果isDEBUG 为false，默认无检验, 你必须保证你的数据是正确的数据给客户端
     *                        <p>
     *                        result为null则数据正常
     */
    public static void kwVerifyExpose(boolean isDEBUG, ExposeModule exposeModule) {
        if (isDEBUG) {
            String result = kwVerifyExposeExecute(exposeModule);
            if (!TextUtils.isEmpty(result)) {
                throw new IllegalArgumentException(result + " :曝光 data source is" + JSON.toJSONString(exposeModule));
            }
        }
    }


    /**
     * A null record counts as valid. Log type 10000 needs the base fields plus viewid, and 20000
     * needs the base fields plus clickid. Any other non-empty log type passes with no further
     * check. For example, logtype 20000 with every base field set but an empty clickid returns
     * "clickid is empty".
     */
    private static String kwVerifyMaiDianExecute(ReportPointItem reportPointitem) {

        if (reportPointitem == null) {
            return null;
        }
        String result = null;
        KWLogUtils.i("mdddddddddddddd:埋点校验开始");
        if (TextUtils.isEmpty(reportPointitem.getLogtype())) {
            return "logtype is empty";
        }

        // 10000: 页面访问, 20000: 点击
        if ("10000".equals(reportPointitem.getLogtype())) {
            // The type-specific check runs only after the base check passes, so a record missing
            // fields from both stages is reported by its base field.
            result = kwBaseVerifyForMd(reportPointitem);
            if (TextUtils.isEmpty(result)) {
                result = kwVerifyForMdPage(reportPointitem);
            }

        } else if ("20000".equals(reportPointitem.getLogtype())) {
            result = kwBaseVerifyForMd(reportPointitem);
            if (TextUtils.isEmpty(result)) {
                result = kwVerifyForMdClick(reportPointitem);
            }
        }
        return result;
    }

    /**
     * There is no null guard here, so the module must be non-null. Fields are checked in a fixed
     * order and only the first missing one is reported. For example, a module missing both guid
     * and appid yields "guid is empty".
     */
    private static String kwVerifyExposeExecute(ExposeModule exposeModule) {
        if (TextUtils.isEmpty(exposeModule.getLogtype())) {
            return "logtype is empty";
        }

        if (TextUtils.isEmpty(exposeModule.getFronttime())) {
            return "fronttime is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getGuid())) {
            return "guid is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getPlatformid())) {
            return "platformid is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getAppid())) {
            return "appid is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getPlatform())) {
            return "platform is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getBiztype())) {
            return "biztype is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getPagelevelid())) {
            return "pagelevelid is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getViewid())) {
            return "viewid is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getClickid())) {
            return "clickid is empty";
        }
        if (TextUtils.isEmpty(exposeModule.getData())) {
            return "expose data is empty";
        }
        return null;
    }


    /**
     * 基本格式验证
     */
    private static String kwBaseVerifyForMd(ReportPointItem reportPointitem) {

        // Both point types share these checks. The order here checks guid after appid, unlike the
        // expose list, so a record missing both is reported as "appid is empty".
        if (TextUtils.isEmpty(reportPointitem.getFronttime())) {
            return "fronttime is empty";
        }
        if (TextUtils.isEmpty(reportPointitem.getPlatformid())) {
            return "platformid is empty";
        }
        if (TextUtils.isEmpty(reportPointitem.getAppid())) {
            return "appid is empty";
        }
        if (TextUtils.isEmpty(reportPointitem.getGuid())) {
            return "guid is empty";
        }
        if (TextUtils.isEmpty(reportPointitem.getPlatform())) {
            return "platform is empty";
        }
        if (TextUtils.isEmpty(reportPointitem.getBiztype())) {
            return "biztype is empty";
        }
        if (TextUtils.isEmpty(reportPointitem.getPagelevelid())) {
            return "pagelevelid is empty";
        }
        return null;
    }

    /**
     * Applies only to page records, type 10000.
     */
    private static String kwVerifyForMdPage(ReportPointItem reportPointitem) {
        if (TextUtils.isEmpty(reportPointitem.getViewid())) {
            return "viewid is empty";
        }
        return null;
    }


    /**
     * Applies only to click records, type 20000.
     */
    private static String kwVerifyForMdClick(ReportPointItem reportPointitem) {
        if (TextUtils.isEmpty(reportPointitem.getClickid())) {
            return "clickid is empty";
        }
        return null;
    }

}
