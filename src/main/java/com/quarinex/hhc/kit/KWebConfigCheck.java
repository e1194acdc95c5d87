/*
 * Decides, on a background thread, whether the module configuration must be refreshed. startCheck
 * starts a thread that calls startChecker. With checkSetting false, startChecker only asks
 * ModuleCacheUpdater to download what is already pending. Otherwise it reads the saved setting
 * file's Last-Modified time and ETag and sends them with a request for the remote configuration. A
 * 304 reply passes the stored local settings to KWebConfigAnalysisor.compareSettings, any other
 * reply is saved with its new headers and then passed on, and with no network null is passed.
 * isRunning is raised during the check so UpdateModulePool can avoid starting an overlapping one.
 */
package com.quarinex.hhc.kit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.hhc.model.SettingModel;
import com.quarinex.hhc.net.KWHybridService;
import com.quarinex.hhc.updater.ModuleCacheUpdater;
import com.quarinex.hhc.util.FileUtils;
import com.quarinex.hhc.util.KWebLogUtils;
import com.quarinex.hhc.util.NetWorkUtils;

import java.io.File;

import retrofit2.Response;

/**
 * 立即检测配置表信息
 */
public class KWebConfigCheck {

    /**
     * Lazily created single instance; only getInstance can build it because the constructor is
     * private.
     */
    private static KWebConfigCheck mInstance;

    private boolean hasCheck = false;
    /**
     * Set at the start of startChecker and cleared when it finishes, and also by startCheck if the
     * check throws; UpdateModulePool reads it before starting a new check.
     */
    public boolean isRunning = false;
    //本地配置信息
    SettingModel localSettingModel;

    private KWebConfigCheck() {

    }

    //获取
    public static KWebConfigCheck getInstance() {
        if (mInstance == null) {
            mInstance = new KWebConfigCheck();
        }
        return mInstance;
    }

    /**
     * 热更新的时候对外调用的方法,在子线程中执行检测
     *
     * @param context
     */
    public void startCheck(final Context context, final Boolean checkXml) {
        // Runs the check off the caller's thread, so startCheck returns at once; clearing
        // isRunning on a Throwable lets a later network change start another check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    KWebConfigCheck.this.startChecker(context, checkXml);
                } catch (Throwable e) {
                    isRunning = false;
                    KWebLogUtils.e("startCheck 异常", e);
                }
            }
        }).start();
    }


    /**
     * 检测配置信息,checkSetting 为 false 时只下载更新池中的模块
     */
    public synchronized void startChecker(Context context, Boolean checkSetting) {
        isRunning = true;
        //直接从更新池中获取,如果有的话进行模块下载
        if (!checkSetting) {
            // Download-only path: no configuration request is made, only whatever is already in
            // the update pool is fetched.
            new ModuleCacheUpdater().loadRemoteModule();
            isRunning = false;
        } else {
            //如果没网,使用空配置进行比较
            if (!NetWorkUtils.hasNetWork(context)) {
                KWebLogUtils.i("检查配置信息不存在5");
                // Offline: updateConfig receives a null model, so nothing is written and
                // compareSettings is called with null.
                updateConfig(null, "", "");
            } else {
                //读取本地配置文件,获取上次修改时间以及eTAG
                String lastModifiedTime = "";
                String eTag = "";
                try {
                    // A read or parse failure is only logged, so empty strings are sent as both
                    // header values and localSettingModel keeps whatever it held before.
                    String settingStr = FileUtils.readFileToString(new File(KWebConfig.LOCAL_SETTING_PATH));
                    if (!TextUtils.isEmpty(settingStr)) {
                        // Kept on the instance because the 304 branch of kwGetHybridConfig
                        // compares these saved settings instead of the response body.
                        localSettingModel = JSON.parseObject(settingStr, SettingModel.class);
                        if (localSettingModel != null) {
                            lastModifiedTime = localSettingModel.getLastModifiedTime();
                            eTag = localSettingModel.geteTag();
                        }
                    }
                } catch (Throwable e) {
                    KWebLogUtils.e("检查配置信息解析本地失败", e);
                }
                kwGetHybridConfig(KWebConfig.CONFIG_UPDATEURL, lastModifiedTime, eTag);
            }

            isRunning = false;
        }

    }


    /**
     * Blocking Retrofit call on the worker thread; the response's Last-Modified and ETag headers
     * become the values saved for the next request.
     */
    private void kwGetHybridConfig(String url, String lastModified, String eTag) {

        try {
            Response<SettingModel> response = KWServiceGenerator.createService(KWHybridService.class).kwGetHybridConfig2(url, lastModified, eTag).execute();
            String responseLastModified = response.headers().get("Last-Modified");
            String responseETag = response.headers().get("ETag");

            KWebLogUtils.i("HHHHH Last-Modified=" + responseLastModified);
            KWebLogUtils.i("HHHHH ETag=" + responseETag);

            SettingModel settingModel = response.body();
            //更新本地setting.json文件
            if (response.code() == 304) {
                KWebLogUtils.i("HHHHH 304");
                //更新线上到模块列表下载池中
                KWebConfigAnalysisor kWebConfigAnalysisor = new KWebConfigAnalysisor();
                kWebConfigAnalysisor.compareSettings(this.localSettingModel);
            } else {
                //更新本地setting文件
                KWebLogUtils.i("HHHHH 正常");
                // Any other status goes here; if the body is null, updateConfig takes its
                // compareSettings(null) path.
                updateConfig(settingModel, responseLastModified, responseETag);
            }
        } catch (Throwable e) {
            // Network or parsing failures are only printed; nothing is written and compareSettings
            // is not called.
            e.printStackTrace();
        }
    }

    /**
     * Stamps the fresh headers onto the model before saving so the next startChecker can send them
     * back, then overwrites the local setting file and compares the new settings.
     */
    private void updateConfig(SettingModel settingModel, String lastModifiedTime, String eTag) {
        if (settingModel != null) {
            try {
                settingModel.setLastModifiedTime(lastModifiedTime);
                settingModel.seteTag(eTag);
                //更新线上主列表加入到列表中
                FileUtils.writeTxtToFile(JSON.toJSONString(settingModel), KWebConfig.LOCAL_SETTING_PATH,
                        false);
                //刷新模块缓存到模块更新池
                KWebConfigAnalysisor kWebConfigAnalysisor = new KWebConfigAnalysisor();
                kWebConfigAnalysisor.compareSettings(settingModel);

            } catch (Exception e) {
                // If writing fails, compareSettings is skipped as well, since it sits in the same
                // try block.
                KWebLogUtils.e("解析线上数据并且加入到缓存中异常，因此不使用本地缓存", e);
            }

        } else {
            KWebLogUtils.i("解析线上数据为空，执行compareSettings null");
            KWebConfigAnalysisor kWebConfigAnalysisor = new KWebConfigAnalysisor();
            kWebConfigAnalysisor.compareSettings(null);
        }

    }


}
