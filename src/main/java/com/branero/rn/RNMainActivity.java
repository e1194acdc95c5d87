/*
 * Starts a React Native screen from intent extras. onCreate packs the extras into a BundleInfo and
 * asks BundleManager to find or fetch the matching bundle, and BundleManager later calls back into
 * loadReactApp with the component name and file path. Subclasses supply the OnBundleListener and
 * KidBridgeCallback methods.
 */
package com.branero.rn;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.branero.rn.bundle.BundleInfo;
import com.branero.rn.bundle.BundleManager;
import com.branero.rn.bundle.OnBundleListener;
import com.branero.rn.module.KidBridgeCallback;

abstract public class RNMainActivity extends ReactActivity implements OnBundleListener, KidBridgeCallback {

    BundleInfo bundleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseData();
        BundleManager.getInstance().loadApp(this, bundleInfo, this);
    }

    private void parseData() {
        String rnn = getIntent().getStringExtra("rnn");
        String rnr = getIntent().getStringExtra("rnr");
        String rncom = getIntent().getStringExtra("rncom");
        String rnVersion = getIntent().getStringExtra("rnversion");
        // A missing or non-numeric rnversion makes parseInt throw and leaves version at 0, while
        // "12" gives 12.
        int version = 0;
        try {
            version = Integer.parseInt(rnVersion);
        } catch (Exception e) {
        }
        bundleInfo = new BundleInfo();
        bundleInfo.setRnr(rnr);
        bundleInfo.setRnn(rnn);
        bundleInfo.setRncom(rncom);
        bundleInfo.setBundleVersion(version);

    }


    /**
     * Returns null; the component is loaded later through loadReactApp.
     */
    @Nullable
    @Override
    protected String getMainComponentName() {
        return null;
    }

    /**
     * Finishes the screen when either value is null. Otherwise the path goes to the shared host
     * before the instance manager is first requested, because the host reads the bundle file when
     * it builds that manager; onHostResume then tells the manager that this activity is in front.
     */
    public void loadReactApp(String rncom, String bundlePath) {
        if (bundlePath == null || rncom == null) {
            finish();
            return;
        }
        setBundlePath(bundlePath);
        getReactNativeHost().getReactInstanceManager().onHostResume(this, this);
        loadApp(rncom);
    }

    public void setBundlePath(String bundlePath) {
        RNApplicationDelegate.getInstance().getNativeHost().setJsPath(bundlePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
