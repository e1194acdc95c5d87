/*
 * Base screen that, on every resume, either asks the server for a newer app version or fetches a
 * server alert. The static lastCheckTime limits version checks to one per hour for all instances;
 * inside that hour checkUpdate calls alertWin instead. preformOnCallback compares version codes
 * and, when the server's is higher, shows an UpgradeDialog tagged "upgrade". The dialog's download
 * button runs fetchApk, whose progress lights the dialog's circles and whose result dismisses the
 * dialog and opens the package installer. Setting lastCheckTime to 0 forces the next check.
 */
package com.lorlera.customapplication.modle.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.dialog.ImageDialog;
import com.lorlera.customapplication.dialog.MessageDialog;
import com.lorlera.customapplication.dialog.UpgradeDialog;
import com.lorlera.customapplication.modle.main.model.AlertResponse;
import com.lorlera.customapplication.modle.main.service.AppService;
import com.lorlera.customapplication.modle.upgrade.activity.KidRxLifeActivity;
import com.lorlera.customapplication.modle.upgrade.callback.DownProgressListener;
import com.lorlera.customapplication.modle.upgrade.model.VersionInfoResponse;
import com.lorlera.customapplication.modle.upgrade.util.UpdatePresenter;
import com.lorlera.customapplication.util.VersionUtil;
import com.lorlera.customapplication.util.WidgetUtil;
import com.quarinex.album.utils.AlbumSysPictureUtil;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UpgradeActivity extends KidRxLifeActivity  {

    UpgradeDialog mUpgradeDialog;
    AppService appService;

    /**
     * Shared by every instance in the process. A value of 0 makes the next checkUpdate query the
     * server, because the current time minus 0 always exceeds the interval.
     */
    public static long lastCheckTime = 0;
    // 距离上次检查的时间间隔,一个小时 一次
    public long checkIntervaltime = 60 * 60 * 1000;

    private UpdatePresenter mUpdatePresenter;

    String m_appNameStr;

    /**
     * True only when the offered version has isForce equal to 1; installApk reads it to reset the
     * check timer.
     */
    private boolean mForce = false;

    /**
     * Created in onCreate, so it runs posted work on the thread that called onCreate. downOnError
     * posts through it to reach the dialog and show the toast there.
     */
    Handler m_mainHandler;

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen therefore runs either a version check or an alert fetch.
        checkUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        }catch (Throwable e){

        }
        initVariable();
        mUpdatePresenter = new UpdatePresenter();
        appService = new AppService();
        // An offer the system brings back with the recreated screen has lost its close and download callbacks:
        // it is closed, and the check on resume offers it again with them.
        UpgradeDialog restored = (UpgradeDialog) getSupportFragmentManager().findFragmentByTag("upgrade");
        if (restored != null) {
            restored.dismissAllowingStateLoss();
            // Without this reset, a check made within the last hour would fall through to
            // alertWin, and the offer would not come back.
            lastCheckTime = 0;
        }
    }

    private void initVariable() {
        m_mainHandler = new Handler();
        // The file name fetchApk passes to UpdatePresenter for the downloaded package.
        m_appNameStr = "update.apk";
    }

    private void downOnError(final String s) {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Failures are swallowed here, for example when no dialog has been created.
                try {
                    mUpgradeDialog.dismissAllowingStateLoss();
                    WidgetUtil.ToastMessage(UpgradeActivity.this, "下载失败，请稍后重试,异常信息:" + s, true);
                }catch (Throwable e){

                }
             }
        });

    }

    private void down() {
        try {
            mUpgradeDialog.dismissAllowingStateLoss();
        }catch (Throwable e){

        }

    }

    /**
     * Progress is divided by this, so each 5 percent of progress lights one more circle in
     * showProgress.
     */
    private double mStep = 5;
    private void downFile(View mView, String url) {

      fetchApk(url);

    }

    /**
     * Checks for a newer version now (the hourly interval is reset), as the screens that find a
     * forced upgrade ask for.
     */
    public void kwCheckUpdate() {
        lastCheckTime = 0;
        checkUpdate();
    }

    /**
     * The settings page's check for a new version: a newer one is offered as checkUpdate offers it;
     * otherwise a toast says the installed version is the newest.
     */
    public void rkSettingCheckUpdate() {
        appService.checkNewAppInfo(new SimpleCallback<VersionInfoResponse>() {
            @Override
            public void onSuccess(VersionInfoResponse versionInfoResponse) {
                try {
                    // A parse failure or a missing field is logged and ends in the "newest" toast.
                    // Unlike checkUpdate, this path neither reads nor updates lastCheckTime.
                    if (VersionUtil.getVersionCode(UpgradeActivity.this) < Integer.parseInt(versionInfoResponse.getData().getDatabody().getVersion_code())) {
                        preformOnCallback(versionInfoResponse);
                        return;
                    }
                } catch (Throwable t) {
                    LogUtils.e("UPGRADE", t);
                }
                Toast.makeText(UpgradeActivity.this, R.string.upgrade_newest, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(KidException ex) {
                Toast.makeText(UpgradeActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Worked example: with lastCheckTime at 0, the difference exceeds 3,600,000 ms, so the server
     * is queried. A resume 20 minutes later gives 1,200,000, which is below the interval, so only
     * alertWin runs.
     */
    protected void checkUpdate() {
        long curTime;
        long minusTime;
        curTime = System.currentTimeMillis();
        minusTime = curTime - lastCheckTime;
        if (minusTime < checkIntervaltime) {// 小于检查间隔
            alertWin();
        } else {
            // The time is stored before the request, so resumes while a request is pending, or
            // after one fails, do not send another within the hour.
            lastCheckTime = curTime;

            appService.checkNewAppInfo( new SimpleCallback<VersionInfoResponse>(){

                @Override
                public void onSuccess(VersionInfoResponse versionInfoResponse) {
                    preformOnCallback(versionInfoResponse);
                }
            });
        }
    }

    /**
     * Builds the close and download handlers, then shows the upgrade dialog only when the server's
     * version code is higher than the installed one. Otherwise it falls back to alertWin.
     */
    public void preformOnCallback(final VersionInfoResponse versionInfoResponse) {
        View.OnClickListener closeListenter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced upgrade, closing ends the screen and clears the timer, so the next
                // screen's resume offers the upgrade again.
                if (versionInfoResponse.getData().getDatabody().getIsForce() == 1) {
                    lastCheckTime = 0;
                    finish();
                } else {
                    mUpgradeDialog.dismiss();
                }
            }
        };

        UpgradeDialog.DownInterface downInterface = new UpgradeDialog.DownInterface() {

            @Override
            public void down(View mView) {
                String url = versionInfoResponse.getData().getDatabody().getLink();
                downFile(mView, url);
            }
        };

        try {

            if (VersionUtil.getVersionCode(this) < Integer.parseInt(versionInfoResponse.getData().getDatabody().getVersion_code())) {
                // Recorded here so that installApk knows, after the download, whether the upgrade
                // was forced.
                mForce = versionInfoResponse.getData().getDatabody().getIsForce() != 1 ? false : true;
                mUpgradeDialog = UpgradeDialog.getInstance(versionInfoResponse.getData().getDatabody().getDes(),
                        versionInfoResponse.getData().getDatabody().getIsForce(),
                        closeListenter,
                        downInterface);
                // onCreate looks up this tag to find a dialog restored by the system.
                mUpgradeDialog.show(getSupportFragmentManager(), "upgrade");
            } else {
                // An installed version equal to or higher than the server's leads to the alert
                // fetch. A parse failure is caught below and shows nothing at all.
                alertWin();
            }
        }catch (Throwable t){

        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Requests a server alert and acts only on code 10000. winType 1 shows a text dialog with the
     * content and picUrl, and winType 2 shows an image dialog with bgUrl and picUrl. Any other
     * type shows nothing, and exceptions are routed to onFail, which only logs them.
     */
    public void alertWin() {
        LogUtils.i("messgae tp request");
        appService.pullAlertData(new SimpleCallback<AlertResponse>(){

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AlertResponse res) {
                try {
                    if (res.getCode() == 10000) {
                        String messgae = res.getData().getContent();
                        String jumpUrL = res.getData().getPicUrl();
                        if (res.getData().getWinType() == 1) {
                            MessageDialog.getInstance(messgae, jumpUrL).show(getSupportFragmentManager(), null);
                        } else if (res.getData().getWinType() == 2) {
                            ImageDialog.getInstance(res.getData().getBgUrl(), jumpUrL).show(getSupportFragmentManager(), null);

                        }
                    }

                }catch (Throwable e){
                    onFail(new KidException(e));
                }
            }

            @Override
            public void onFail(KidException ex) {
                LogUtils.e("UPGRADE", ex);
            }
        });
    }

    /**
     * Starts the download and keeps the subscription in mDisposable, which onDestroy disposes.
     * Progress goes to showProgress. Success dismisses the dialog before installing. An error
     * reports its message, or a fallback text when there is none.
     */
    private void fetchApk(String link) {
        mDisposable = mUpdatePresenter.fetchApk(getApplicationContext(), link, m_appNameStr,
                new DownProgressListener() {
                    @Override
                    public void onDowning(double progress) {
                        showProgress(progress);
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        LogUtils.i("AAAAAA:accept");
                        down();
                        installApk(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("AAAAA", throwable);
                        downOnError(throwable != null ? throwable.getMessage() : "未知错误");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.i("AAAAA onConfirmClick action");
                    }
                });
    }
    private Disposable mDisposable;

    /**
     * Does nothing when the file is missing. Otherwise it opens the system installer on a Uri from
     * createFileUri, with read permission granted so the installer can open the file.
     */
    private void installApk(File file) {
        if (file.exists()) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(AlbumSysPictureUtil.createFileUri(this, file), "application/vnd.android.package-archive");
            startActivity(intent);

            LogUtils.i("AAAAA 判断是否取消");
            // One second after the installer opens, a forced upgrade clears lastCheckTime. This
            // way, returning to the screen without installing triggers a new check and the offer.
            if(mForce){
                Observable.timer(1,TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtils.i("AAAAA 取消了");
                        lastCheckTime = 0;
                    }
                });
            }

        }
    }

    /**
     * Worked example: progress 37 gives a = 7.4, so the thresholds 1 to 7 pass and circles 20 down
     * to 14 are set, with the text "37%". The second argument falls from 255 to 55 as the circles
     * go from 20 down to 1. The last threshold of 19.99 means circle1 is set only when progress is
     * above 99.95.
     */
    private void showProgress(double progress) {

        double a = progress / mStep;
        LogUtils.i("下载进度a=" + a);
        mUpgradeDialog.setPercentTv((int) progress + "%");
        if (a > 1) {
            LogUtils.i("下载进度a2");
            mUpgradeDialog.setCircleVisible(R.id.circle20, 255);
        }
        if (a > 2) {

            LogUtils.i("下载进度a3");
            mUpgradeDialog.setCircleVisible(R.id.circle19, 245);
        }
        if (a > 3) {
            mUpgradeDialog.setCircleVisible(R.id.circle18, 235);

        }
        if (a > 4) {
            mUpgradeDialog.setCircleVisible(R.id.circle17, 215);

        }
        if (a > 5) {
            mUpgradeDialog.setCircleVisible(R.id.circle16, 205);

        }
        if (a > 6) {
            mUpgradeDialog.setCircleVisible(R.id.circle15, 195);

        }
        if (a > 7) {
            mUpgradeDialog.setCircleVisible(R.id.circle14, 185);

        }
        if (a > 8) {
            mUpgradeDialog.setCircleVisible(R.id.circle13, 175);
        }
        if (a > 9) {
            mUpgradeDialog.setCircleVisible(R.id.circle12, 165);
        }
        if (a > 10) {
            mUpgradeDialog.setCircleVisible(R.id.circle11, 155);
        }
        if (a > 11) {
            mUpgradeDialog.setCircleVisible(R.id.circle10, 145);
        }
        if (a > 12) {
            mUpgradeDialog.setCircleVisible(R.id.circle9, 135);
        }
        if (a > 13) {
            mUpgradeDialog.setCircleVisible(R.id.circle8, 125);
        }
        if (a > 14) {
            mUpgradeDialog.setCircleVisible(R.id.circle7, 115);
        }
        if (a > 15) {
            mUpgradeDialog.setCircleVisible(R.id.circle6, 105);
        }

        if (a > 16) {
            mUpgradeDialog.setCircleVisible(R.id.circle5, 95);
        }
        if (a > 17) {
            mUpgradeDialog.setCircleVisible(R.id.circle4, 85);
        }
        if (a > 18) {
            mUpgradeDialog.setCircleVisible(R.id.circle3, 75);
        }
        if (a > 19) {
            mUpgradeDialog.setCircleVisible(R.id.circle2, 65);
        }
        if (a > 19.99) {
            mUpgradeDialog.setCircleVisible(R.id.circle1, 55);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the download callbacks from reaching the dialog after the screen is
        // destroyed.
        try{
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        }catch (Throwable e){

        }

    }
}
