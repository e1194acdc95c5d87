package com.lorlera.customapplication.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The app's H5 container that turns with the device (cmd kwrotate), for pages played full screen.
 */
public class RkhyH5ActivityWithRoate extends RkhyH5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
