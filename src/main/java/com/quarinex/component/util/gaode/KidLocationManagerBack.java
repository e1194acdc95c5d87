/*
 * Keeps a second AMap client singleton that, on each result, converts the coordinates and writes
 * them into KWCacher under two string keys, writing "0" to both on any failure. Unlike
 * KidLocationManager, it has no listener queue, so readers poll the cache. getInstance sets up the
 * client, startLocation requests one high-accuracy fix, and destroy tears the client down and
 * clears the singleton so the next getInstance builds a fresh one.
 */
package com.quarinex.component.util.gaode;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.cache.cacher.action.StringAction;
import com.quarinex.component.util.StringUtils;
import com.orhanobut.logger.Logger;

public class KidLocationManagerBack {

    /**
     * Cleared only by destroy, and only when it still refers to the object being destroyed.
     */
    private static KidLocationManagerBack instance;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private KidLocation kidLocation = null;
    private AMapLocationListener mLocationListener = null;

    /**
     * A null context leaves mLocationClient null, and startLocation then does nothing.
     */
    public static synchronized KidLocationManagerBack getInstance(Context context) {
        if (instance == null) {
            instance = new KidLocationManagerBack();
            instance.kidLocation = new KidLocation();
            initLocation(context);
        }
        return instance;
    }

    /**
     * 停止定位并销毁定位客户端
     */
    public void destroy() {
        // Acts on this object's own client; the instance check below stops an older object's
        // destroy from clearing a newer singleton.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        synchronized (KidLocationManagerBack.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * 私有初始化方法
     */
    private static void initLocation(Context context) {
        instance.mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                try {
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            Logger.i("定位成功" + amapLocation.getAddress());
                            Logger.i("火星坐标系定位的经度纬度:" + StringUtils.convertNull(amapLocation.getLatitude() + ";" + amapLocation.getLongitude()));
                            // A null result from the conversion throws when the next statement
                            // reads its latitude, and the catch then writes 0 for both keys.
                            KidLocation kidLocation = KidLocationConvert.convertFormMarsToBD(amapLocation.getLatitude(), amapLocation.getLongitude());
                            // 设置定位的纬度和经度
                            KWCacher.getInstance().put(new StringAction("key_location_latitude", kidLocation.getLatitude()));
                            KWCacher.getInstance().put(new StringAction("key_location_longitude", kidLocation.getLongitude()));

                            // Address fields are copied from the raw result and the coordinates
                            // from the converted pair, after the cache keys are written.
                            instance.kidLocation.setProvince(amapLocation.getProvince());
                            instance.kidLocation.setCity(amapLocation.getCity());
                            instance.kidLocation.setCityCode(amapLocation.getAdCode());
                            instance.kidLocation.setDistrict(amapLocation.getDistrict());
                            instance.kidLocation.setStreet(amapLocation.getStreet());
                            instance.kidLocation.setLatitude(kidLocation.getLatitude() + "");
                            instance.kidLocation.setLongitude(kidLocation.getLongitude() + "");
                            Logger.i("定位的城市信息是:" + StringUtils.convertNull(instance.kidLocation.getCity()));
                            Logger.i("百度坐标系定位的经度纬度:" + StringUtils.convertNull(instance.kidLocation.getLatitude() + ";" + instance.kidLocation.getLongitude()));
                        } else {
                            Logger.i("定位失败:" + StringUtils.convertNull(amapLocation.getErrorInfo()));
                            // Failure overwrites any earlier stored coordinates with 0 but leaves
                            // kidLocation unchanged, so the object and the cache can disagree.
                            KWCacher.getInstance().put(new StringAction("key_location_latitude", "0"));
                            KWCacher.getInstance().put(new StringAction("key_location_longitude", "0"));
                        }
                    } else {
                        Logger.i("定位失败,amapLocation为空");
                        // 设置定位的纬度和经度
                        KWCacher.getInstance().put(new StringAction("key_location_latitude", "0"));
                        KWCacher.getInstance().put(new StringAction("key_location_longitude", "0"));
                    }
                } catch (Throwable e) {
                    Logger.i("定位失败:" + StringUtils.convertNull(e.getMessage()));
                    // 设置定位的纬度和经度
                    KWCacher.getInstance().put(new StringAction("key_location_latitude", "0"));
                    KWCacher.getInstance().put(new StringAction("key_location_longitude", "0"));
                }
            }
        };
        Logger.i("KidLocationManager.initLocation : " + context);
        if (context != null) {
            // The application context is held so the singleton keeps no reference to a
            // shorter-lived context.
            instance.mLocationClient = new AMapLocationClient(context.getApplicationContext());
            instance.mLocationOption = new AMapLocationClientOption();
            // High-accuracy mode combined with once-location below, so each startLocation yields
            // one result.
            instance.mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            instance.mLocationOption.setInterval(10000);
            instance.mLocationOption.setOnceLocation(true);// 是否单次定位
            instance.mLocationClient.setLocationOption(instance.mLocationOption);
            instance.mLocationClient.setLocationListener(instance.mLocationListener);
        }
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // Does nothing before setup with a context, or after destroy has cleared instance.
        if (instance != null && instance.mLocationClient != null) {
            instance.mLocationClient.startLocation();
        }
    }

}
