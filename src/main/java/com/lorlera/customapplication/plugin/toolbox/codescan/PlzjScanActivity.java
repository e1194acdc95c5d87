/*
 * Runs a barcode scanning screen that looks up a scanned or typed code in the current store and
 * adds the matching product to a list. A camera result from scanResult, or text typed into the
 * manual entry box, is URL-encoded into mBarCode. If no store is set, the store list is fetched
 * and a StoreSelectDialog is shown; its StoreChangeEvent then resumes the lookup. Otherwise
 * querySkuListByBarCode is called; exactly one SKU leads to getProductDetailBySku, then the
 * add-cart dialog, then addCart and a cart-count refresh. The flags mShowContent and mScanState
 * decide whether new scans are accepted and whether the preview restarts. mCurrentStore is a
 * '|'-joined string whose first segment is the store id sent with every product and cart request.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.plugin.toolbox.codescan.dialog.StoreSelectDialog;
import com.lorlera.customapplication.plugin.toolbox.codescan.eventbus.CityChangeEvent;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.CityEntity;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.DBCityInfo;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.ScanCartNumResponse;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.ScanProductToCartResponse;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.StoreDetailInfo;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.StoreListInfo;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.customapplication.util.ActivityUtils;
import com.lorlera.customapplication.util.PreferencesUtil;
import com.lorlera.customapplication.util.StringUtils;
import com.lorlera.customapplication.util.Util;
import com.lorlera.outcomm.zxing.activity.KwCaptureActivity;
import com.lorlera.outcomm.zxing.dialog.KidScanAddCartDialog;
import com.lorlera.outcomm.zxing.event.ScanRestartEvent;
import com.lorlera.outcomm.zxing.event.StoreChangeEvent;
import com.lorlera.outcomm.zxing.model.AddCartCoreParam;
import com.lorlera.outcomm.zxing.model.ScanProductDetailModel;
import com.lorlera.outcomm.zxing.model.ScanProductListModel;
import com.lorlera.outcomm.zxing.service.SaleApiService;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumMediaOptions;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.H5RefreshEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationListener;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.scan.model.KwScanResult;

import io.realm.Realm;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and as the add-cart dialog's delegate, so the
 * dialog reports back through onAddCartClick and onDismissKidScanAddCartDialog.
 */
public class PlzjScanActivity extends KwCaptureActivity implements View.OnClickListener, KidScanAddCartDialog.KidScanAddCartDialogDelegate {

