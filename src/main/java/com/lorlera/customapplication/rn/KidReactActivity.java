/*
 * React Native host screen that supplies the native side of the bridge. onCreate creates a
 * location client, every resume starts it, onDestroy stops it, and fixes go to a script callback.
 * Page views and clicks from the script go to ReportClient, links go to the interceptor helper,
 * and cookie requests get the enabled cookie map. A loading view stays visible until the base
 * reports completion. Any load error opens the intent's "t_url" as an H5 page and closes this
 * screen.
 */
package com.lorlera.customapplication.rn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Callback;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.CookieUtil;
import com.lorlera.customapplication.view.LoadingView;
import com.branero.rn.RNMainActivity;
import com.quarinex.component.function.statistic.ReportPoint;

public class KidReactActivity extends RNMainActivity {

    /**
     * Created in initLocation. onResume, onDestroy and the location listener all assume it is
     * non-null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    FrameLayout reactContainer;
    LoadingView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any onResume, which calls startLocation on this client.
        initLocation();
        // This is the framework's setContentView(int), not the View overload below, so the
        // inflated layout becomes the window content.
        setContentView(R.layout.activity_react_native);
        reactContainer = (FrameLayout) findViewById(R.id.react_container);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(View view) {
        // Puts any View the base class hands in inside the container instead of replacing the
        // window content. It needs reactContainer, which is only set after the layout is inflated
        // in onCreate.
        reactContainer.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts continuous location on every resume: repeated fixes every 2000 ms until
        // stopLocation is called.
        mLocationClient.startLocation();
    }

    @Override
    public void hzwGoBackAnimated(boolean animated) {
        // The animated flag is ignored; the screen simply finishes.
        finish();
    }

    @Override
    public void linkAction(String url) {
        // Null or empty urls are dropped.
        if (!TextUtils.isEmpty(url)) {
           RkhyIntercepterHelper.interrupt(this, url);
        }
    }

    @Override
    public void hzwStartUpdateLocation(final Callback callback) {
        // Replaces any earlier listener, so only the latest callback gets fixes. A null location
        // or a non-zero error code is dropped, and location keeps running.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Builds a string such as ['addr',31.2,121.4]: the address in single
                        // quotes, then latitude, then longitude.
                        stringBuilder.append("['")
                                .append(aMapLocation.getAddress())
                                .append("',")
                                .append(aMapLocation.getLatitude())
                                .append(",")
                                .append(aMapLocation.getLongitude())
                                .append("]");
                        if (callback != null) {
                            callback.invoke(stringBuilder.toString());
                        }
                        // Stopping after the first good fix makes each request deliver one result,
                        // though the next onResume starts the client again.
                        mLocationClient.stopLocation();
                    }
                }
            }
        });
    }

    @Override
    public void hzwBeginLogPageView(String params, String pageId, String eventId) {
        // The business type is the literal "006", the same value ReportClient.BUSINESS_TYPE starts
        // with, and params fill the last slot.
        ReportClient.reportOnResume(new ReportPoint(pageId, "006", eventId, params));
    }

    @Override
    public void hzwLogEvent(String params, String pageId, String eventId) {
        // pageId is not used for click events; only eventId and params are sent.
        ReportClient.reportEvent(eventId, params);

    }

    @Override
    public void hzwEndLogPageView(String params, String pageId, String eventId) {
        // The point is built only to pass the null check; reportPageOnPause sends none of its
        // fields.
        ReportClient.reportPageOnPause(new ReportPoint(pageId, "006", eventId, params));
    }

    @Override
    public void getCookies(String url, Callback callback) {
        // url is not used, so every page that asks gets the same cookie map.
        callback.invoke(CookieUtil.getEnableMapCookie());
    }

    @Override
    public void hzwHandleError() {
        // Handled the same way as a load error with status 0 and no description.
        onError(0, null);
    }

    @Override
    public void onError(int statusCode, String desc) {
        // Falls back to the URL the launching intent carried under "t_url"; statusCode and desc
        // are not used.
        String url = getIntent().getStringExtra("t_url");
        AppRouterHelper.openH5(this, url);
        // Finishing after opening the H5 page takes this failed screen off the back stack.
        finish();
    }

    @Override
    public void onComplete() {
        // Completion from the base hides the loading view made visible in onCreate.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location so no further fixes arrive once the screen is gone.
        mLocationClient.stopLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // The listener reads getAddress, which needs setNeedAddress(true). setOnceLocation(false)
        // with the 2000 ms interval keeps fixes coming until stopLocation is called.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
    }
}
