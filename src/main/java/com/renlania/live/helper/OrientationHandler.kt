/*
 * Turns raw device-orientation readings into snapped 0, 90, 180 or 270 degree values and reports
 * each change to the supplied callback. The listener built in init keeps the last reported value,
 * so repeated readings near the same angle call back only once. Enable and disable start and stop
 * delivery.
 */
package com.renlania.live.helper

import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log
import android.view.OrientationEventListener

class OrientationHandler(private val context: Context, private val callback: (degree: Int) -> Unit) {

    companion object {
        /**
         * Half-width of the tolerance window around each right angle; with 5, readings 85 through
         * 95 snap to 90.
         */
        private const val OFFSET_ANGLE = 5
    }

    private var listener: OrientationEventListener
    /**
     * Starts at 0, so a first reading near 0 produces no callback.
     */
    private var lastOrientationDegree = 0


    init {
        listener = object : OrientationEventListener(context.applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Readings outside all four windows, such as 40, are ignored and leave the last
                // value unchanged.
                if (orientation in -OFFSET_ANGLE..OFFSET_ANGLE) {
                    if (lastOrientationDegree != 0) {
                        Log.i(TAG, "90, landscape down")
                        lastOrientationDegree = 0
                        callback(lastOrientationDegree)
                    }
                } else if (orientation in (90 - OFFSET_ANGLE)..(90 + OFFSET_ANGLE)) {
                    if (lastOrientationDegree != 90) {
                        Log.i(TAG, "90, landscape right")
                        lastOrientationDegree = 90
                        callback(lastOrientationDegree)
                    }
                } else if (orientation in (180 - OFFSET_ANGLE)..(180 + OFFSET_ANGLE)) {
                    if (lastOrientationDegree != 180) {
                        Log.i(TAG, "180, portrait up")
                        lastOrientationDegree = 180
                        callback(lastOrientationDegree)
                    }
                } else if (orientation in (270 - OFFSET_ANGLE)..(270 + OFFSET_ANGLE)) {
                    if (lastOrientationDegree != 270) {
                        Log.i(TAG, "270, landscape left")
                        lastOrientationDegree = 270
                        callback(lastOrientationDegree)
                    }
                }
            }
        }
    }

    fun enable() {
        // Does nothing when no sensor can report orientation; disable applies the same check.
        if (listener.canDetectOrientation()) {
            listener.enable()
        }
    }

    fun disable() {
        if (listener.canDetectOrientation()) {
            listener.disable()
        }
    }
}
