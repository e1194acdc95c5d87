/*
 * Holds small helpers: checking location providers, building a product-detail page URL from an NFC
 * code, checking ladder share SKU types, and preparing a default share model.
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.quarinex.component.share.RKSimpleShareModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * 判断手机GPS是否打开
     *
     * @param context
     */
    public static boolean isGpsOpen(Context context) {
        // Returns true if either the GPS or the network location provider is enabled, not only
        // GPS.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Expects exactly one "/". For "A12/B34", the part after the slash gives guideNum "34" and the
     * part before gives locationNum "12", and the URL is formatted with them in that order.
     * "12/34/56" or "12/" gives "".
     */
    public static String rkGenerateCmd4ProductDetail(String nfcKwCode) {
        if (TextUtils.isEmpty(nfcKwCode) || !nfcKwCode.contains("/")) {
            return "";
        }

        String[] split = nfcKwCode.split("/");
        if (split.length != 2) {
            return "";
        }

        String guideNum = rkOnlyGetNumberString(split[1]);
        String locationNum = rkOnlyGetNumberString(split[0]);

        String url = "";

        if (!TextUtils.isEmpty(guideNum) && !TextUtils.isEmpty(locationNum)) {
            if (TextUtils.isDigitsOnly(guideNum) && TextUtils.isDigitsOnly(locationNum)) {
                url = String.format(Constants.PAGE_H5.GUIDE_ASSISTANT_PRODUCT, guideNum, locationNum);
            }
        }
        return url;
    }

    /**
     * Removes every non-digit, so "A-1b2" becomes "12" and text with no digits becomes "".
     */
    private static String rkOnlyGetNumberString(String s) {
        Pattern p = Pattern.compile("[^0-9]");//去掉所有非数字
        Matcher m = p.matcher(s);
        String after = m.replaceAll("");
        return after.trim();
    }

    public static boolean isLadderSharePlus(String skuType) {
        // Only the exact strings "3" to "6" count, and null gives false.
        return TextUtils.equals(skuType, "3")
                || TextUtils.equals(skuType, "4")
                || TextUtils.equals(skuType, "5")
                || TextUtils.equals(skuType, "6");
    }

    public static RKSimpleShareModel rkGenerateShareModel(Context context) {

        // Turns on the share description, short-link conversion and the new panel and QR page, and
        // tags the share with the employee number from SharePreferenceUtil.
        RKSimpleShareModel shareModel = new RKSimpleShareModel();
        shareModel.setNeedShareDesc(true);
        shareModel.setNeedShortLinkTransfer(true);
        shareModel.setNeedNewPanel(true);
        shareModel.setNeedNewQrPage(true);
        shareModel.empId = new SharePreferenceUtil(context).getEmpleeNo();
        return shareModel;
    }

    public static int no_out;
}
