/*
 * Base activity that adds shared UI helpers and page reporting on top of UpgradeActivity. It
 * provides a loading dialog tracked in one field, tip dialogs shown with commits that tolerate
 * state loss, title-bar wiring and redirects to login. onResume and onPause send enter and leave
 * reports for the ReportPoint chosen by getReportPoint. showCheckBindInfo reads binding and
 * password flags from preferences and may block the screen with a prompt that leads to binding or
 * a password change. updateAppConfig fetches remote settings into preferences and initializes KWeb
 * whether the fetch succeeds or fails, while many dialog helpers catch and then drop or log their
 * exceptions.
 */
package com.lorlera.customapplication.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.dialog.ConfirmDialog;
import com.lorlera.customapplication.dialog.RkLoadingDialog;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.login.login.LoginHelper;
import com.lorlera.customapplication.modle.main.model.AppConfigResponseKT;
import com.lorlera.customapplication.modle.main.service.AppService;
import com.lorlera.customapplication.modle.upgrade.UpgradeActivity;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.report.util.ReportUtil;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.customapplication.view.LoadingView;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.function.statistic.ReportPoint;
import com.quarinex.component.util.PreferencesUtil;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.hhc.kit.KWeb;

import java.io.Serializable;

public class BaseActivity extends UpgradeActivity {

    /**
     * Loading dialog currently shown by showLoadingDialog; it is null once hidden or after
     * onDestroy.
     */
    protected RkLoadingDialog mPreviousDialog;
    /**
     * Last tip dialog built here; each tip method dismisses it before replacing it, so a new tip
     * replaces the previous one instead of stacking on it.
     */
    protected ConfirmDialog mConfirmDialog;
    /**
     * Created in onCreate; updateAppConfig writes through it, so that method must run after
     * onCreate.
     */
    protected SharePreferenceUtil sharePreferenceUtil;

