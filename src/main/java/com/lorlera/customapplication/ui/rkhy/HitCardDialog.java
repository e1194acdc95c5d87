/*
 * Bottom-sheet dialog that lets the user clock in from their current location. While the dialog is
 * resumed, an AMap client reports a high-accuracy fix every 2000 ms. The listener sorts each fix
 * into failure, cell-only without usable GPS, or success. On success it stores longitude, latitude
 * and accuracy and quietly asks the server for the distance to the clock-in area. Tapping the
 * clock-in button sends two tokens: one built from the coordinates and time, and one DES-encrypted
 * token carrying gyroscope readings, root and virtual-environment flags, and altitude. Server
 * codes choose between a success dialog, the login screen and a tip dialog, and pausing stops
 * location and clears the stored fix.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.google.gson.Gson;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.CheckVirtual;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.ui.rkhy.model.HitCardResponse;
import com.lorlera.customapplication.ui.rkhy.model.SelCardDisResponse;
import com.lorlera.customapplication.ui.rkhy.service.HitCardSearvice;
import com.lorlera.customapplication.ui.rkhy.util.HitUtils;
import com.lorlera.customapplication.util.DesUtil;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.outcomm.R;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.rkfirstbundle.hitcard.model.HitCardToken2Model;
import com.quarinex.rkfirstbundle.hitcard.util.HitCardSensorHelper;

public class HitCardDialog extends KidDialogFragment implements View.OnClickListener {

    private ImageView ivRefresh;
    private TextView tvDistance;
    private ImageView ivHitCard;
    private ImageView ivClose;
    /**
     * Location states held in locationResultType. Only LOCATION_RESULT_SUCCESS lets a distance
     * query or clock-in go ahead; the other two choose which toast isLocationSuccess shows.
     */
    private int LOCATION_RESULT_FAILURE = 0;
    private int LOCATION_RESULT_BASE_STATION_NO_GPS = 1;
    private int LOCATION_RESULT_SUCCESS = 2;
    private int locationResultType = LOCATION_RESULT_FAILURE;
    // 定位
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private HitCardSearvice hitService;

    private HitCardSensorHelper mHitCardSensorHelper;
    /**
     * Filled in two places: altitude from each successful fix in the listener, and sensor and
     * device flags in getToken2 just before a clock-in. Its JSON becomes the second token.
     */
    private HitCardToken2Model mHitCardToken2Model = new HitCardToken2Model();

    public static HitCardDialog getInstance() {
        HitCardDialog instance = new HitCardDialog();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
        // Registered as a lifecycle observer so the sensor helper receives this fragment's
        // lifecycle events; getToken2 reads its current x, y and z values.
        mHitCardSensorHelper = new HitCardSensorHelper(requireContext());
        getLifecycle().addObserver(mHitCardSensorHelper);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.lorlera.customapplication.R.layout.rkfirstbundle_dialog_hitcard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivRefresh = (ImageView) view.findViewById(com.lorlera.customapplication.R.id.iv_refresh);
        ivRefresh.setOnClickListener(HitCardDialog.this);
        tvDistance = (TextView) view.findViewById(com.lorlera.customapplication.R.id.tv_distance);
        ivHitCard = (ImageView) view.findViewById(com.lorlera.customapplication.R.id.iv_hit_card);
        ivHitCard.setOnClickListener(this);
        ivClose = (ImageView) view.findViewById(com.lorlera.customapplication.R.id.iv_close);
        ivClose.setOnClickListener(this);
        hitService = new HitCardSearvice();
        // The location client is created here, so it already exists when onResume starts it.
        initLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full width; this is done in onStart because the dialog's window
        // exists by then.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location runs only while the dialog is resumed, and each fix arrives in
        // mLocationListener.
        mLocationClient.startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationClient.stopLocation();
        // Clearing the fix and resetting to failure means a tap after coming back must wait for a
        // fresh fix instead of reusing old coordinates.
        setLonLatValue("", "", "");
        locationResultType = LOCATION_RESULT_FAILURE;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Anchors the dialog to the bottom of the screen with its own window animation;
            // tapping outside cancels it.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = com.lorlera.customapplication.R.style.DataSheetAnimation;
            dialog.onWindowAttributesChanged(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lorlera.customapplication.R.id.iv_close) {
            dismiss();
        } else if (id == com.lorlera.customapplication.R.id.iv_hit_card) {
            hitCard();
        } else if (id == com.lorlera.customapplication.R.id.iv_refresh) {
            // A manual refresh passes true, which is the only path that shows a loading dialog and
            // an error tip. The automatic refresh from the listener passes false.
            if (!kePermissionCheck()) {
                return;
            }
            freshDis(true);
        }
    }

    /**
     * Checks only the fine location permission. On denial it shows a toast and returns false, and
     * callers then simply return.
     */
    private boolean kePermissionCheck() {
        boolean isHitPermission = false;
        int result = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PermissionChecker.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), com.lorlera.customapplication.R.string.hit_card_open_location_tip, Toast.LENGTH_SHORT).show();
        }
        isHitPermission = result == PermissionChecker.PERMISSION_GRANTED ? true : false;
        return isHitPermission;
    }

    /**
     * 刷新距离
     */
    private void freshDis(final boolean isClickRefresh) {
        // isLocationSuccess toasts the reason when no usable fix is held. When called from the
        // listener, the state was just set to success, so no toast appears.
        if (!isLocationSuccess()) {
            return;
        }
        if (TextUtils.isEmpty(mLongitude)) {
            Toast.makeText(getContext(), "定位信息未知，请开启手机位置获取权限", Toast.LENGTH_LONG).show();
            return;
        }
        // The server answers with either an in-range flag or a distance. A success code with no
        // data object is treated as a failure.
        hitService.qryDistance(mLongitude, mLatitude, new SimpleCallback<SelCardDisResponse>() {
            @Override
            public void onStart() {
                if (isClickRefresh) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).showLoadingDialog();
                    }
                }
            }

            @Override
            public void onSuccess(SelCardDisResponse selCardDisResponse) {
                try {
                    if (selCardDisResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        SelCardDisResponse.DataObject dataObject = selCardDisResponse.getData();
                        if (dataObject == null) {
                            onFail(new KidException());
                            return;
                        }
                        // An inPosition of 1 shows the in-range text. Any other value puts
                        // getDistance into the placeholder of the dis string; for example, a
                        // distance of 120 fills it with 120.
                        if (1 == dataObject.getInPosition()) {
                            tvDistance.setText(AppContextWrapper.getAppContextWrapper().getAppContext().getString(com.lorlera.customapplication.R.string.in_hit_card_scope));
                        } else {
                            tvDistance.setText(String.format(AppContextWrapper.getAppContextWrapper().getAppContext().getString(com.lorlera.customapplication.R.string.dis), dataObject.getDistance()));
                        }
                    } else if (ReponseCode.LOGIN_CODE == selCardDisResponse.getCode()) {
                        // 登录
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).openLogin(-1);
                        }
                    } else {
                        // Any other code shows the server's own message in a tip dialog.
                        showTipDialog(selCardDisResponse.getMsg());
                    }
                } catch (Exception e) {
                    // Errors while handling the reply go through onFail, and the finally block
                    // still hides the loading dialog for a manual refresh.
                    onFail(new KidException(e));
                } finally {
                    if (isClickRefresh) {
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).hideLoadingDialog();
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                // Failures from the automatic refresh stay silent. Only a manual refresh hides the
                // loader and shows the location error tip.
                if (isClickRefresh) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideLoadingDialog();
                        showTipDialog(getString(com.lorlera.customapplication.R.string.locationerror));
                    }
                }
            }
        });

    }

    /**
     * 打卡
     */
    private void hitCard() {
        if (!kePermissionCheck()) {
            return;
        }
        // A run inside a virtual environment is refused before any location check, with a tip
        // dialog rather than a toast.
        boolean isVirtual = CheckVirtual.isRunInVirtual(getContext());
        if (isVirtual) {
            showTipDialog(getString(com.lorlera.customapplication.R.string.hit_card_location_distort));
            return;
        }
        if (!isLocationSuccess()) {
            return;
        }
        // The radius must be present too, because it is sent with the clock-in; the distance
        // refresh checks only longitude.
        if (TextUtils.isEmpty(mLongitude) || TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mRadia)) {
            Toast.makeText(getContext(), "定位信息未知，请重新点击打卡", Toast.LENGTH_LONG).show();
            return;
        }
        // The same timestamp goes into the first token and into the success dialog, so the time
        // shown matches the time sent.
        final long nowTime = System.currentTimeMillis();
        hitService.hitCard(HitUtils.kwGenerateToken(mLongitude, mLatitude, Long.toString(nowTime)), getToken2(), mRadia, new SimpleCallback<HitCardResponse>() {
            @Override
            public void onStart() {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(HitCardResponse hitCardResponse) {
                // isAdded keeps a late reply, arriving after the dialog has gone, from touching
                // resources or the fragment manager.
                if (isAdded()) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideLoadingDialog();
                    }

                    if (hitCardResponse.getCode() == ReponseCode.LOGIN_CODE) {
                        // 登录
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).openLogin(0);
                        }

                    } else if (hitCardResponse.getCode() == ReponseCode.HITCARD_SUCCESS_CODE) {
                        // On success the result dialog opens from this dialog's fragment manager
                        // and this one closes, allowing state loss because the reply may arrive
                        // late.
                        HitCardSuccessDialog.getInstance(nowTime).show(getFragmentManager(), null);
                        dismissAllowingStateLoss();

                    } else if (hitCardResponse.getCode() == 60003 || hitCardResponse.getCode() == 60009) {
                        // These two codes get the Wi-Fi prompt dialog; every other code shows the
                        // plain tip.
                        showTipDialogWithWifi(hitCardResponse.getMsg());
                    } else {
                        showTipDialog(hitCardResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFail(KidException kidException) {
                if (isAdded()) {
                    // The error tip is shown and the loader hidden only while the fragment is
                    // still added.
                    showTipDialog(getString(com.lorlera.customapplication.R.string.hitcarderror));
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideLoadingDialog();
                    }
                }
            }
        });
    }

    /**
     * Builds the second token. It fills the model, serialises it with Gson, then DES-encrypts and
     * Base64-encodes it twice with two different keys. Any exception yields an empty string, which
     * the caller passes on unchanged.
     */
    private String getToken2() {
        // The gyroscope values are the helper's latest readings at the moment of the click;
        // altitude was set earlier by the listener.
        if (mHitCardSensorHelper != null) {
            mHitCardToken2Model.setGyro_x(mHitCardSensorHelper.getX());
            mHitCardToken2Model.setGyro_y(mHitCardSensorHelper.getY());
            mHitCardToken2Model.setGyro_z(mHitCardSensorHelper.getZ());
        }
        mHitCardToken2Model.setRoot(CheckVirtual.is_root() ? 1 : 0);
        mHitCardToken2Model.setVirtual(CheckVirtual.isRunInVirtual(requireContext()) ? 1 : 0);
        //token2 = DES(DES(json,single),mix)
        String jsonStr = new Gson().toJson(mHitCardToken2Model);
        try {
            // The inner step encrypts the JSON bytes. The outer step encrypts the Base64 text
            // produced by the inner step, and NO_WRAP keeps both results free of line breaks.
            jsonStr = Base64.encodeToString(DesUtil.encrypt(jsonStr.getBytes(), DesUtil.GENERATE_SINGLE_CHAR_KEY), Base64.NO_WRAP);
            jsonStr = Base64.encodeToString(DesUtil.encrypt(jsonStr.getBytes(), DesUtil.GENERATE_MIXED_CHAR_KEY), Base64.NO_WRAP);
            return jsonStr;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * At most one tip dialog is tracked, and each new one dismisses the previous one.
     */
    protected ConfirmDialog mConfirmDialog;

    /**
     * Shows a one-button tip, added by transaction under the tag dialog_event and committed
     * allowing state loss. Any Throwable is caught, so a failure to show the tip is ignored.
     */
    protected void showTipDialog(String msg) {
        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismissAllowingStateLoss();
            }
            mConfirmDialog = ConfirmDialog.getInstance(getString(com.lorlera.customapplication.R.string.wenxintip), msg, getString(com.lorlera.customapplication.R.string.sure), null);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mConfirmDialog, "dialog_event");
            ft.commitAllowingStateLoss();
            ft.show(mConfirmDialog);
        } catch (Throwable t) {
        }
    }

    protected void showTipDialogWithWifi(String msg) {
        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismissAllowingStateLoss();
            }
            // When Wi-Fi is off, it offers a button that turns Wi-Fi on plus a cancel button. When
            // Wi-Fi is already on, it falls back to the plain tip.
            if (!DeviceUtil.IsStartWifi(getContext())) {
                mConfirmDialog = ConfirmDialog.getInstance(getString(com.lorlera.customapplication.R.string.wenxintip), msg, getString(com.lorlera.customapplication.R.string.openwifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceUtil.openWifi();
                    }
                }, getString(com.lorlera.customapplication.R.string.cancel), null);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(mConfirmDialog, "dialog_event");
                ft.commitAllowingStateLoss();
                ft.show(mConfirmDialog);
            } else {
                showTipDialog(msg);
            }

        } catch (Throwable t) {
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Uses the application context, so the client does not keep a reference to this fragment.
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // Asks for continuous high-accuracy updates every 2000 ms with active Wi-Fi scanning. Mock
        // locations and cached fixes are disabled, and no address lookup is requested.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationOption.setLocationCacheEnable(false);
        // 设置定位监听
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mLocationListener);
    }

    private String mLongitude;//经度
    private String mLatitude;//纬度
    /**
     * All three fields are strings that are empty when no usable fix is held; mRadia holds the
     * accuracy of the fix.
     */
    private String mRadia;//范围

    private void setLonLatValue(String longitude, String latitude, String radia) {
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mRadia = radia;
    }

    /**
     * Returns true only in the success state; otherwise it shows a toast specific to the cell-only
     * or failure state.
     */
    private boolean isLocationSuccess() {
        if (locationResultType == LOCATION_RESULT_SUCCESS) {
            return true;
        } else if (locationResultType == LOCATION_RESULT_BASE_STATION_NO_GPS) {
            Toast.makeText(getContext(), com.lorlera.customapplication.R.string.hit_cart_location_base_station, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Toast.makeText(getContext(), com.lorlera.customapplication.R.string.hit_cart_location_failure, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // The quality report may be null, and the cell check applies only when a report
            // exists.
            AMapLocationQualityReport aMapLocationQualityReport = location.getLocationQualityReport();
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                // 基站定位且GPS状态异常
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_CELL && aMapLocationQualityReport != null && aMapLocationQualityReport.getGPSStatus() != AMapLocationQualityReport.GPS_STATUS_OK) {
                    // A cell fix whose GPS status is not OK counts as unusable. The coordinates
                    // are cleared, so a clock-in is refused with the base-station toast.
                    locationResultType = LOCATION_RESULT_BASE_STATION_NO_GPS;
                    setLonLatValue("", "", "");
                    return;
                }

                // A usable fix stores altitude for the second token and the coordinates and
                // accuracy as strings, then refreshes the distance quietly. While the dialog is
                // resumed, a distance query therefore goes out with each fix, about every 2000 ms.
                locationResultType = LOCATION_RESULT_SUCCESS;
                mHitCardToken2Model.setAltitude(location.getAltitude());
                setLonLatValue(String.valueOf(location.getLongitude()),
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getAccuracy()));
                freshDis(false);
            } else {
                // Any error code clears the fix and resets the state to failure.
                setLonLatValue("", "", "");
                locationResultType = LOCATION_RESULT_FAILURE;
            }
        }
    };
}
