/*
 * Wraps a single AMap location client behind a lazily built singleton that caches the last fix in
 * one shared KidLocation. Callers either read that cache directly or register a
 * KidLocationListener. All queued listeners are answered by the next client callback, which
 * converts the raw coordinates, updates the cache in place and then drains the queue. getInstance
 * must run first with a non-null context, because every other method goes through the static
 * instance and its client. The transform helpers shift a GPS point by a polynomial-and-sine offset
 * when it lies inside a fixed longitude/latitude box.
 */
package com.quarinex.component.util.gaode;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.quarinex.component.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class KidLocationManager {

    /**
     * Instance methods read fields through this static reference, so they act on the singleton
     * whichever object they are called on.
     */
    private static KidLocationManager instance;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Cache of the latest fix: created empty in getInstance and updated field by field on each
     * successful callback, never replaced.
     */
    private KidLocation kidLocation = null;
    private AMapLocationListener mLocationListener = null;
    /**
     * Listeners waiting for the next fix, filled by requestLocation and emptied by locationBack;
     * duplicates are kept, so a listener added twice is called twice.
     */
    private List<KidLocationListener> kidLocationListenerList;
    static final double pi = 3.14159265358979324;
    static final double earthRadius = 6378245.0;
    static final double eccentricitySquared = 0.00669342162296594323;

    /**
     * The fields are assigned before initLocation because it writes into instance; with a null
     * context the listener is built but no client is created, so mLocationClient stays null.
     */
    public static synchronized KidLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new KidLocationManager();
            instance.kidLocation = new KidLocation();
            instance.kidLocationListenerList = new ArrayList<>();
            initLocation(context);
        }
        return instance;
    }

    /**
     * 开启定位
     */
    public void requestLocationWithStart() {
        Logger.i("定位启动");
        // Starts the client unconditionally; with once-location set in initLocation, the client
        // delivers one result and locationBack then stops it.
        instance.mLocationClient.startLocation();
    }

    /**
     * 只读取缓存的定位信息，不开启定位
     */
    public KidLocation requestLocationOnlyCache() {
        // Returns the live shared object, not a copy, so its fields change under the caller when a
        // later fix arrives.
        return instance.kidLocation;
    }

    public void requestLocationWithCache(KidLocationListener kidLocationListener) {
        // Answers at once from the cache when a latitude is already stored, otherwise queues the
        // listener and starts a fix.
        requestLocation(kidLocationListener, true);
    }

    public void requestLocationWithNoCache(KidLocationListener kidLocationListener) {
        // Always queues the listener and starts a new fix, ignoring any cached result.
        requestLocation(kidLocationListener, false);
    }

    public void stopLocation() {
        instance.mLocationClient.stopLocation();
    }

    public void destroy() {
        // instance is left set, so a later getInstance returns this same object and client.
        instance.mLocationClient.onDestroy();
    }

    /**
     * 拼接省市区街道信息
     *
     */
    public String requestLocationWithPCDS(KidLocation kidLocation) {
        try {
            // StringBuffer appends a null part as the text null; the catch covers failures such as
            // a null kidLocation, which give an empty string. Example: province A, city B,
            // district C, street D yields ABCD.
            return new StringBuffer().append(kidLocation.getProvince()).append(kidLocation.getCity()).append(kidLocation.getDistrict()).append(kidLocation.getStreet()).toString();
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * 私有请求定位信息的方法
     */
    private void requestLocation(KidLocationListener kidLocationListener, Boolean fusePreLocation) {
        // The cached path needs both a stored latitude and fusePreLocation true, and calls the
        // listener synchronously without touching the queue. The else path drops a null listener;
        // otherwise it queues the listener and restarts the client, so several queued requests
        // share one fix.
        if (!TextUtils.isEmpty(instance.kidLocation.getLatitude()) && fusePreLocation) {
            kidLocationListener.onReceiveLocation(instance.kidLocation);
        } else {
            if (kidLocationListener != null) {
                instance.kidLocationListenerList.add(kidLocationListener);
                requestLocationWithStart();
            }
        }
    }

    /**
     * Empties the list and stops the client, then notifies every listener that was queued. Each
     * listener is answered at most once per fix.
     */
    private static void locationBack(Boolean isSuccess, String msg) {
        // The loop runs over a copy, so it is unaffected by the clear below and by additions made
        // from inside callbacks.
        List<KidLocationListener> listeners = new ArrayList<>(instance.kidLocationListenerList);
        Logger.i("清理定位回调");
        // Clearing and stopping happen before the callbacks run, so a listener that requests again
        // from inside its callback is queued for the next fix.
        instance.kidLocationListenerList.clear();
        instance.mLocationClient.stopLocation(); // 最后一次定位结束之后
        for (KidLocationListener kidLocationListener : listeners) {
            if (kidLocationListener != null) {
                // Every listener gets the same shared kidLocation on success, or the same message
                // on failure.
                if (isSuccess) {
                    kidLocationListener.onReceiveLocation(instance.kidLocation);
                } else {
                    kidLocationListener.onError(msg);
                }
            }
        }
    }

    /**
     * 私有初始化方法
     */
    private static void initLocation(Context context) {
        // Every outcome, including a null result or an exception while processing, ends in a
        // locationBack call, so queued listeners are answered for each delivered callback.
        instance.mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                try {
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            Logger.i("定位成功" + amapLocation.getAddress());
                            Logger.i("火星坐标系定位的经度纬度:" + StringUtils.convertNull(amapLocation.getLatitude() + ";" + amapLocation.getLongitude()));
                            KidLocation kidLocation = KidLocationConvert.convertFormMarsToBD(amapLocation.getLatitude(), amapLocation.getLongitude());
                            instance.kidLocation.setProvince(amapLocation.getProvince());
                            instance.kidLocation.setCity(amapLocation.getCity());
                            instance.kidLocation.setCityCode(amapLocation.getAdCode());
                            instance.kidLocation.setDistrict(amapLocation.getDistrict());
                            instance.kidLocation.setStreet(amapLocation.getStreet());
                            // A null from the conversion makes this line throw and sends control
                            // to the catch, which reports failure after the address fields above
                            // were already written.
                            instance.kidLocation.setLatitude(kidLocation.getLatitude() + "");
                            instance.kidLocation.setLongitude(kidLocation.getLongitude() + "");
                            // The raw coordinates are stored next to the converted pair; only the
                            // converted latitude decides whether requestLocation may answer from
                            // the cache.
                            instance.kidLocation.setMarslatitude(amapLocation.getLatitude() + "");
                            instance.kidLocation.setMarslongitude(amapLocation.getLongitude() + "");
                            Logger.i("定位的城市信息是:" + StringUtils.convertNull(instance.kidLocation.getCity()));
                            Logger.i("省份市区街道:" + StringUtils.convertNull(instance.requestLocationWithPCDS(instance.kidLocation)));
                            Logger.i("百度坐标系定位的经度纬度:" + StringUtils.convertNull(instance.kidLocation.getLatitude() + ";" + instance.kidLocation.getLongitude()));
                            // Runs only after every field is updated, so listeners see the
                            // complete new fix.
                            locationBack(true, "");
                        } else {
                            Logger.i("定位失败:" + StringUtils.convertNull(amapLocation.getErrorInfo()));
                            locationBack(false, StringUtils.convertNull(amapLocation.getErrorInfo()));
                        }
                    } else {
                        Logger.i("定位失败,amapLocation为空");
                        locationBack(false, "amapLocation为空");
                    }
                } catch (Throwable e) {
                    Logger.i("定位失败:" + StringUtils.convertNull(e.getMessage()));
                    locationBack(false, StringUtils.convertNull(e.getMessage()));
                }
            }
        };
        Logger.i("KidLocationManager.initLocation : " + context);
        if (context != null) {
            // The application context is held rather than the caller's, so the long-lived
            // singleton keeps no reference to a shorter-lived context.
            instance.mLocationClient = new AMapLocationClient(context.getApplicationContext());
            instance.mLocationOption = new AMapLocationClientOption();
            instance.mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 节电模式
            instance.mLocationOption.setNeedAddress(true); // 返回地址信息
            // One result per startLocation call, which matches locationBack draining the whole
            // queue on each result.
            instance.mLocationOption.setOnceLocation(true); // 单次定位

            instance.mLocationOption.setWifiActiveScan(true);
            instance.mLocationOption.setMockEnable(false); // 不允许模拟位置
            instance.mLocationOption.setInterval(1000);

            instance.mLocationClient.setLocationOption(instance.mLocationOption);
            instance.mLocationClient.setLocationListener(instance.mLocationListener);
        }
    }

    /*********
     * GPS坐标转火星坐标系
     */
    public LatLonPoint transform(LatLonPoint point) {
        // Mutates and returns the same point, so callers holding it see the new values; points
        // outside the box come back untouched.
        double wgLat = point.getLatitude();
        double wgLon = point.getLongitude();
        if (outOfChina(wgLat, wgLon)) {
            return point;
        }
        // Both offsets are computed from coordinates measured relative to longitude 105 and
        // latitude 35.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        // Converts degrees to radians, then magic becomes 1 minus eccentricitySquared times the
        // squared sine of the latitude.
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The offsets become degree shifts by dividing by radius terms built from earthRadius and
        // eccentricitySquared: the meridian term for latitude and the cosine-scaled term for
        // longitude.
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = wgLat + dLat;
        double mgLon = wgLon + dLon;
        point.setLatitude(mgLat);
        point.setLongitude(mgLon);
        return point;
    }

    private static double transformLat(double x, double y) {
        // A polynomial base plus three sine series over x and y; transformLon mirrors it with its
        // own coefficients and uses only x in its sine terms.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lat, double lon) {
        // Longitude is checked first. Example: lat 48.85, lon 2.35 fails the longitude test and
        // returns true, while lat 39.9, lon 116.4 passes both tests and returns false.
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }
        return false;
    }

}
