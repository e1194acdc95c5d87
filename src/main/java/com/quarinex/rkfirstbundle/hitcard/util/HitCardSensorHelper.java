/*
 * Keeps the latest gyroscope x, y and z values for the clock-in screen. As a lifecycle observer,
 * it registers with SensorManager on resume and unregisters on pause. Readings arrive through
 * onSensorChanged, and the getters return the last ones, which are 0 before any event.
 */
package com.quarinex.rkfirstbundle.hitcard.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * The gyroscope's last reading, sent with a clock-in (a phone lying still reads 0): it listens
 * while its screen is resumed.
 */
public class HitCardSensorHelper implements LifecycleObserver, SensorEventListener {

    private final SensorManager sensorManager;
    private float x;
    private float y;
    private float z;

    public HitCardSensorHelper(Context context) {
        // Takes the application context, so the helper keeps no reference to the screen's own
        // context.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        // Skips registration when the service or a gyroscope is missing, and the values then stay
        // at 0.
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        if (sensorManager != null) {
            // Removes this listener from every sensor, so no readings arrive until the next
            // resume.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gyroscope values are angular speed per axis, so a phone lying still reads near 0 on all
        // three.
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
    }

    /**
     * Accuracy changes are ignored; only the values are kept.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