    /**
     * onRequestPermissionsResult only acts on results that carry this request code.
     */
    private final static int PERMISSION_REQUEST_CODE = 100;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PlzjScanActivity.class));
    }

    /**
     * A caller that uses this overload gets RESULT_OK with the extra from_qr=true only when
     * onBackPressed finds mLocationed set.
     */
    public static void startActivity(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, PlzjScanActivity.class), requestCode);
    }

    private TextView mStoreNameTV;
    private EditText mBarCodeET;
    private TextView mLightTV;
    private LinearLayout mBarCodeLL;
    private TextView mTipTV;
    private TextView mOKTV;
    private ImageView mCleanIV;
    private RelativeLayout mScanViewRL;
    private FrameLayout mEditFL;

    /**
     * True in camera mode and false in manual-entry mode; scanResult ignores results while it is
     * false, and every preview restart is skipped while it is false.
     */
    private boolean mScanState;
    /**
     * Set by showKeyBord and cleared by hideKeyBord, so onPause and onBackPressed only hide the
     * keyboard when it is up.
     */
    private boolean mKeyBordShow;

    /**
     * Cleared while a dialog or store request owns the screen so that scanResult drops incoming
     * codes; the handlers that close those flows set it back to true.
     */
    private boolean mShowContent;

    /**
     * Kept after onAddCartClick so a LoginEvent can call addCart again with the same item.
     */
    private AddCartCoreParam mAddCartCoreParam;

    /**
     * Only becomes true when a nearby store is found in getStoreInLimit; onBackPressed reads it to
     * choose the activity result.
     */
    private boolean mLocationed;

    private TextView mCartListNameTv;
    private TextView mCartListNumTv;

    /**
     * Held so the add-to-cart animation can be played on it after the server accepts the item.
     */
    private KidScanAddCartDialog mKidScanAddCartDialog;

    /**
     * List id from the intent extras, sent with add-to-cart and cart-count requests and placed in
     * the list page link.
     */
    private String mListId;

    private String mWorkId;

    private String mCartListNum;

    /**
     * Either "code|name" from preferences or events, or the four-part "entity|name|support|flag"
     * form; an empty value sends scans to getStoreList instead of the product lookup.
     */
    private String mCurrentStore;

    /**
     * URL-encoded code waiting to be looked up; null means nothing is pending, so a store change
     * only restarts the preview.
     */
    private String mBarCode;

    /**
     * Set when the user is sent to app settings; onResume consumes it once and re-checks the
     * location permission.
     */
    private boolean mCheckPermission;

    /**
     * Set when the user is sent to location service settings; onResume consumes it once and checks
     * whether GPS is on.
     */
    private boolean mCheckGpsService;

    private boolean mToOpenGps;

    private String uid;

    private boolean mShouldCheckLoc;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initParam();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can complete so that store, login and restart events reach
        // this screen; onDestroy unregisters it.
        Events.register(this);
        mStoreNameTV = findViewById(R.id.store_tv);
        mStoreNameTV.setOnClickListener(this);

        findViewById(R.id.change_tv).setOnClickListener(this);
        mScanViewRL = findViewById(R.id.scan);

        mBarCodeET = findViewById(R.id.barcode_et);
        mBarCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps OK disabled and the clear icon hidden when the box holds only
                // spaces.
                String text = s.toString().trim();
                if (text.length() > 0) {
                    mOKTV.setEnabled(true);
                    mCleanIV.setVisibility(View.VISIBLE);
                } else {
                    mOKTV.setEnabled(false);
                    mCleanIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLightTV = findViewById(R.id.light_tv);
        mLightTV.setOnClickListener(this);

        findViewById(R.id.tv_album).setOnClickListener(this);

        mBarCodeLL = findViewById(R.id.barcode_ll);
        mTipTV = findViewById(R.id.tv_tip);

        mOKTV = findViewById(R.id.ok_tv);
        mOKTV.setOnClickListener(this);

        mCleanIV = findViewById(R.id.clean_iv);
        mCleanIV.setOnClickListener(this);

        findViewById(R.id.change_scan_tv).setOnClickListener(this);
        mEditFL = findViewById(R.id.edit_fl);

        ViewGroup checkCartListRL = findViewById(R.id.check_cart_list_rl);
        checkCartListRL.setOnClickListener(this);

        mCartListNameTv = findViewById(R.id.scan_cart_tv);
        mCartListNumTv = findViewById(R.id.cart_count_tv);

        // The screen starts in camera mode and accepts scans at once.
        mScanState = true;
        mShowContent = true;

        mLocationed = false;
        mShouldCheckLoc = true;

        mCheckPermission = false;
        mCheckGpsService = false;
        mToOpenGps = false;
        // Created here so early requests have a service; getApi recreates it whenever it is null.
        mSaleService = new SaleApiService();

        initParam();
    }

    private void initParam() {
        // Hides the count badge until getCartNum, called from onResume, returns the real number.
        refreshNum(0);
        String listTitle = "";
        // Each extra is reread on every call, so a new intent from onNewIntent replaces uid, work
        // id, list id and title.
        if (getIntent() != null) {
            uid = StringUtils.kwGetStringExtra(getIntent(),"uid");
            mWorkId = StringUtils.kwGetStringExtra(getIntent(), "workid");
            mListId = StringUtils.kwGetStringExtra(getIntent(), "list_id");
            listTitle = StringUtils.kwGetStringExtra(getIntent(), "list_title");
        }
        if (TextUtils.isEmpty(listTitle)) {
            mCartListNameTv.setText(R.string.check_list_default);
        } else {
            mCartListNameTv.setText(getString(R.string.check_list, listTitle));
        }

        // Runs in the background and only updates the stored city; the store shown below does not
        // wait for it.
        getCity();

        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
        // The joined value always contains the bar, so it is never empty after this line, even
        // when both stored parts are blank.
        mCurrentStore = sharePreferenceUtil.getStoreCode() + "|" + sharePreferenceUtil.getStoreName();

        // A fixed fallback label is shown when no store name is stored.
        mStoreNameTV.setText(getString(R.string.store_name, TextUtils.isEmpty(sharePreferenceUtil.getStoreName()) ? "未知门店" : sharePreferenceUtil.getStoreName()));
        mStoreNameTV.setVisibility(View.VISIBLE);
        mStoreNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_change, 0, 0, 0);
    }

    private void getCity() {
        // Only reads a location when permission is already granted; no permission request is made
        // from here.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            KidLocationManager.getInstance(this).requestLocationWithNoCache(new KidLocationListener() {
                @Override
                public void onReceiveLocation(KidLocation kidLocation) {
                    if(kidLocation != null && !TextUtils.isEmpty(kidLocation.getCity())){
                        // Removes the city suffix string resource from the name, so the stored
                        // city matches the plain names used in getCityCode's database lookup.
                        PreferencesUtil.setCurrentCity(kidLocation.getCity().replace(PlzjScanActivity.this.getString(R.string.city), ""));
                        PreferencesUtil.setCurrentCityCode(getMainCityCode(kidLocation.getCityCode()));
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }

    /**
     * Keeps the first four characters and appends "00", e.g. "330106" becomes "330100"; a null
     * code or one shorter than four characters throws inside the try, so the result is "".
     */
    private String getMainCityCode(String code) {
        String mainCityCode = "";
        try {
            mainCityCode = code.substring(0, 4) + "00";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainCityCode;
    }

    /**
     * Util.no_out acts as a one-shot switch: the saved store is only shown when it is 1, and it is
     * always set to 1 on the way out.
     */
    private void disPlayLastStore() {
        //先判断是否手动选择了门店
        if (Util.no_out == 1) {
            //持久化到本地，再根据key取出来
            mCurrentStore = PreferencesUtil.getCurrentStoreNameCode();
            if (!TextUtils.isEmpty(mCurrentStore)) {
                String[] all = mCurrentStore.split("\\|");
                mStoreNameTV.setText(getString(R.string.store_name, all[1]));
                mStoreNameTV.setVisibility(View.VISIBLE);
                mStoreNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_change, 0, 0, 0);
            }
        }
        Util.no_out = 1;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge every time the screen returns, e.g. after the list page opened from
        // check_cart_list_rl.
        getCartNum();
        // At most one settings return is handled per resume, and the permission flag is checked
        // first.
        if (mCheckPermission) {
            mCheckPermission = false;
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                getLocation();
            }
        } else if (mCheckGpsService) {
            mCheckGpsService = false;
            if (Util.isGpsOpen(PlzjScanActivity.this)) {
                getLocation();
            }
        }
    }

    @Override
    protected void onPause() {
        // Turns the torch off when leaving so it does not stay lit in the background, and resets
        // the icon to match.
        if (getKwScanner() != null && getKwScanner().isLightOn()) {
            getKwScanner().switchLight();
            mLightTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_torch_off, 0, 0, 0);
        }
        if (mKeyBordShow) {
            hideKeyBord();
        }
        super.onPause();
    }

    private void checkPerMission() {
    }

    //获取经纬度
    private void getLocation() {
    }

    /**
     * Asks the server for stores near the fix; the first store returned becomes current and is
     * saved, and otherwise the last saved store is tried.
     */
    private void getStoreInLimit(final KidLocation kidLocation) {
        String cityCode = getCityCode(kidLocation);
        getApi().getStoreInLimit(cityCode, kidLocation.getLongitude(), kidLocation.getLatitude(), new SimpleCallback<StoreListInfo>() {
            @Override
            public void onSuccess(StoreListInfo storeListInfo) {
                // A null service means onDestroy has already run, so the response is dropped
                // without touching views.
                mShouldCheckLoc = false;
                if (mSaleService == null) {
                    return;
                }
                try {
                    if (storeListInfo != null && storeListInfo.getData() != null &&
                            storeListInfo.getData().size() > 0) {
                        mLocationed = true;
                        StoreDetailInfo storeDetailInfo = storeListInfo.getData().get(0);

                        // Saved in the four-part form with "1" as the last part; showLastStore
                        // only restores values ending in "2", so a value written here is not shown
                        // by it later.
                        mCurrentStore = storeDetailInfo.getEntity() + "|" + storeDetailInfo.getStore_name() + "|" + storeDetailInfo.getSupport_scan_code() + "|1";
                        PreferencesUtil.setCurrentStoreNameCode(mCurrentStore);

                        mStoreNameTV.setText(getString(R.string.store_name, storeDetailInfo.getStore_name()));
                        mStoreNameTV.setVisibility(View.VISIBLE);
                        mStoreNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_scan, 0, 0, 0);
                    } else {
                        showLastStore();
                    }
                    // showLastStore may have cleared mCurrentStore, and in that case the user has
                    // to pick a store from the list.
                    if (TextUtils.isEmpty(mCurrentStore)) {
                        getStoreList(false);
                    } else {
                        // Passing true tells the query's onStart not to show a second loading
                        // indicator.
                        openProductOrAddCart(true);
                        mShowContent = true;
                    }
                } catch (Exception e) {
                    // Any exception while handling the response restores scanning so the screen
                    // does not stay blocked.
                    hideLoadingProgress();

                    reportError(e.getMessage(), "exception");

                    mShowContent = true;
                    if (mScanState) {
                        restartPreviewAfterDelay(500);
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                reportError(e.getMessage(), "request");
                if (mSaleService == null) {
                    return;
                }
                mShowContent = true;
                if (mScanState) {
                    restartPreviewAfterDelay(500);
                }
            }
        });
    }

    /**
     * Starts from the stored city code and replaces it with the id of a matching DBCityInfo row,
     * looked up by city name; the Realm instance is closed in finally even when the query throws.
     */
    private String getCityCode(KidLocation kidLocation) {
        String cityName = kidLocation.getCity().replace(getString(R.string.city), "");
        PreferencesUtil.setCurrentCity(cityName);
        String cityCode = PreferencesUtil.getCurrentCityCode();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            DBCityInfo dbCityInfo = realm.where(DBCityInfo.class).equalTo("name", cityName).findFirst();
            if (dbCityInfo != null) {
                cityCode = dbCityInfo.getId();
                PreferencesUtil.setCurrentCityCode(cityCode);
            }
        } catch (Exception e) {
            reportError(e.getMessage(), "exception");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return cityCode;
    }

    /**
     * Called when a store is picked; the store becomes the two-part "entity|name" form, and a
     * pending code is looked up against it at once.
     */
    public void onEventMainThread(StoreChangeEvent event) {
        mCurrentStore = event.getEntity() + "|" + event.getStorename();

        mStoreNameTV.setText(getString(R.string.store_name, event.getStorename()));
        mStoreNameTV.setVisibility(View.VISIBLE);
        mStoreNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_change, 0, 0, 0);
        mShowContent = true;
        // mBarCode is null when the picker was opened from the store label, so there is nothing to
        // look up and scanning simply resumes.
        if (mBarCode == null) {
            if (mScanState) {
                restartPreviewAfterDelay(500);
            }
        } else {
            // false makes the query's onStart show the loading indicator.
            openProductOrAddCart(false);
        }
    }


    private void openProductOrAddCart(boolean hasShowLoingProgress) {
        querySkuListByBarCode(hasShowLoingProgress);
    }

    /**
     * Passes this activity as the delegate, so add and dismiss actions come back to onAddCartClick
     * and onDismissKidScanAddCartDialog.
     */
    private void showAddCartDialog(String skuid, String priceName, ScanProductDetailModel productDetailInfo) {
        mKidScanAddCartDialog = KidScanAddCartDialog.getInstance(skuid, priceName, productDetailInfo, this);
        mKidScanAddCartDialog.show(getSupportFragmentManager(), null);
    }

    //只有门店信息共4段且末位为2时，才显示最后一次门店
    private void showLastStore() {
        // For example, "S01|Main|1|2" shows Main, while "S01|Main|1|1" or "S01|Main" leaves
        // mCurrentStore null.
        mCurrentStore = PreferencesUtil.getCurrentStoreNameCode();
        if (!TextUtils.isEmpty(mCurrentStore)) {
            String[] all = mCurrentStore.split("\\|");
            if (all.length == 4 && TextUtils.equals("2", all[3])) {
                mStoreNameTV.setText(getString(R.string.store_name, all[1]));
                mStoreNameTV.setVisibility(View.VISIBLE);
                mStoreNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.store_change, 0, 0, 0);
            } else {
                //已失效或者非法门店信息，则将mCurrentStore置为空
                mCurrentStore = null;
            }
        }
        mShowContent = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and grant in the arrays are examined.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            if (TextUtils.equals(permissions[0], Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                // Below API 23 a denial leads to no dialog and no preview restart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, a false rationale means the system will not show the prompt
                    // again, so the only way forward is app settings.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ConfirmDialog confirmDialog = ConfirmDialog.getInstance(R.string.location_fail,
                                R.string.open_location, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //To Setting -> permission -> GPS -> 同意
                                        ActivityUtils.openAppDetail(PlzjScanActivity.this);
                                        // onResume sees this flag when the user comes back from
                                        // settings and retries the location read if permission was
                                        // granted.
                                        mCheckPermission = true;
                                        mShowContent = true;
                                    }
                                }, R.string.select_give_up, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mShowContent = true;
                                        if (mScanState) {
                                            restartPreviewAfterDelay(500);
                                        }
                                    }
                                });
                        confirmDialog.setCancelable(false);
                        confirmDialog.show(getSupportFragmentManager(), null);
                        // Scans are ignored while the dialog is up; both buttons set mShowContent
                        // back to true.
                        mShowContent = false;
                    } else {
                        mShowContent = true;
                        if (mScanState) {
                            restartPreviewAfterDelay(500);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same pattern as the permission dialog: one button opens location settings and arms
     * mCheckGpsService for onResume, and the other resumes scanning.
     */
    private void showOpenGpsSerDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.getInstance(R.string.local_ser_fail,
                R.string.to_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityUtils.gotoLocServiceSettings(PlzjScanActivity.this);
                        mShowContent = true;
                        mCheckGpsService = true;
                    }
                }, R.string.select_give_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mShowContent = true;
                        if (mScanState) {
                            restartPreviewAfterDelay(500);
                        }
                    }
                });
        confirmDialog.setCancelable(false);
        confirmDialog.show(getSupportFragmentManager(), null);
        mShowContent = false;
    }

    /**
     * Ignores login events meant for other screens by comparing the event id with provideId();
     * code 114 retries the last add-to-cart with the stored mAddCartCoreParam.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        if (event.getCode() == 114) {
            addCart();
        }
    }

    /**
     * Lets other components block scanning or resume it with a preview restart.
     */
    public void onEventMainThread(ScanRestartEvent event) {
        if (event.isNoShowContent()) {
            mShowContent = false;
        } else {
            mShowContent = true;
            if (mScanState) {
                restartPreviewAfterDelay(500);
            }
        }
    }

    /**
     * A city whose code matches the stored one is ignored; otherwise the name and code are saved,
     * and a CityChangeEvent tagged with this screen's id is posted.
     */
    public void onEventMainThread(CityEntity entity) {
        if (entity == null) {
            return;
        }
        String newCityCode = entity.getCityCode();
        String oldCityCode = PreferencesUtil.getCurrentCityCode();
        if (TextUtils.equals(newCityCode, oldCityCode)) {
            return;
        }
        String newCityName = entity.getCityName();
        PreferencesUtil.setCurrentCity(newCityName);
        PreferencesUtil.setCurrentCityCode(newCityCode);
        Events.post(new CityChangeEvent(provideId(), newCityCode, newCityName));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plzj_scan;
    }

    @Override
    public void scanResult(KwScanResult result) {
        if (!mShowContent || !mScanState) {
            return;
        }
        if (result == null) {
            restartPreviewAfterDelay(500);
            return;
        }
        String text = result.getScanContent();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Replaces the "cmd=" marker for this scan command with "cmddimiss=none" before the text
        // is examined.
        text = text.replace("cmd=" + CommandRouter.COMMAND_PLZJ_SCAN, "cmddimiss=none");
        // Any text starting with "http", which includes https links, is not looked up; the user is
        // warned and the preview restarts on confirm.
        if (text.startsWith("http")) {
            ConfirmDialog confirmDialog = ConfirmDialog.getInstance(R.string.scan_warning,
                    R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartPreView();
                        }
                    });
            confirmDialog.setCancelable(false);
            confirmDialog.show(getSupportFragmentManager(), null);
        } else {
            try {
                // Encoding turns e.g. "AB 12" into "AB+12"; an encoding failure leaves an empty
                // code, which is still sent to the lookup.
                mBarCode = URLEncoder.encode(text, "UTF-8");
            } catch (Exception ex) {
                mBarCode = "";
            }

            // With no current store the picker opens first, and its StoreChangeEvent later runs
            // the lookup for the saved mBarCode.
            if (TextUtils.isEmpty(mCurrentStore)) {
                getStoreList(true);
            } else {
                openProductOrAddCart(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the album's picture (a file uri): the code in it comes back through scanResult
        if (requestCode == 2456 && resultCode == RESULT_OK && data != null && getKwScanner() != null) {
            Uri picture = data.getParcelableExtra(Intent.EXTRA_STREAM);
            // A missing stream URI passes null to scanImage.
            getKwScanner().scanImage(picture == null ? null : picture.getPath());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.store_tv) {
            // Clearing the code makes the following StoreChangeEvent only change the store, not
            // look up an old code.
            mBarCode = null;
            getStoreList(true);
        } else if (id == R.id.change_tv) {
            // Switching to manual entry stops scanning, hides the preview and tip, and shows the
            // input with the keyboard.
            mScanState = false;
            mScanViewRL.setVisibility(View.GONE);
            mBarCodeLL.setVisibility(View.VISIBLE);
            mTipTV.setVisibility(View.GONE);
            mEditFL.setVisibility(View.GONE);
            mBarCodeET.requestFocus();
            showKeyBord();
        } else if (id == R.id.light_tv) {
            // Defaults to the off icon, so with no scanner the icon shows off and nothing is
            // toggled.
            int id2 = R.drawable.icon_torch_off;
            if (getKwScanner() != null) {
                if (getKwScanner().isLightOn()) {
                    getKwScanner().switchLight();
                    id2 = R.drawable.icon_torch_off;
                } else {
                    getKwScanner().switchLight();
                    id2 = R.drawable.icon_torch_on;
                }
            }
            mLightTV.setCompoundDrawablesWithIntrinsicBounds(id2, 0, 0, 0);
        } else if (id == R.id.tv_album) {
            // The result returns to onActivityResult under the same request code, 2456.
            AlbumGalleryActivity.openAlbumActivity(this, AlbumMediaOptions.createDefault(), 2456);
        } else if (id == R.id.ok_tv) {
            try {
                // The typed code is trimmed and encoded the same way as a scanned code, then takes
                // the same store-or-lookup path.
                mBarCode = URLEncoder.encode(mBarCodeET.getText().toString().trim(), "UTF-8");
            } catch (Exception e) {
                mBarCode = "";
            }
            if (TextUtils.isEmpty(mCurrentStore)) {
                getStoreList(true);
            } else {
                openProductOrAddCart(false);
            }
        } else if (id == R.id.clean_iv) {
            // Clearing the text fires the watcher, which disables OK and hides this icon.
            mBarCodeET.setText(null);
        } else if (id == R.id.change_scan_tv) {
            // Returns to camera mode; mScanState is set first so later restarts are not skipped.
            mScanState = true;
            hideKeyBord();
            restartPreviewAfterDelay(500);
            mScanViewRL.setVisibility(View.VISIBLE);
            mBarCodeLL.setVisibility(View.GONE);
            mTipTV.setVisibility(View.VISIBLE);
            mEditFL.setVisibility(View.VISIBLE);
            mBarCodeET.clearFocus();
        } else if (id == R.id.check_cart_list_rl) {
            //打开列表页
            String url = String.format("https://w.store.example/index.html?cmd=guide_assistant_detail&number=%s", mListId);
            RkhyIntercepterHelper.plzjInterrupt(this, url);
        }
    }

    /**
     * Scanning is blocked for the whole request; it only resumes on failure or, after a successful
     * list, through the picker's events.
     */
    private void getStoreList(final boolean showLoadingProgress) {
        mShowContent = false;
        // Uses only the cached fix, so no new location request is made before the store list is
        // fetched.
        KidLocation kidLocation = KidLocationManager.getInstance(this).requestLocationOnlyCache();
        getApi().getCityStoreList(PreferencesUtil.getCurrentCityCode(), kidLocation.getLongitude(), kidLocation.getLatitude(), new SimpleCallback<StoreListInfo>() {

            @Override
            public void onStart() {
                if (showLoadingProgress) {
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(StoreListInfo listDataResult) {
                hideLoadingProgress();
                if (mSaleService == null) {
                    return;
                }
                try {
                    // Only code 1001 with data opens the picker; mShowContent stays false until a
                    // StoreChangeEvent or ScanRestartEvent sets it again.
                    if (listDataResult != null && listDataResult.getCode() == 1001 && listDataResult.getData() != null) {
                        StoreSelectDialog.getInstance(listDataResult, mCurrentStore).show(getSupportFragmentManager(), null);
                    } else {
                        mShowContent = true;
                        if (mScanState) {
                            restartPreviewAfterDelay(500);
                        }

                        // Serialises the whole response to JSON for the report, or uses a fixed
                        // message when it is null.
                        reportError(listDataResult == null ? getString(R.string.server_reture_data_null) : JSON.toJSONString(listDataResult), "exception");
                    }
                } catch (Exception e) {
                    mShowContent = true;
                    if (mScanState) {
                        restartPreviewAfterDelay(500);
                    }

                    reportError(e.getMessage(), "exception");
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                reportError(e.getMessage(), "request");
                if (mSaleService == null) {
                    return;
                }
                try {
                    mShowContent = true;
                    // Scanning resumes after the network error toast so the user can try again.
                    KWInternal.getInstance().getToast().kwMakeToast(PlzjScanActivity.this, R.string.network_error);
                    if (mScanState) {
                        restartPreviewAfterDelay(500);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly, but the flag
        // is cleared either way.
        imm.hideSoftInputFromWindow(mBarCodeET.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mKeyBordShow = false;
    }

    private void showKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mBarCodeET, 0);
        mKeyBordShow = true;
    }

    @Override
    public void onBackPressed() {
        if (mKeyBordShow) {
            hideKeyBord();
        }
        // Without this branch the result is never set, so a caller started for result gets the
        // default RESULT_CANCELED.
        if (mLocationed) {
            Intent intent = new Intent();
            intent.putExtra("from_qr", true);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


    /**
     * Set to null in onDestroy; callbacks test it to skip UI work after the screen is gone, and
     * getApi builds a new one when it is null.
     */
    private SaleApiService mSaleService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh event is posted before unregistering, so other listeners learn that this
        // screen closed.
        Events.post(new H5RefreshEvent());
        Events.unregister(this);
        if (mSaleService != null) {
            // Cancels the requests still in flight on this service before the reference is
            // dropped.
            mSaleService.cancel();
            mSaleService = null;
        }
    }

    @Override
    public void onDismissKidScanAddCartDialog() {
        restartPreView();
    }

    /**
     * Uses a 200 ms delay, shorter than the 500 ms used elsewhere, and does nothing in manual
     * mode.
     */
    private void restartPreView() {
        if (mScanState) {
            restartPreviewAfterDelay(200);
        }
    }

    /**
     * Returns the first '|' segment, e.g. "S01|Main" gives "S01"; a null mCurrentStore throws
     * inside the try and gives "".
     */
    private String getStoreId() {
        try {
            return mCurrentStore.split("\\|")[0];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 条码查询商品信息
     */
    private void querySkuListByBarCode(boolean hasShowLoingProgress) {

        // Looks up the encoded code in the current store; one match chains into
        // getProductDetailBySku while the loading indicator stays up.
        getApi().getProductListByBarCode(mBarCode, getStoreId(), new IKWApiClient.Callback<ScanProductListModel>() {

            // Starts at the caller's value, so onStart shows the loader only if the caller has not
            // shown one already.
            private boolean isShowLoading = hasShowLoingProgress;
            @Override
            public void onStart() {
                if(!isShowLoading){
                    showLoadingProgress();
                    isShowLoading = true;
                }
            }

            @Override
            public void onSuccess(ScanProductListModel result) {
                if (result == null) {
                    // A null response goes through onFail(null), which shows the generic network
                    // error.
                    onFail(null);
                } else {
                    List<ScanProductListModel.SkuObj> listEntity = result.getSkulist();
                    //如果查询出来的数据大于1，弹框提示无法进行添加
                    if (listEntity != null && listEntity.size() == 1) {
                        //如果返回的数据只有一条，获取skuid和priceName
                        ScanProductListModel.SkuObj product = listEntity.get(0);
                        getProductDetailBySku(product.getSkuid(), product.getPrice_name());
                    } else {
                        hideLoadingProgress();
                        // More than one SKU gets the over-one message; a null or empty list gets
                        // the not-found message. Confirming either restarts the preview.
                        ConfirmDialog productNotFoundDialog = ConfirmDialog.getInstance((listEntity != null && listEntity.size() >  1) ? R.string.scan_product_over_one : R.string.scan_product_not_found,
                                R.string.sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        restartPreView();
                                    }
                                });
                        productNotFoundDialog.setCancelable(false);
                        productNotFoundDialog.show(getSupportFragmentManager(), null);
                    }
                }
            }

            @Override
            public void onFail(KidException ex) {
                showOnQueryProductError(ex);
            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getProductDetailBySku(final String skuid, final String priceName) {

        // Called with the loader still showing from the list query; both success and failure hide
        // it.
        getApi().getProductDetailBySku(skuid, getStoreId(), new IKWApiClient.Callback<ScanProductDetailModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ScanProductDetailModel result) {
                if (result == null) {
                    onFail(null);
                } else {

                    // A non-zero code is treated as a failure, and the server's message becomes
                    // the toast text.
                    if (result.getCode() != 0) {
                        onFail(new KidException(result.getMessage()));
                    } else {
                        hideLoadingProgress();
                        //根据数据打开商品弹框
                        showAddCartDialog(skuid, priceName, result);
                    }
                }
            }

            @Override
            public void onFail(KidException ex) {
                showOnQueryProductError(ex);
            }
        });
    }

    /**
     * Shows the exception's message when it has one, otherwise a network error, then hides the
     * loader and resumes scanning.
     */
    private void showOnQueryProductError(KidException ex) {
        if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
            KWInternal.getInstance().getToast().kwMakeToast(this, ex.getMessage());
        } else {
            KWInternal.getInstance().getToast().kwMakeToast(this, R.string.network_error);
        }
        hideLoadingProgress();
        restartPreView();
    }


    @Override
    public void onAddCartClick(AddCartCoreParam addCartCoreParam) {
        // Stored before calling addCart so a later LoginEvent can retry the same item.
        mAddCartCoreParam = addCartCoreParam;
        addCart();
    }

    private void addCart(){
        // Each call sends exactly one item, the last one the dialog supplied.
        final List<AddCartCoreParam> items = new ArrayList<>();
        items.add(mAddCartCoreParam);

        getApi().addToCartList(getStoreId(), mWorkId, mListId, items, new IKWApiClient.Callback<ScanProductToCartResponse>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(ScanProductToCartResponse result) {
                if (result != null) {
                    int code = result.getErrno();
                    String message = result.getErrmsg();
                    // Success needs both errno 0 and an empty errmsg; anything else goes to onFail
                    // with the server message.
                    if (code == 0 && TextUtils.isEmpty(message)) {
                        hideLoadingProgress();
                        if(mKidScanAddCartDialog != null){
                            // Concatenating with "" turns the item's bc value into the string the
                            // animation expects.
                            mKidScanAddCartDialog.showAnimalForScanAddCart("" + mAddCartCoreParam.getBc());
                        }
                        KWInternal.getInstance().getToast().kwMakeToast(getApplicationContext(), R.string.add_to_list_success);
                        

                        //请求购物车数量
                        getCartNum();

                    } else {
                        onFail(new KidException(message));
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(KidException ex) {
                // Failures only show a toast; the dialog stays open and the preview is not
                // restarted here.
                hideLoadingProgress();
                if (ex != null && !TextUtils.isEmpty(ex.getMessage())) {
                    KWInternal.getInstance().getToast().kwMakeToast(getApplicationContext(), ex.getMessage());
                } else {
                    KWInternal.getInstance().getToast().kwMakeToast(getApplicationContext(), R.string.network_error);
                }
            }
        });

    }

    private void getCartNum() {
        // The count is fetched for the uid and list id from the intent, both possibly null.
        getApi().getCartNum(uid, mListId, new IKWApiClient.Callback<ScanCartNumResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ScanCartNumResponse result) {
                if (result != null) {
                    int code = result.getErrno();
                    String message = result.getErrmsg();
                    if (code == 0 && TextUtils.isEmpty(message)) {
                        if(result.getData() != null){
                            // A response without data leaves the badge as it was.
                            refreshNum(result.getData().getCount());
                        }
                    } else {
                        onFail(new KidException(message));
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(KidException ex) {
            }
        });
    }

    /**
     * Shows the count, e.g. 3 shows "3"; zero or a negative count hides the badge.
     */
    private void refreshNum(int count){
        if(mCartListNumTv == null){
            return;
        }
        mCartListNum = String.valueOf(count);
        mCartListNumTv.setText(mCartListNum);
        mCartListNumTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Rebuilds the service when it is null, as it is after onDestroy, so every request goes
     * through a live instance.
     */
    private SaleApiService getApi(){
        if(mSaleService == null){
            mSaleService = new SaleApiService();
        }
        return mSaleService;
    }

    private void reportError(final String msg, String type) {

    }
}
