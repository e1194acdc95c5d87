/*
 * Switches the H5 cache on or off and schedules periodic configuration checks. The public init
 * needs both cache flags, runs the private init once right away, and then repeats it every
 * KWebConfig.MAX_CHECK_INTERVAL_TIME seconds through an RxJava interval whose Disposable is kept
 * statically. Each private run sets TURN_ON and stores the root path, update URL, setting path,
 * application context and debug flag in KWebConfig, then clears UpdateModulePool and starts
 * KWebConfigCheck. The cache classes build their file paths from the CONFIG_ROOTPATH set here.
 */
package com.quarinex.hhc.kit;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.util.KWebLogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class KWeb {
    /**
     * The running periodic check; it is disposed at the start of each public init, so repeated
     * calls replace the timer instead of stacking timers.
     */
    private static Disposable disposable;

    public static void openKCache() {
        KWebConfig.TURN_ON = true;
    }

    public static void closeKCache() {
        KWebConfig.TURN_ON = false;
    }

    public static void init(final Context context, final String configCheckUrl, final Boolean isDebug,
                            final Boolean isNetOpenWebCache, final Boolean isLocalOpenCache) {
        try {
            // Installs BrowserCompatHostnameVerifier on the default Apache HTTP SSLSocketFactory
            // before any check runs.
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(new BrowserCompatHostnameVerifier());
            if (disposable != null) {
                disposable.dispose();
            }
            // Both flags must be true; otherwise nothing is scheduled and TURN_ON keeps its
            // previous value. A null flag throws on unboxing and is caught below.
            if (isNetOpenWebCache && isLocalOpenCache) {
                // Debug mode shortens the interval to 60 seconds, and the value stays in the
                // static config for later calls.
                if (isDebug) {
                    KWebConfig.MAX_CHECK_INTERVAL_TIME = 60 ; //1分钟
                }
                // Runs the first check immediately, because the interval only emits after one full
                // period, 1800 seconds by default.
                init(context, null, configCheckUrl, isDebug, isNetOpenWebCache, isNetOpenWebCache);
                // The period is read once when subscribing, so changing MAX_CHECK_INTERVAL_TIME
                // later only takes effect on the next public init.
                disposable = Observable.interval(KWebConfig.MAX_CHECK_INTERVAL_TIME, TimeUnit.SECONDS)
                        .doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                KWebLogUtils.i("kweb 取消订阅关系了");
                            }
                        })
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                KWebLogUtils.i("kweb 定时坚持setting 执行");
                                init(context, null, configCheckUrl, isDebug, isNetOpenWebCache, isNetOpenWebCache);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends the interval subscription, and no further checks
                                // run until init is called again.
                                KWebLogUtils.e("init 执行异常", throwable);
                            }
                        });

            } else {
                KWebLogUtils.i("init 不执行，因为开关没有完全开启");
            }

        } catch (Throwable e) {
            KWebLogUtils.e("init 执行异常", e);
        }
    }

    /**
     * Re-checks the flags on every run. If either is false, TURN_ON is switched off and the run
     * returns, so KWHybrider stops intercepting.
     */
    private static void init(Context context, String rootPath, String configCheckUrl, Boolean isDebug,
                             Boolean isNetOpenWebCache, Boolean isLocalOpenCache) {
        if (isNetOpenWebCache == false) {
            KWebLogUtils.i("网络缓存开关没有开启,本次缓存更新忽略");
            closeKCache();
            return;
        } else if (isLocalOpenCache == false) {
            KWebLogUtils.i("本地缓存开关没有开启,本次缓存更新忽略");
            closeKCache();
            return;
        }
        openKCache();
        KWebLogUtils.i("KWEB CHACHE 拦截开关已经开启");
        // A null context or an empty URL only prints a stack trace here. A null context then
        // throws a NullPointerException at getExternalFilesDir or getApplicationContext, which
        // ends up in the caller's catch or error handler.
        if (null == context) {
            try {
                throw new Exception("You can't set context to NULL!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(configCheckUrl)) {
            try {
                throw new Exception("You can't set empty configCheckUrl!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String configRootPath = initRootPath(context, rootPath);
        KWebLogUtils.i("root Path is===>" + configRootPath);
        KWebConfig.CONFIG_ROOTPATH = configRootPath;
        KWebConfig.CONFIG_UPDATEURL = configCheckUrl;
        KWebConfig.LOCAL_SETTING_PATH = KWebConfig.CONFIG_ROOTPATH + File.separator + "setting";
        KWebConfig.mContext = context.getApplicationContext();
        KWebConfig.DDEBUG_ON = isDebug;
        // The pool is cleared before startCheck, so each check begins from a cleared
        // UpdateModulePool.
        UpdateModulePool.getInstance().clearModuleMap();
        //启动参数文件比对
        KWebConfigCheck.getInstance().startCheck(KWebConfig.mContext, true);
        //设置最近一次检查通知时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String checkDescTime = formatter.format(System.currentTimeMillis());
        // The time is stored in the "url" field with the label in "module". It is kept only if
        // DDEBUG_ON, set just above, is true.
        KWebModuleCache.getInstance().addTointerceptHistoryList(checkDescTime, "最近检查配置文件时间");
    }

    /**
     * The private init always passes a null rootPath. The root is then <external files dir>/public
     * when external storage is mounted or not removable, and <internal files dir>/public
     * otherwise.
     */
    private static String initRootPath(Context context, String rootPath) {
        String result = null;
        if (TextUtils.isEmpty(rootPath)) {
            StringBuffer stringBuffer = new StringBuffer();
            File cacheDir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                cacheDir = context.getExternalFilesDir(null);
            } else {
                cacheDir = context.getFilesDir();
            }
            stringBuffer.append(cacheDir);
            stringBuffer.append(File.separator);
            stringBuffer.append("public");
            result = stringBuffer.toString();
            KWebLogUtils.i("获取到的跟路径是1:" + result);
        } else {
            KWebLogUtils.i("获取到的跟路径是2:" + rootPath);
            result = rootPath;
        }
        return result;
    }

}
