/*
 * Base screen that reads a bundle description from its launch Intent and asks BundleManager to
 * load it. It then starts the named React component once a bundle path arrives in loadReactApp. It
 * also holds JS callbacks for login and scanning, which subclasses complete later through the
 * result methods, and it emits a screenshot event to JS.
 */
package com.quarinex.react.ui;

import static com.quarinex.react.util.RNConstants.RN_RNCOM;
import static com.quarinex.react.util.RNConstants.RN_RNN;
import static com.quarinex.react.util.RNConstants.RN_RNR;
import static com.quarinex.react.util.RNConstants.RN_RN_VERSION;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quarinex.react.bundle.BundleInfo;
import com.quarinex.react.bundle.BundleManager;
import com.quarinex.react.bundle.OnBundleListener;
import com.quarinex.react.module.KidAuthBridgeCallback;
import com.quarinex.react.module.KidBridgeCallback;
import com.quarinex.react.module.KidScanBridgeCallback;

public abstract class RNMainActivity extends ReactActivity implements OnBundleListener,
        KidBridgeCallback, KidAuthBridgeCallback, KidScanBridgeCallback {


    BundleInfo bundleInfo;

    Callback authCallback;
    Callback scanCallback;

    /**
     * Returning null keeps ReactActivity from starting a component in onCreate, so loadReactApp
     * can start one by name once the bundle path is known.
     */
    @Override
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBundle();
    }

    protected void loadBundle() {
        parseData();
        // This activity is passed both as the context and as the OnBundleListener that receives
        // the load outcome.
        BundleManager.getInstance().loadApp(this,bundleInfo, this);
    }


    private void parseData() {
        String rnn = getIntent().getStringExtra(RN_RNN);
        String rnr = getIntent().getStringExtra(RN_RNR);
        String rncom = getIntent().getStringExtra(RN_RNCOM);
        String appVersion = getIntent().getStringExtra(RN_RN_VERSION);
        // Defaults to 0 when the extra is missing or not an integer: "12" gives 12, while "v2" or
        // null stays 0.
        int bundleVersion = 0;
        try {
            bundleVersion = Integer.parseInt(appVersion);
        } catch (Exception e) {

        }
        bundleInfo = new BundleInfo();
        bundleInfo.setRnr(rnr);
        bundleInfo.setRnn(rnn);
        bundleInfo.setRncom(rncom);
        bundleInfo.setBundleVersion(bundleVersion);

    }

    /**
     * A missing path or component name closes the screen. Otherwise the path is set on the shared
     * host before the instance manager is fetched and resumed, and before loadApp starts component
     * rnr.
     */
    public void loadReactApp(String rnr,String bundlePath) {
        if (bundlePath == null || rnr == null) {
            finish();
        } else {
            setBundlePath(bundlePath);
            getReactNativeHost().getReactInstanceManager().onHostResume(this, this);
            loadApp(rnr);
        }
    }

    public void setBundlePath(String bundlePath) {
        RNApplicationDelegate.getInstance().getNativeHost().setJsPath(bundlePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only the most recent callback is kept, and hzwLoginResult completes it later.
     */
    @Override
    public void hzwLogin(Callback callback) {
        authCallback = callback;
    }

    /**
     * 保存扫码回调
     */
    @Override
    public void ScanCode(Callback callback) {
        scanCallback = callback;
    }

    /**
     * hzw登录结果
     */
    public void hzwLoginResult(String result, String token) {
        if (authCallback != null) {
            authCallback.invoke(result, token);
        }
    }

    /**
     * hzw扫码结果
     */
    public void hzwScanResult(String result) {
        if (scanCallback != null) {
            // An empty string goes first and the scan result second.
            scanCallback.invoke("", result);
        }
    }

    @Override
    public void hzwActionUrl(Callback callback) {
        // When the subclass returns null, the JS callback is never invoked.
        String actionUrl = getHzwActionUrl();
        if (actionUrl != null) {
            callback.invoke(actionUrl);
        }
    }

    /**
     * 监听用户截屏事件
     */
    public void onUserCaptureScreen() {
        // Before a React context exists the screenshot event is dropped.
        ReactContext rc = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (rc != null) {
            rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onUserCaptureScreen", "");
        }
    }

    public abstract String getHzwActionUrl();
}
