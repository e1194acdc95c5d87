/*
 * Builds ReportPointItem tracking records from values cached in one shared factory object.
 * getInstance creates and fills that object on its first call. create then stamps each record with
 * the current time and fresh network, device and screen readings, alongside the cached OS,
 * channel, version and identifiers.
 */
package com.quarinex.statistics.factory;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.util.AndroidUtil;

public class ReportPointFactory {

    String os;
    String channel;
    String appversion;
    String deviceId;
    static ReportPointFactory reportPointFactory;
    Context context;
    String newGuid;

    /**
     * Later calls return the first instance unchanged and ignore all four arguments, so a changed
     * channel or deviceId after the first call never reaches new records.
     */
    public static ReportPointFactory getInstance(Context context, String channel, String deviceId, String newGuid) {
        if (reportPointFactory == null) {
            reportPointFactory = new ReportPointFactory();
            reportPointFactory.context = context;
            reportPointFactory.os = AndroidUtil.getRelease();
            reportPointFactory.channel = channel;
            reportPointFactory.deviceId = deviceId;
            reportPointFactory.newGuid = newGuid;
            try {
                // appversion is the integer versionCode as text; if the package lookup throws, the
                // error is printed and appversion stays null in every record.
                reportPointFactory.appversion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return reportPointFactory;
    }

    public ReportPointItem create(String logType, String bizType, String pagelevelid, String viewid, String viewparam, String coordinate) {
        // Page-level overload: clickid and clickparam become empty strings, not null.
        return create(logType, bizType, pagelevelid, viewid, viewparam, "", "", coordinate);
    }

    public ReportPointItem create(String logType, String bizType, String pagelevelid, String viewid, String viewparam, String clickid, String clickparam, String coordinate) {
        ReportPointItem reportPointItem = new ReportPointItem();
        reportPointItem.setFronttime(System.currentTimeMillis() + "");
        reportPointItem.setOs(os);
        // platform is fixed at 02 for every record.
        reportPointItem.setPlatform("02");
        reportPointItem.setAppversion(appversion);
        reportPointItem.setBiztype(bizType);
        reportPointItem.setCoordinate(coordinate);
        reportPointItem.setNettype(AndroidUtil.getNetType(context));
        reportPointItem.setDevicetype(AndroidUtil.getDeviceType());
        reportPointItem.setDisplay(AndroidUtil.getScreenSize(context));
        reportPointItem.setDownchann(channel);
        // The device ID goes into guid and newGuid into hseextend.
        reportPointItem.setGuid(deviceId);
        reportPointItem.setHseextend(newGuid);
        reportPointItem.setLogtype(logType);
        reportPointItem.setViewid(viewid);
        reportPointItem.setViewparam(viewparam);
        reportPointItem.setClickid(clickid);
        reportPointItem.setClickparam(clickparam);
        reportPointItem.setPagelevelid(pagelevelid);
        return reportPointItem;
    }
}
