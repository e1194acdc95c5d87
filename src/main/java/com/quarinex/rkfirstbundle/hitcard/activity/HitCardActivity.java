/*
 * Drives an attendance punch screen: it shows today's date, the employee number, today's first and
 * last punch records and the distance to the punch zone, and it sends punches. The AMap client
 * runs one fresh location fix per request, and its listener stores longitude, latitude and
 * accuracy in shared fields together with a result type; those fields are emptied on failure and
 * in onPause. A punch click only sets the hitCard flag and restarts location, so the listener
 * calls hitCard() once the new fix arrives. At creation, two zipped requests about last month's
 * attendance either open a prompt or cache an exception count that later shapes the dialog shown
 * after a successful punch.
 */
package com.quarinex.rkfirstbundle.hitcard.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.google.gson.Gson;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.CheckVirtual;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.ui.rkhy.util.HitUtils;
import com.lorlera.customapplication.util.DateUtil;
import com.lorlera.customapplication.util.DesUtil;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.kwmoduleopenness.OpenConstants;
import com.quarinex.rkfirstbundle.hitcard.model.HitCardResponse;
import com.quarinex.rkfirstbundle.hitcard.model.HitCardToken2Model;
import com.quarinex.rkfirstbundle.hitcard.model.QueryCardExCountResponse;
import com.quarinex.rkfirstbundle.hitcard.model.RKAttendanceQueryConfirmModel;
import com.quarinex.rkfirstbundle.hitcard.model.SelCardDisResponse;
import com.quarinex.rkfirstbundle.hitcard.model.SelCardResponse;
import com.quarinex.rkfirstbundle.hitcard.service.HitCardSearvice;
import com.quarinex.rkfirstbundle.hitcard.service.RKHitCardService;
import com.quarinex.rkfirstbundle.hitcard.util.HitCardSensorHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HitCardActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "HIT_CARD";//设置apptag标签
    private TextView tvRq;
    private TextView tvWeek;
    private TextView tvMorningCard;
    private TextView tvMorningCardLocation;
    private TextView tvNightCard;
    private TextView tvNightCardLocation;
    private TextView tvRefresh;
    private TextView tvEmpNo;
    private TextView tvDis;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRight;
    private ImageView ivBitCardBtn;
    private Toast toast;
    private HitCardSearvice hitCardSearvice;
    private HitCardSensorHelper mHitCardSensorHelper;
    private Boolean isFirst = true;
    /**
     * Set in onResume and consumed on the next gain of window focus, so the permission check and
     * its toast run once per resume and only after the window is visible.
     */
    private boolean lifecycleOnResume;
    /**
     * 定位失败
     */
    private int LOCATION_RESULT_FAILURE = 0;
    /**
     * 由于基站原因无法定位
     */
    private int LOCATION_RESULT_BASE_STATION_NO_GPS = 1;

    /**
     * 正常定位
     */
    private int LOCATION_RESULT_SUCCESS = 2;
    /**
     * 定位结果
     */
    private int locationResultType = LOCATION_RESULT_FAILURE;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Longitude, latitude and accuracy from the last usable fix, kept as strings; setLonLatValue
     * writes all three together, and an empty string means there is no usable location.
     */
    private String mLongitude;
    private String mLatitude;
    private String mRadia;
    /**
     * One model is reused for every punch: the location listener writes the altitude, and
     * getToken2 writes the gyro, root and virtual fields just before each request.
     */
    private HitCardToken2Model mHitCardToken2Model = new HitCardToken2Model();
    private String hitCardExceptionTip;
    /**
     * Stays 0 unless attendTip received a count response with flag "0" and a positive count; a
     * value above 0 switches the post-punch dialog to the attendance-exception variant.
     */
    private int hitCartExceptionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates the shared Toast and the service that later
        // calls use; initLocation must run before onResume, which calls
        // mLocationClient.startLocation without a null check.
        initView();
        initLocation();
        attendTip();
        requestPermission();
        
        mHitCardSensorHelper = new HitCardSensorHelper(this);
        // The sensor helper is registered as a lifecycle observer so it follows the activity's
        // lifecycle; getToken2 reads its x, y and z values at punch time.
        getLifecycle().addObserver(mHitCardSensorHelper);
    }
    
    /**
     * Asks for fine location only; the result is not handled here, and onWindowFocusChanged shows
     * a toast if it is still not granted.
     */
    private void requestPermission(){
        PermissionReq.with(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION).request();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.rkfirstbundle_activity_hitcard;
    }

    private void initView() {
        hitCardSearvice = new HitCardSearvice();
        ivBitCardBtn = (ImageView) findViewById(R.id.hitCard);
        tvMorningCard = (TextView) findViewById(R.id.morningCardTv);
        tvMorningCardLocation = (TextView) findViewById(R.id.morningCardLocation);
        tvNightCard = (TextView) findViewById(R.id.nightCardTv);
        tvNightCardLocation = (TextView) findViewById(R.id.nightCardLocation);
        tvRefresh = (TextView) findViewById(R.id.refreshTv);
        tvEmpNo = (TextView) findViewById(R.id.empNoTv);
        tvDis = (TextView) findViewById(R.id.disTv);
        tvRq = (TextView) findViewById(R.id.rqTv);
        tvWeek = (TextView) findViewById(R.id.weekTv);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.hitcard);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        tvRq.setText(date);
        tvWeek.setText(DateUtil.getWeekOfDate(new Date()));

        ivBack = (ImageView) findViewById(R.id.title_left_action);
        ivRight = (ImageView) findViewById(R.id.title_right_action_more);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.rfb_hitcard_icon_card_record);
        ivRight.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        ivBitCardBtn.setOnClickListener(this);
        // A single Toast is reused through setText, so a new message replaces the current one
        // instead of queueing behind it; onPause cancels it.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // The employee number comes from shared preferences and is shown after a label and a tab.
        String empleeNo = new SharePreferenceUtil(getApplicationContext()).getEmpleeNo();
        tvEmpNo.setText("工号:" + "\t" + empleeNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleOnResume = true;
        // Each return to the screen reloads today's punch record and starts a new single fix,
        // because onPause threw away the previous location.
        loadHitCardRecord();
        mLocationClient.startLocation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && lifecycleOnResume) {
            lifecycleOnResume = false;
            kePermissionCheck();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.hitCard) {
            // The punch is not sent here: the flag is set and location is restarted, and the
            // listener calls hitCard() after the next fix, so every punch uses a location obtained
            // after the click.
            hitCard = true;
            startLocation();
            ReportClient.reportEvent("20001");
        } else if (viewId == R.id.refreshTv) {
            if (!kePermissionCheck()) {
                return;
            }
            // freshDis(true) works on the current fix, with a loading dialog and error dialogs;
            // startLocation then gets a new fix whose listener calls freshDis(false) again without
            // any dialogs.
            freshDis(true);
            startLocation(); //重新定位
            ReportClient.reportEvent("20002");
        } else if (viewId == R.id.title_right_action_more) {
            RkhyIntercepterHelper.interrupt(this, "https://portal.example/newRk/signIn");
        } else if (viewId == R.id.title_left_action) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationClient.stopLocation();//停止定位
        // Clearing the coordinates and resetting the result type to failure means a punch after
        // resuming cannot reuse an old position and must wait for a fresh fix.
        setLonLatValue("", "", "");
        locationResultType = LOCATION_RESULT_FAILURE;
        toast.cancel();
    }

    /**
     * Works out the previous calendar month: Calendar.add handles the year change, so in January
     * year becomes the prior year and preMonth becomes 12, because Calendar.MONTH is zero-based
     * and 1 is added.
     */
    private void attendTip() {
        Map<String, String> parameter = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        final int year = calendar.get(Calendar.YEAR);
        final int preMonth = calendar.get(Calendar.MONTH) + 1;
        parameter.put("year", String.valueOf(year));
        parameter.put("month", String.format(getString(R.string.two_digital), preMonth));
        // Each request maps its errors to an empty model with onErrorReturn, so one failing call
        // still lets zip combine, and the BiFunction picks the single response to act on.
        Observable.zip(
                KWServiceGenerator.createService(RKHitCardService.class).rkQueryConfirm(parameter)
                        .onErrorReturn(new Function<Throwable, RKAttendanceQueryConfirmModel>() {
                            @Override
                            public RKAttendanceQueryConfirmModel apply(Throwable throwable) throws Exception {
                                return new RKAttendanceQueryConfirmModel();
                            }
                        }),
                KWServiceGenerator.createService(RKHitCardService.class).rkGetAttendanceExceptionCount()
                        .onErrorReturn(new Function<Throwable, QueryCardExCountResponse>() {
                            @Override
                            public QueryCardExCountResponse apply(Throwable throwable) throws Exception {
                                return new QueryCardExCountResponse();
                            }
                        }),
                new BiFunction<RKAttendanceQueryConfirmModel, QueryCardExCountResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(RKAttendanceQueryConfirmModel currentModel, QueryCardExCountResponse lastDayModel) throws Exception {
                        // Precedence: a login code on the confirm query wins, then a successful
                        // confirm result ("true"), then a login code on the count query, then a
                        // count with flag "0" and count above 0; otherwise a plain BaseResponse
                        // matches neither instanceof branch below.
                        if (currentModel.getCode() == ReponseCode.LOGIN_CODE) {
                            return currentModel;
                        }
                        RKAttendanceQueryConfirmModel.ConfirmResult confirmResult = currentModel.getData();
                        // Empty models from onErrorReturn may carry null data, so data is
                        // null-checked before its fields are read.
                        if (confirmResult != null && TextUtils.equals(confirmResult.getIsSuccess(), "true")) {
                            return currentModel;
                        }
                        if (lastDayModel.getCode() == ReponseCode.LOGIN_CODE) {
                            return lastDayModel;
                        }
                        QueryCardExCountResponse.DataObject response = lastDayModel.getData();
                        if (response != null && TextUtils.equals("0", response.getFlag()) && response.getCount() > 0) {
                            return lastDayModel;
                        }
                        return new BaseResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse>bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.getCode() == ReponseCode.LOGIN_CODE) {
                            openLogin(0);
                        } else if (response instanceof RKAttendanceQueryConfirmModel) {
                            // The prompt's positive button opens the sign-in web page with the
                            // year and previous month formatted through the year_month string
                            // resource.
                            ConfirmDialog.getInstance(null, getString(R.string.check_attendance_previous_month),
                                    getString(R.string.checkout_attendance_result),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String ny = String.format(getString(R.string.year_month), year, preMonth);
                                            RkhyIntercepterHelper.interrupt(HitCardActivity.this, String.format("https://portal.example/newRk/signIn?ny=%s", ny));
                                        }
                                    }, getString(R.string.cancel), null
                            ).show(getSupportFragmentManager(), null);
                        } else if (response instanceof QueryCardExCountResponse) {
                            QueryCardExCountResponse qryResponse = (QueryCardExCountResponse) response;
                            if (qryResponse == null) {
                                return;
                            }
                            QueryCardExCountResponse.DataObject dataObject = qryResponse.getData();
                            if (dataObject == null) {
                                return;
                            }
                            // Only cached here; the count is read after a successful punch to pick
                            // the dialog text and its target page.
                            hitCardExceptionTip = dataObject.getTip();
                            hitCartExceptionCount = dataObject.getCount();
                        }
                    }
                });
    }

    /**
     * Returns whether fine location is granted and toasts a hint when it is not; it gates refresh,
     * punching and the check on focus.
     */
    private boolean kePermissionCheck() {
        int i = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (i != PackageManager.PERMISSION_GRANTED) {
            toast.setText(getString(R.string.hit_card_open_location_tip));
            toast.show();
        }
        return i == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Set by a punch click and cleared by the location listener before it calls hitCard(), so one
     * click leads to at most one punch attempt.
     */
    private boolean hitCard = false;

    /**
     * Checks run in order, and the first that fails ends the attempt: permission, a virtual
     * environment (shown as a dialog), the result type of the last fix (shown as a toast), then
     * non-empty coordinates.
     */
    private void hitCard() {
        if (!kePermissionCheck()) {
            return;
        }
        if (CheckVirtual.isRunInVirtual(getApplicationContext())) {
            showTipDialog(getString(R.string.hit_card_location_distort));
            return;
        }
        if (!isLocationSuccess()) {
            return;
        }
        if (!TextUtils.isEmpty(mLongitude) && !TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mRadia)) {
            // The current time in milliseconds is combined with the coordinates by
            // HitUtils.kwGenerateToken; the encrypted device payload and the accuracy string go
            // with it as the other arguments.
            long timeString = System.currentTimeMillis();
            hitCardSearvice.hitCard(HitUtils.kwGenerateToken(mLongitude, mLatitude, Long.toString(timeString)),
                    getToken2(), mRadia, new SimpleCallback<HitCardResponse>() {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(HitCardResponse response) {
                            hideLoadingDialog();

                            if (response.getCode() == ReponseCode.LOGIN_CODE) {
                                openLogin(0);
                            } else if (response.getCode() == ReponseCode.HITCARD_SUCCESS_CODE) {
                                loadHitCardRecord();
                                freshDis(false);
                                HitCardResponse.DataObj dataObj = response.getData();
                                if(null != dataObj) {
                                    showTipDialogWithGongShi(response.getMsg(),hitCartExceptionCount > 0 || dataObj.isManHour());
                                }
                            } else if (response.getCode() == 60003 || response.getCode() == 60009) {
                                showTipDialogWithWifi(response.getMsg());
                            } else if (response.getCode() == 60010) {
                                showTipDialog(response.getMsg(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OpenConstants.openCmdOrH5(HitCardActivity.this, "https://work.example/kpm-web/common/scheduleNew.html#");
                                    }
                                });
                            } else {
                                showTipDialog(response.getMsg());
                            }
                        }

                        @Override
                        public void onFail(KidException e) {
                            LogUtils.i(TAG, e);
                            // A transport failure is logged, then a generic punch-error dialog
                            // replaces the loading dialog.
                            showTipDialog(getApplicationContext().getString(R.string.hitcarderror));
                            hideLoadingDialog();
                        }
                    });

        } else {
            // Reached when the result type is success but a coordinate string is empty; the user
            // is asked to tap again, which triggers a new fix.
            Toast.makeText(getApplicationContext(), "定位信息未知，请重新点击打卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the second token: gyro readings, plus root and virtual flags as 1 or 0, are put into
     * the model, serialized with Gson, DES-encrypted with one key and Base64-encoded without line
     * wraps; that text is then encrypted with a second key and Base64-encoded again. Any exception
     * gives an empty string.
     */
    private String getToken2() {
        if(null != mHitCardSensorHelper) {
            mHitCardToken2Model.setGyro_x(mHitCardSensorHelper.getX());
            mHitCardToken2Model.setGyro_y(mHitCardSensorHelper.getY());
            mHitCardToken2Model.setGyro_z(mHitCardSensorHelper.getZ());
        }
        mHitCardToken2Model.setRoot(CheckVirtual.is_root() ? 1 : 0);
        mHitCardToken2Model.setVirtual(CheckVirtual.isRunInVirtual(this) ? 1 : 0);
        try {
            byte[] bytes = new Gson().toJson(mHitCardToken2Model).getBytes();
            bytes = DesUtil.encrypt(bytes, DesUtil.GENERATE_SINGLE_CHAR_KEY);
            String result = Base64.encodeToString(bytes, Base64.NO_WRAP);
            result = Base64.encodeToString(DesUtil.encrypt(result.getBytes(), DesUtil.GENERATE_MIXED_CHAR_KEY), Base64.NO_WRAP);
            return result;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shows the first and last punch times with their location names; null data is sent to onFail,
     * so the user sees a toast in the same way as for a network error.
     */
    private void loadHitCardRecord() {
        hitCardSearvice.qryHitRecord(new SimpleCallback<SelCardResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SelCardResponse response) {
                if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                    SelCardResponse.DataObject data = response.getData();
                    if (data != null) {
                        tvMorningCard.setText(data.getfPunTime());
                        tvMorningCardLocation.setText(data.getFirstStampLocationName());
                        tvNightCard.setText(data.getlPunTime());
                        tvNightCardLocation.setText(data.getLastStampLocationName());
                    } else {
                        onFail(new KidException("DataObject == null"));
                    }
                } else if (ReponseCode.LOGIN_CODE == response.getCode()) {
                    // A login code opens the login screen with -1, while the punch flow uses 0.
                    openLogin(-1);
                } else {
                    toast.setText(response.getMsg());
                    toast.show();
                }
            }

            @Override
            public void onFail(KidException e) {
                LogUtils.e(TAG, e);
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Does nothing, apart from the result-type toast, unless the last fix was a full success;
     * isClickRefresh decides whether a loading dialog is shown and whether a failure raises a
     * dialog, so automatic refreshes fail without a dialog.
     */
    private void freshDis(final Boolean isClickRefresh) {
        if (!isLocationSuccess()) {
            return;
        }
        if (!TextUtils.isEmpty(mLongitude)) {
            isFirst = false;
            hitCardSearvice.qryDistance(mLongitude, mLatitude, new SimpleCallback<SelCardDisResponse>() {
                @Override
                public void onStart() {
                    if (isClickRefresh) {
                        showLoadingDialog();
                    }
                }

                @Override
                public void onSuccess(SelCardDisResponse response) {
                    if (isClickRefresh) {
                        hideLoadingDialog();
                    }
                    if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                        SelCardDisResponse.DataObject data = response.getData();
                        if (data != null) {
                            // An inPosition value of 1 shows the in-scope text; any other value
                            // shows the distance from the response formatted into the dis
                            // resource.
                            if (1 == data.getInPosition()) {
                                tvDis.setText(AppContextWrapper.getAppContextWrapper().getAppContext()
                                        .getString(R.string.in_hit_card_scope));
                            } else {
                                tvDis.setText(String.format(getApplicationContext().getString(R.string.dis), data.getDistance()));
                            }
                        } else {
                            // A success code with null data is treated as a failure, which reaches
                            // the user only on a manual refresh.
                            onFail(new KidException());
                        }
                    } else {
                        if (ReponseCode.LOGIN_CODE == response.getCode()) {
                            openLogin(-1);
                        } else {
                            // A non-login error code shows its message in a dialog even during
                            // automatic refreshes after a fix.
                            showTipDialog(response.getMsg());
                        }
                    }
                }

                @Override
                public void onFail(KidException e) {
                    if (isClickRefresh) {
                        hideLoadingDialog();
                        showTipDialog(getApplicationContext().getString(R.string.locationerror));
                    }

                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "定位信息未知，请开启手机位置获取权限", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * When isShowOk is true, any current mConfirmDialog is dismissed and replaced by one with an
     * extra button; with a cached exception count above 0, the message is formatted with that
     * count and the button opens the attendance page, otherwise the button opens the work-hour
     * page. When isShowOk is false, only a plain tip is shown.
     */
    protected void showTipDialogWithGongShi(String msg, boolean isShowOk) {
        try {
            if (isShowOk) {
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismissAllowingStateLoss();
                }
                String checkText = getApplicationContext().getString(R.string.fillwork);
                if (hitCartExceptionCount > 0) {
                    msg = String.format(getString(R.string.hit_card_exception_tip), msg, hitCartExceptionCount);
                    checkText = AppContextWrapper.getAppContextWrapper().getAppContext().getResources().getString(R.string.check_attendance_exception);
                }
                mConfirmDialog = com.lorlera.customapplication.dialog.ConfirmDialog.getInstance(getApplicationContext().getString(R.string.wenxintip), msg, checkText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (hitCartExceptionCount > 0) {
                            RkhyIntercepterHelper.interrupt(HitCardActivity.this, "https://portal.example/newRk/signIn");
                        } else {
                            RkhyIntercepterHelper.interrupt(HitCardActivity.this, "https://work.example/kpm-web/common/mobile.html");
                        }
                    }
                }, getString(R.string.hao), null);
                showDialogCanAllowingStateLoss(mConfirmDialog);
            } else {
                showTipDialog(msg);
            }
        } catch (Throwable e) {

        }

    }

    private void showTipDialogForEx(String tip) {
        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismissAllowingStateLoss();
            }
            ConfirmDialog dialog = ConfirmDialog.getInstance(getString(R.string.hitcardex), tip, getString(R.string.plugin1_quick_watch), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RkhyIntercepterHelper.interrupt(HitCardActivity.this, "https://portal.example/newRk/signIn");
                }
            }, getString(R.string.plugin1_close), null);
            showDialogCanAllowingStateLoss(dialog);
        } catch (Throwable e) {

        }
    }

    private void stopLocation() {
        // 停止定位
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Stopping before starting restarts a request that may still be running, so the listener
     * always receives a new single fix.
     */
    private void startLocation() {
        // 停止定位
        stopLocation();
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置是否开启传感器
        mLocationOption.setSensorEnable(true);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(false);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are disabled and location caching is turned off, so each request should
        // reflect the device's current position; together with once-location mode, each start
        // yields one result.
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
    }

    /**
     * A successful fix counts as usable unless it is cell-based and the quality report shows GPS
     * not OK; in that case the type becomes BASE_STATION_NO_GPS and the coordinates are cleared,
     * so a punch stops with the base-station toast. A cell fix without a quality report still
     * counts as success.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            AMapLocationQualityReport mAMapLocationQualityReport = aMapLocation.getLocationQualityReport();
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if ((aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_CELL)
                        && mAMapLocationQualityReport != null
                        && mAMapLocationQualityReport.getGPSStatus() != AMapLocationQualityReport.GPS_STATUS_OK) {
                    locationResultType = LOCATION_RESULT_BASE_STATION_NO_GPS;
                    setLonLatValue("", "", "");
                } else {
                    locationResultType = LOCATION_RESULT_SUCCESS;
                    double altitude = aMapLocation.getAltitude();
                    // Altitude goes only into the token model, not into the coordinate fields, and
                    // is sent with the next getToken2 call.
                    mHitCardToken2Model.setAltitude(altitude);
                    setLonLatValue(String.valueOf(aMapLocation.getLongitude()),
                            String.valueOf(aMapLocation.getLatitude()),
                            String.valueOf(aMapLocation.getAccuracy()));
                    // Each usable fix refreshes the distance label with no dialogs.
                    freshDis(false);
                }
            } else {
                setLonLatValue("", "", "");
                locationResultType = LOCATION_RESULT_FAILURE;
            }
            // Runs after the fields have been updated for every outcome, so a pending punch always
            // sees this fix's result, including a failure, which ends the attempt with a toast.
            if(hitCard) {
                hitCard = false;
                hitCard();
            }
        }
    };

    /**
     * The only writer of the three coordinate fields, which keeps them set or cleared together.
     */
    private void setLonLatValue(String longitude, String latitude, String radia) {
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mRadia = radia;
    }

    private void showToast(String msg) {
        toast.setText(msg);
        toast.show();
    }

    /**
     * Turns the result type into a yes or no answer and toasts the reason on a no:
     * base-station-only fixes and failures have different messages.
     */
    private boolean isLocationSuccess() {
        if (locationResultType == LOCATION_RESULT_SUCCESS) {
            return true;
        } else if (locationResultType == LOCATION_RESULT_BASE_STATION_NO_GPS) {
            toast.setText(getString(R.string.hit_cart_location_base_station));
            toast.show();
            return false;
        } else {
            toast.setText(getString(R.string.hit_cart_location_failure));
            toast.show();
            return false;
        }
    }
}
