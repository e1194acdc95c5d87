/*
 * Bundles device identifiers into a JSON string. kwCreateHseepreadJson fills a new instance with
 * the IMEI, MAC address and serial number from DeviceUtils and leaves phonePort empty. It then
 * serializes the instance with fastjson through its getters.
 */
package com.quarinex.statistics.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.component.util.KWLogUtils;

public class Hseepread {

    private String phoneMac;
    private String phoneSn;
    private String phoneImei;
    private String phonePort;

    public String getPhoneMac() {
        return phoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public String getPhoneSn() {
        return phoneSn;
    }

    public void setPhoneSn(String phoneSn) {
        this.phoneSn = phoneSn;
    }

    public String getPhoneImei() {
        return phoneImei;
    }

    public void setPhoneImei(String phoneImei) {
        this.phoneImei = phoneImei;
    }

    public String getPhonePort() {
        return phonePort;
    }

    public void setPhonePort(String phonePort) {
        this.phonePort = phonePort;
    }


    /**
     * Any Throwable from the device lookups or from serialization is logged and turned into an
     * empty string. Callers therefore never see an exception and must treat an empty result as a
     * failure.
     */
    public static String kwCreateHseepreadJson(Context context) {

        try {
            Hseepread hseepread = new Hseepread();
            hseepread.setPhoneImei(DeviceUtils.kwGetIMEI(context));
            hseepread.setPhoneMac(DeviceUtils.kwGetMacAddress());
            hseepread.setPhoneSn(DeviceUtils.kwGetSerialNumber());
            // The empty string is used rather than null so the key is still written, because
            // fastjson leaves null fields out by default.
            hseepread.setPhonePort("");
            return JSON.toJSONString(hseepread);
        } catch (Throwable e) {
            KWLogUtils.e("kwCreateHseepreadJson error", e);
            return "";
        }

    }

}