    public synchronized void showLoadingDialog() {

        try {
            // A new dialog replaces the field on every call. An earlier one still tracked is
            // dismissed first, so hideLoadingDialog only has the latest to dismiss.
            if (mPreviousDialog != null) {
                mPreviousDialog.dismiss();
            }
            mPreviousDialog = new RkLoadingDialog();
            // isAdded guards against showing a fragment that is already attached, and isFinishing
            // skips showing while the activity is closing.
            if (mPreviousDialog != null && !mPreviousDialog.isAdded() && !isFinishing()) {
                mPreviousDialog.show(getSupportFragmentManager(), null);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Calling this with no dialog up does nothing; it is synchronized with showLoadingDialog so
     * the field is not swapped during a dismiss.
     */
    public synchronized void hideLoadingDialog() {

        try {
            if (mPreviousDialog != null) {
                mPreviousDialog.dismiss();
                mPreviousDialog = null;
            }
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is already assigned while the parent's onCreate
        // runs.
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout set on this activity must contain R.id.title and R.id.title_left_action, or
     * findViewById returns null and the calls below throw. The left icon acts as the back key, and
     * nTextId is a string resource id.
     */
    protected void loadTitleBar(int nTextId) {
        TextView title = (TextView) findViewById(R.id.title);
        ImageView left = (ImageView) findViewById(R.id.title_left_action);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(nTextId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page as entered with the point from getReportPoint; onPause sends the
        // matching leave report.
        ReportClient.reportOnResume(getReportPoint());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportClient.reportPageOnPause(getReportPoint());
    }

    /**
     * INVISIBLE hides the back icon but keeps its layout space, so the title does not shift.
     */
    protected void hiddeLeftIv() {
        ImageView left = (ImageView) findViewById(R.id.title_left_action);
        left.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs R.id.rightTv in the layout; makes it visible with a string resource and the given
     * click handler.
     */
    protected void setRightTv(int resid, View.OnClickListener onClickListener) {
        TextView rightTv = (TextView) findViewById(R.id.rightTv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(resid);
        rightTv.setOnClickListener(onClickListener);
    }

    /**
     * The dialog's ok button calls openLogin with the same code, which opens LoginActivity and
     * finishes this activity.
     */
    public void reLogin(final int code) {
        ConfirmDialog.getInstance(R.string.login_somewhere, R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLogin(code);
                    }
                }).show(getSupportFragmentManager(), null);

    }

    public void openLogin(int code) {
        // An empty Bundle is passed, so the login screen starts with no extras.
        startActivity(LoginActivity.class, new Bundle());
        finish();
    }

    /**
     * A null bundle starts the activity without any extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so a destroyed activity does not keep it.
        mPreviousDialog = null;
    }

    /**
     * Shows a one-button tip titled R.string.wenxintip whose R.string.sure button has no listener.
     * A previous tip is dismissed first, and any failure is dropped silently.
     */
    protected void showTipDialog(String tip) {
        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismissAllowingStateLoss();
            }
            mConfirmDialog = ConfirmDialog.getInstance(getApplicationContext().getString(R.string.wenxintip), tip,
                    getApplicationContext().getString(R.string.sure), null);
            showDialogCanAllowingStateLoss(mConfirmDialog);
        } catch (Throwable e) {

        }
    }

    /** As showTipDialog(tip), the sure button running listener. */
    protected void showTipDialog(String tip, DialogInterface.OnClickListener listener) {
        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismissAllowingStateLoss();
            }
            mConfirmDialog = ConfirmDialog.getInstance(getApplicationContext().getString(R.string.wenxintip), tip,
                    getApplicationContext().getString(R.string.sure), listener);
            showDialogCanAllowingStateLoss(mConfirmDialog);
        } catch (Throwable e) {

        }
    }

    /**
     * Adds the dialog under the tag dialog_event and commits with commitAllowingStateLoss. The
     * commit then goes through even after onSaveInstanceState, where commit() would throw, but the
     * dialog may not be restored. Failures are logged at info level.
     */
    protected void showDialogCanAllowingStateLoss(DialogFragment dialogFragment) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialogFragment, "dialog_event");
            ft.commitAllowingStateLoss();
            ft.show(dialogFragment);
        } catch (Throwable e) {
            LogUtils.i("对话框弹出异常", e);
        }
    }

    /**
     * Like showTipDialog, but when DeviceUtil.IsStartWifi reports Wi-Fi off, the dialog has two
     * buttons: R.string.openwifi calls DeviceUtil.openWifi and R.string.cancel only closes. With
     * Wi-Fi on, it falls back to the one-button tip.
     */
    protected void showTipDialogWithWifi(String tip) {

        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismissAllowingStateLoss();
            }
            if (!DeviceUtil.IsStartWifi(getApplicationContext())) {
                mConfirmDialog = ConfirmDialog.getInstance(getApplicationContext().getString(R.string.wenxintip), tip,
                        getApplicationContext().getString(R.string.openwifi),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DeviceUtil.openWifi();
                            }
                        }, getApplicationContext().getString(R.string.cancel), null);
                showDialogCanAllowingStateLoss(mConfirmDialog);
            } else {
                showTipDialog(tip);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Shared loading view, set by initLoadView and null until then.
     */
    protected LoadingView mLoadingView;

    /**
     * Only the first call with a positive id binds the view; later calls keep the first view, and
     * an Id of zero or less is ignored. The found view must be a LoadingView, or the cast throws.
     * The hide listener does nothing.
     */
    protected void initLoadView(int Id) {
        if (mLoadingView == null && Id > 0) {
            mLoadingView = (LoadingView) findViewById(Id);
            mLoadingView.setHideListener(new LoadingView.OnHideListener() {
                @Override
                public void onHideClick() {
                }
            });
        }
    }

    /**
     * Does nothing until initLoadView has bound a view; takes a View visibility constant.
     */
    protected void setLoadViewVisibility(int visibilit) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visibilit);
        }
    }

    /**
     * An extra named md_pade_point in the launching intent overrides the default and must hold a
     * ReportPoint, or the cast throws. Without it, the point is looked up by the runtime
     * subclass's fully qualified name.
     */
    protected ReportPoint getReportPoint() {
        Serializable obj = getIntent().getSerializableExtra("md_pade_point");
        if (obj != null) {
            return (ReportPoint) obj;
        }

        return ReportUtil.getReportPoint(getClass().getName());
    }

    /**
     * Delegates to showCheckBindInfo.
     */
    protected void checkBindInfo() {

        showCheckBindInfo();
    }

    /**
     * Prompt from showCheckBindInfo, kept so that a later call can dismiss it once the account is
     * bound and the password has been changed.
     */
    private AlertDialog myDialog = null;

    public void showCheckBindInfo() {
        try {
            final Boolean isBind = new SharePreferenceUtil(getApplicationContext()).getIsdBind();
            final Boolean isInitPwd = new SharePreferenceUtil(getApplicationContext()).getIsInitPwd();
            // If the account is bound and the password is no longer the initial one, the tip state
            // is marked 1 unless it is already 2, and any earlier prompt is closed. Otherwise a
            // non-cancelable prompt is shown. For example, isBind true with isInitPwd true leads
            // to the prompt, and a click on R.id.iv opens the password change.
            if (isBind && !isInitPwd) {
                if (!TextUtils.equals(new SharePreferenceUtil(getApplicationContext()).getTip(), "2")) {
                    new SharePreferenceUtil(getApplicationContext()).setTip("1");
                }
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            } else {
                myDialog = new AlertDialog.Builder(this).create();
                myDialog.setCancelable(false);
                myDialog.show();
                // The content is set on the window after show(), which replaces the AlertDialog's
                // own layout; this layout must contain R.id.iv.
                myDialog.getWindow().setContentView(R.layout.complete_dialog);
                myDialog.getWindow().findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If not bound, binding starts with the password flag passed along; if
                        // bound with an initial password, the password change opens. Each path
                        // dismisses the prompt itself, because a non-cancelable dialog does not
                        // close on back or on an outside touch.
                        if (!isBind) {
                            LoginHelper.bindAPP(BaseActivity.this, isInitPwd);
                            myDialog.dismiss();
                        } else {
                            if (isInitPwd) {
                                LoginHelper.updatePwd(BaseActivity.this);
                                myDialog.dismiss();
                            }
                        }
                    }
                });
            }
        } catch (Throwable t) {
            // Any failure is shown as a long toast with the exception message appended.
            Toast.makeText(getApplicationContext(), "弹框关闭异常" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the app configuration through AppService and copies it into preferences. KWeb.init
     * runs on both outcomes, using the H5 cache switch read back from preferences.
     */
    protected void updateAppConfig() {
        AppService service = new AppService();
        service.getAppConfig(new SimpleCallback<AppConfigResponseKT>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AppConfigResponseKT appConfigResponse) {
                try {
                    // getData() must not be null; a null here, or any later exception, is routed
                    // to onFail so that KWeb is still initialized.
                    sharePreferenceUtil.setCategorySearchUrlCMSInfo(appConfigResponse.getData().getCategorySearchUrl());
                    sharePreferenceUtil.setNoticeJumpUrl(appConfigResponse.getData().getNoticeJumpUrl());
                    sharePreferenceUtil.setSearchUrlCMSInfo(appConfigResponse.getData().getMemberSearchUrl());
                    sharePreferenceUtil.setFeedBackUrlCMSInfo(appConfigResponse.getData().getFeedbackUrl());
                    sharePreferenceUtil.setForgetPwdUrlCMSInfo(appConfigResponse.getData().getForgetPwdUrl());
                    sharePreferenceUtil.setUpdatePwdUrlCMSInfo(appConfigResponse.getData().getChangePwdUrl());
                    sharePreferenceUtil.setHomePanelImageUrl(appConfigResponse.getData().getHomePanelImageUrl());
                    sharePreferenceUtil.setHomePanelUrl(appConfigResponse.getData().getHomePanelUrl());
                    sharePreferenceUtil.setNewsSearchUrl(appConfigResponse.getData().getNewsSearchUrl());
                    // The message page URL is stored only when that config block is present, so a
                    // missing block keeps the URL stored earlier.
                    if (appConfigResponse.getData().getMessagePageConfig() != null) {
                        PreferencesUtil.setMessageWebPageUrl(getApplicationContext(), appConfigResponse.getData().getMessagePageConfig().getWebPageUrl());
                    }
                    // TextUtils.equals is null-safe: only the exact string 1 turns a flag on, and
                    // null or any other value stores false.
                    sharePreferenceUtil.setAndroidSocketEnable(TextUtils.equals(appConfigResponse.getData().getAndroidSocketEnable(),"1"));
                    sharePreferenceUtil.setAndroidSocketPushEnable(TextUtils.equals(appConfigResponse.getData().getAndroidSocketPushEnable(),"1"));
                    sharePreferenceUtil.setAndroidUmengPushEnable(TextUtils.equals(appConfigResponse.getData().getAndroidUmengPushEnable(),"1"));
                    sharePreferenceUtil.setAndroidSocketLogReportEnable(TextUtils.equals(appConfigResponse.getData().getAndroidSocketLogReportEnable(),"1"));

                    // These lists are stored as JSON text made by fastjson, so readers must parse
                    // them back.
                    sharePreferenceUtil.setCookieDomainList(JSON.toJSONString(appConfigResponse.getData().getDomainCookies()));
                    sharePreferenceUtil.setAndroidDomaindisablerefresh(JSON.toJSONString(appConfigResponse.getData().getAndroidDomainDisableRefresh()));
                    Boolean h5Switch = TextUtils.equals(appConfigResponse.getData().getAndroidHtmlFiveCacheEnable(), "1");
                    // The switch is written here and read back in KWeb.init below, so the stored
                    // value and the value in use agree.
                    new SharePreferenceUtil(getApplicationContext()).setH5Switch(h5Switch);
                    // Debug mode is turned on in a debug build, or when the stored employee number
                    // equals one entry of the fixed list. An empty number never matches.
                    KWeb.init(getApplicationContext(), "https://static.example/data/front/cache/rkhy/setting.json", AppContextWrapper.getAppContextWrapper().isDebug()|| isListedEmployee("19016437,19016438(\u5f20\u4e09),19016489(\u674e\u56db),19012502(\u738b\u4e94)", new SharePreferenceUtil(getApplicationContext()).getEmpleeNo()), new SharePreferenceUtil(getApplicationContext()).getH5Switch(), true);

                } catch (Throwable e) {
                    // Reuses the failure path, so a partial copy still initializes KWeb with the
                    // preferences written before the exception.
                    onFail(new KidException(e));
                }
            }

            @Override
            public void onFail(KidException exception) {
                // Same initialization as on success, with whatever H5 switch is already in
                // preferences: the one from an earlier run, or this run's if the failure came
                // after it was stored.
                KWeb.init(getApplicationContext(), "https://static.example/data/front/cache/rkhy/setting.json", AppContextWrapper.getAppContextWrapper().isDebug() || isListedEmployee("19016437,19016438(\u5f20\u4e09),19016489(\u674e\u56db),19012502(\u738b\u4e94)", new SharePreferenceUtil(getApplicationContext()).getEmpleeNo()), new SharePreferenceUtil(getApplicationContext()).getH5Switch(), true);
                LogUtils.e("SPLASH_ACTIVITY", exception);
            }
        });
    }

    /**
     * Splits list on commas and cuts each entry at its first '(' to drop any note, then checks it
     * for exact equality with no, without trimming spaces. Example: list "100,200(x)" with no
     * "200" yields "100" and then "200", a match, so it returns true; no "20" or " 200" returns
     * false. An empty or null no returns false at once.
     */
    protected static boolean isListedEmployee(String list, String no) {
        if (TextUtils.isEmpty(no)) {
            return false;
        }
        for (String item : list.split(",")) {
            int p = item.indexOf('(');
            if ((p < 0 ? item : item.substring(0, p)).equals(no)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回按键事件
     */
    @Override
    public void onBackPressed() {
        try {
            // Leaving from the task's root activity resets UpgradeActivity.lastCheckTime to zero.
            if (isTaskRoot()) {
                UpgradeActivity.lastCheckTime = 0l;
            }
            super.onBackPressed();
        } catch (Throwable e) {
            // Exceptions from super.onBackPressed are logged, not rethrown.
            LogUtils.i("activity返回异常", e);
        }
    }

    /**
     * Each call resets a Configuration with setToDefaults and applies it to the resources, so the
     * user's font scale and similar settings do not reach this activity. If that throws, the plain
     * resources are returned.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            res = super.getResources();
        }
        return res;
    }
}
