/*
 * Holds the latest location in LiveData for SettingsLocationInfoActivity. refresh hands a listener
 * to RKLocationManager. When a result arrives, the listener stops KidLocationManager and publishes
 * a new KidLocation built from the longitude and latitude strings.
 */
package com.lorlera.customapplication.modle.main.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lorlera.customapplication.location.RKLocationManager;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;

public class SettingsLocationInfoViewModel extends AndroidViewModel {

    private RKLocationManager.LocationListener mKidLocationListener = new RKLocationManager.LocationListener() {
        @Override
        public void locationResult(int i, String longitude, String latitude) {
            // Location is stopped before the result is published, so each refresh yields one
            // delivery through this listener.
            KidLocationManager.getInstance(getApplication()).stopLocation();
            KidLocation location = new KidLocation();
            location.setLongitude(longitude);
            location.setLatitude(latitude);
            // setValue must run on the main thread, so the listener has to be called there.
            locateLiveDate.setValue(location);

        }
    };

    public SettingsLocationInfoViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<KidLocation> locateLiveDate = new MutableLiveData<>();

    public void refresh(boolean isForce) {
        // Delivery depends entirely on RKLocationManager calling mKidLocationListener back;
        // nothing is published here directly.
        RKLocationManager.getInstance(mKidLocationListener);
    }



}
