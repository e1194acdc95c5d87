/*
 * Static wrapper around the AMap location client that reports each fix to one registered listener.
 * getInstance stores the listener, builds a single shared client on first use with high-accuracy,
 * repeating updates every 2000 ms, and starts it. Every update then passes through
 * mLocationListener, which sorts it into one of three result codes and forwards coordinates as
 * strings only on full success. stopListener halts updates but keeps the client, so a later
 * getInstance call restarts the same client with the new listener.
 */
package com.lorlera.customapplication.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.lorlera.customapplication.common.AppContextWrapper;

public class RKLocationManager {
    /**
     * resultType is 2 for a usable fix, 1 for a cell-tower fix while GPS is not OK, 0 for an
     * error; both coordinates are null unless it is 2.
     */
    public interface LocationListener {
        void locationResult(int resultType, String mLongitude, String mLatitude);
    }
    public static int LOCATION_RESULT_SUCCESS = 2;
    private static int LOCATION_RESULT_FAILURE = 0;
    private static int LOCATION_RESULT_BASE_STATION_NO_GPS = 1;
    private static LocationListener locationListener;

    private static int locationResultType;

    /**
     * Returns nothing; each call replaces the stored listener, so only the most recent caller
     * receives results.
     */
    public static void getInstance(LocationListener locationListenerOut) {
        locationListener = locationListenerOut;
        initLocation();
        mLocationClient.startLocation();
    }

    private static AMapLocationClient mLocationClient;
    private static AMapLocationClientOption mLocationOption;

    private static void initLocation() {
        // Builds the client only once; the options below stay as first set for the life of the
        // process.
        if (mLocationClient != null) return;
        mLocationClient = new AMapLocationClient(AppContextWrapper.getAppContextWrapper().getAppContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(false);
        // With single-shot mode off and a 2000 ms interval, callbacks repeat every 2 seconds until
        // stopListener runs.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mLocationListener);
    }

    private static AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            AMapLocationQualityReport report = amapLocation.getLocationQualityReport();
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // base-station fix while GPS is not available
                if (amapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_CELL && report != null && report.getGPSStatus() != AMapLocationQualityReport.GPS_STATUS_OK) {

                    locationResultType = LOCATION_RESULT_BASE_STATION_NO_GPS;
                    if (locationListener != null) {
                        locationListener.locationResult(locationResultType, null, null);
                    }

                } else {
                    locationResultType = LOCATION_RESULT_SUCCESS;
                    if (locationListener != null) {
                        locationListener.locationResult(locationResultType, String.valueOf(amapLocation.getLongitude()), String.valueOf(amapLocation.getLatitude()));
                    }
                }
            } else {
                locationResultType = LOCATION_RESULT_FAILURE;
                if (locationListener != null) {
                    locationListener.locationResult(locationResultType, null, null);
                }

            }
        }

    };

    /**
     * Requires getInstance to have run at least once, since the client is created there.
     */
    public static void stopListener(){
        mLocationClient.stopLocation();
    }
}
