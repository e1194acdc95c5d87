/*
 * A CMS screen that, after the base lifecycle calls run, reports a fixed page id to KWIMStatistics
 * on resume and sends a pause event on pause.
 */
package com.quarinex.kidim.base.bridge.kidlib.cmstemp;

import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;

public class KWIMConnMapCmsActivity extends KWIMCmsActivity {
    @Override
    public void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100051");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }
}
