/*
 * Boots the app process. attachBaseContext configures and initializes SophixManager hot patching.
 * onCreate starts third-party push in every process; then, only in the main process, it queries
 * for a patch, creates the React Native delegate, updates and loads JS bundles, and runs business
 * configuration through AppContextWrapper. The patch listener records whether a restart is
 * pending, which needRestart() reports. React Native host lookups go to the delegate, which is
 * assigned only in the main process.
 */
package com.lorlera.customapplication.shell;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.ReactNativeHost;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.branero.rn.KidReactApplication;
import com.branero.rn.RNApplicationDelegate;
import com.branero.rn.bundle.BundleManager;
import com.quarinex.appupdate.hotdepbundle.BundleUpdater;
import com.quarinex.appupdate.hotdepbundle.OnBundleLoadListener;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.kidpush.internal.KPushHelper;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

public class AppContext extends Application implements KidReactApplication {

    private RNApplicationDelegate delegate;
    private boolean needRestart = false;


    @Override
    public void onCreate() {
        super.onCreate();

        String packageName = getPackageName();
        // May be null when the current pid is not in the running list. The equals test below then
        // fails and all main-process setup is skipped.
        String processName = getCurProcessName(this);
        // Runs before the process check, so push is set up in the main process and in any
        // secondary process alike.
        initUmengPush(processName);
        // Android starts the main process under the package name, and other processes of the app
        // get a different name. This gate keeps patching, bundles and the React Native setup out
        // of those other processes.
        if (packageName.equals(processName)) {

            SophixManager.getInstance().queryAndLoadNewPatch();

            this.delegate = RNApplicationDelegate.init(this);

            BundleManager.getInstance().updateBundle();

            // 执行业务配置初始化
            AppContextWrapper.getAppContextWrapper().setDebug(false).setApplication(this).onCreate();

            try{

                // Any throwable from bundle loading is only logged, so a failure here cannot abort
                // onCreate after the earlier setup has run. A downloaded bundle path is handed to
                // AtalasUpdater together with this application.
                BundleUpdater.loadBundle(getBaseContext(), new OnBundleLoadListener() {
                    @Override
                    public void downBundleSuccess(String path) {
                        LogUtils.i("bbbbbbb downBundleSuccess执行");
                        AtalasUpdater.update(path,AppContext.this);
                    }
                });
            }catch (Throwable e){
                LogUtils.e("bbbbbbb loadBundle异常", e);
            }

        }

    }

    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager
                .getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return null;
        }
        // Matches entries on the current pid and returns null if no entry has it.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so SophixManager is already initialized when
        // onCreate calls queryAndLoadNewPatch. The version string from getAppVersion and the
        // listener below are attached here.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(getAppVersion(this))
                .setAesKey(null)
                .setEnableDebug(true)
                .setPatchLoadStatusStub(getPatchLoadStatusListener())
                .initialize();
    }

    /**
     * 获取应用版本名
     */
    private String getAppVersion(Context context) {
        // Stays empty when the package lookup throws, because the exception is swallowed.
        String str = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            str = packageInfo.versionName;

        } catch (Exception e) {
        }
        return str;
    }

    public PatchLoadStatusListener getPatchLoadStatusListener() {
        // 补丁加载回调通知
        PatchLoadStatusListener patchLoadStatusListener = new PatchLoadStatusListener() {
            @Override
            public void onLoad(final int mode, final int code, final String info,
                               final int handlePatchVersion) {

                // Every callback is printed with its code and info before the code is checked.
                // Codes other than the three below only produce this log line.
                System.out.println("rkhy sophix:" + code + " info:" + info);
                if (code == 1) {
                    // 表明补丁加载成功
                } else if (code == 12) {
                    // 表明新补丁生效需要重启
                    needRestart = true;
                } else if (code == 13) {
                    // 清空本地补丁
                    SophixManager.getInstance().cleanPatches();
                }
            }
        };
        return patchLoadStatusListener;
    }

    /**
     * False until the patch listener reports code 12; nothing in this class sets it back.
     */
    public boolean needRestart() {
        return needRestart;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return delegate.getReactNativeHost();
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    /**
     * 友盟推送
     */
    private void initUmengPush(String processName) {
        try {
            // The flag defaults to true, so push is initialized unless the customapp preferences
            // store false for it. Any error, including one from initThirdPush, is swallowed.
            if (getApplicationContext().getSharedPreferences("customapp", Context.MODE_PRIVATE).getBoolean("androidUmengPushEnable", true)) {
                KPushHelper.initThirdPush(getApplicationContext(), processName, false);
            }
        } catch (Throwable e) {
        }
    }
}
