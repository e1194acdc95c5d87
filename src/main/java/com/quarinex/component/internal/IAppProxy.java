package com.quarinex.component.internal;

import android.app.Activity;
import android.content.Context;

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

}
