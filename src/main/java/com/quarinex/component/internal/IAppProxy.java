package com.quarinex.component.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.model.RkProductShareModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 业务相关的抽离
 */

public interface IAppProxy {

     void setLoginVideoUri(String videoUri);

     void setLoginVideoImageUri(String videoImageUri);

     void showWheelDialog(Activity activity, String title, String leftBtnText, String rightBtnText);

     void openStoreList(Context context, String lat, String lng, boolean doantion);

     void openCityChoose(Context context);

     String getCityCode();

     String getCityName();

     String getLoginVideoUri();

     String getLoginVideoImageUri();

     String getLoginVideoImageUrl();

     String getLoginVideoUrl();

     String getVisitkey();

     AppThirdAccount getThirdAccount();

     void openHome(Context context);

     String getLocation();

     void logout();

     String getDeviceId();

     boolean isExposureEnable();

     int getShareDrawable();

     String getDefaultShareIcon();

     /**
      * Called after a successful login with its type code and phone number.
      */
     void loginSuccess(int type,String phone);

     IKidH5Ability getKidH5Ability();

     String getCashierConfig();


     /** The application context. */
     Context kwGetContext();

     /** Opens a cmd link through the router, any other url in the H5 container. */
     void openCmdOrH5(Context context, String url);

     String getAppCode();

     String getAppName();

     String getShareKey();

     boolean shareEarnSwitch();

     boolean isMiniWechatShareOpen();

     boolean isMiniCodeShareOpen();

     boolean enableWebViewPool();

     /** 1 when Flutter pages share one engine group. */
     int getEnableGroupEngine();

     /** Flutter routes that keep their own engine. */
     List<String> getDisableGroupEngines();

     Observable<String> getRegionId();

     /** The delivery address as (address id, region). */
     Observable<Pair<String, String>> getAddressEntity();

     String getLastStore();

     /** The last location, under the keys key_longitude and key_latitude. */
     Map<String, String> getLocationRightNow();

     String getSplashActivityName();

     /** Turns form parameters into the JSON body of an encrypted request of the given business. */
     String parseParam2Json(int busId, Map<String, String> params);

     KidH5Fragment getOpenTabH5Fragment(Bundle bundle);

     void kwOpenStoreListAndHomeActivity(Context context, String storeName, String city,
                                         String addressCity, String storeCode);

     void doRkhyProductShare(FragmentManager fragmentManager, RkProductShareModel model);

     /** Adds a product to the shopping guide list; the callbacks report success, error and failure. */
     void add2GuideDetail(Context context, String skuId, String cyId, String storeId,
                          Object callback, Object errorCallback, Object failureCallback);
}
