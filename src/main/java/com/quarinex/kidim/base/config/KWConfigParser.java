/*
 * Loads the IM configuration once and caches it. A previously downloaded file in app storage is
 * used only when a remote update URL has been saved; otherwise the bundled asset "kwimconfig" is
 * parsed and its update URL is saved. After a successful load, a single remote download per parser
 * writes the new JSON to that file on a background thread. If the new JSON differs from the cached
 * config, the cache is cleared so the next kwObtainConfig rereads it. Load errors are logged and
 * leave the result null.
 */
package com.quarinex.kidim.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.file.KWAppPathManager;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.service.KWIMConfigService;
import com.quarinex.kidim.util.FileUtils;
import com.quarinex.kidim.util.PreferencesUtil;

import java.io.File;

public class KWConfigParser implements IKWConfigParser {
    /**
     * Double-checked lazy singleton; volatile makes the finished instance visible to other
     * threads.
     */
    private static volatile IKWConfigParser ikwConfigParser = null;

    public static IKWConfigParser getInstance() {
        if (ikwConfigParser == null) {
            synchronized (KWConfigParser.class) {
                if (ikwConfigParser == null) {
                    ikwConfigParser = new KWConfigParser();
                }
            }
        }
        return ikwConfigParser;
    }

    private final String KW_CONFIG_NAME = "kwimconfig";
    private final String TAG = "iccccccccc";

    /**
     * Null means not yet loaded or reset; the next kwObtainConfig loads it again.
     */
    private volatile KWConfigModule kwConfigModule;

    @Override
    public void kwResetConfig() {
        // Clears only the cache; mUpdateConfig is not reset, so a reload starts no second
        // download.
        kwConfigModule = null;
    }

    @Override
    public KWConfigModule kwObtainConfig(final Context context) {
        // The unlocked check is the fast path, and the check inside the lock stops two threads
        // from both loading.
        if (kwConfigModule == null) {
            synchronized (this) {
                try {
                    if (kwConfigModule == null) {
                        kwConfigModule = readFileDirConfigInfo(context);
                        if (kwConfigModule == null) {
                            KWLogUtils.i("iccccccccc读取APP File为空，继续读取ASSETS");
                            kwConfigModule = JSON.parseObject(FileUtils.readFileFromAssets(context, KW_CONFIG_NAME), KWConfigModule.class);
                            if (kwConfigModule != null) {
                                // Saving the update URL here lets readFileDirConfigInfo accept the
                                // downloaded file on later loads.
                                PreferencesUtil.setImGlobalConfigUrl(context, kwConfigModule.getData().getLaunchConfig().getUpdateConfigUrl());
                                KWLogUtils.i("iccccccccc" + "读取ASSETS 不为空,配置文件更新地址是=" + PreferencesUtil.getImGlobalConfigUrl(context));
                            }
                        } else {
                            KWLogUtils.i("iccccccccc读取APP File 不为空");
                        }
                        if (kwConfigModule != null) {
                            updateConfigFromRemote(context);
                        } else {
                            // The throw lands in the catch below, which logs it, so the caller
                            // gets null.
                            throw new RuntimeException("read kwimconfig error");
                        }
                        KidSocketLogWithIm.kslog("kwObtainConfig load success:" + kwConfigModule.getData().getLaunchConfig().getkTalkDomainName(), null);
                    }
                } catch (Throwable e) {
                    KidSocketLogWithIm.kslog("kwObtainConfig error", e);
                }
            }
        }
        return kwConfigModule;
    }

    private KWConfigModule readFileDirConfigInfo(Context context) {
        try {
            boolean hasRemoteUrl = !TextUtils.isEmpty(PreferencesUtil.getImGlobalConfigUrl(context));
            File file = new File(getConfigFilePath(context));
            boolean fileExists = file.exists();
            if (fileExists) {
                KWLogUtils.i("iccccccccc本地文件存在");
            } else {
                KWLogUtils.i("iccccccccc本地文件不存在");
            }
            if (hasRemoteUrl) {
                KWLogUtils.i("iccccccccc本地sp更新地址存在");
            } else {
                KWLogUtils.i("iccccccccc本地sp更新地址不存在");
            }
            // Both conditions must hold; an existing file is ignored when no update URL is saved.
            if (hasRemoteUrl && fileExists) {
                String kwConfigInfo = FileUtils.readFile(file.getAbsolutePath());
                if (!TextUtils.isEmpty(kwConfigInfo)) {
                    return JSON.parseObject(kwConfigInfo, KWConfigModule.class);
                }
            }
        } catch (Throwable throwable) {
            KWLogUtils.e("readFileDirConfigInfo error", throwable);
        }
        return null;
    }

    private volatile boolean mUpdateConfig = false;

    private void updateConfigFromRemote(final Context context) {
        // The flag is set before the request is sent, so a failed download is not retried by this
        // parser.
        if (mUpdateConfig) {
            KWLogUtils.e("iccccccccc更新过，不再重复更新配置");
            return;
        }
        KWLogUtils.e("iccccccccc没更新过配置");
        mUpdateConfig = true;
        KWIMConfigService kwimConfigService = new KWIMConfigService();
        kwimConfigService.kwUpdateIMConfigInfo(PreferencesUtil.getImGlobalConfigUrl(context), new SimpleCallback<KWConfigModule>() {
            @Override
            public void onSuccess(final KWConfigModule kwConfigModule) {
                // The file write and comparison run on a new thread instead of in the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        KWLogUtils.i("iccccccccc更新File成功");
                        String json = JSON.toJSONString(kwConfigModule);
                        KWFileUtils.writeTxtToFile(json, getConfigFilePath(context), false);
                        reSetLoadConfigAfterRomate(context, json);
                    }
                }).start();
            }

            @Override
            public void onFail(KidException kidException) {
                KWLogUtils.e("iccccccccc更新File失败" + kidException);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Creates the IM folder inside the app file directory if needed and returns the config file's
     * absolute path within it.
     */
    private String getConfigFilePath(Context context) {
        File floderPath = KWAppPathManager.getAppFileDir(context, KWConfigManager.obtainIMFloder(), null);
        if (floderPath.exists() == false) {
            floderPath.mkdirs();
        }
        String fileName = KWConfigManager.obtainIMConfigFileName();
        String filePath = new File(floderPath, fileName).getAbsolutePath();
        KWLogUtils.e("icccccccccconfigPath=" + filePath);
        return filePath;
    }

    private void reSetLoadConfigAfterRomate(Context context, String newJson) {
        try {
            // If the cache is empty, this call loads it again, now able to read the file just
            // written; otherwise the cached config is serialized for a plain text comparison.
            String older = JSON.toJSONString(KWConfigParser.getInstance().kwObtainConfig(context));
            boolean equals = TextUtils.equals(older, newJson);
            if (!equals) {
                KWLogUtils.i("iccccccccc更新File成功后发现差异，触发重置");
                KWConfigParser.getInstance().kwResetConfig();
            } else {
                KWLogUtils.i("iccccccccc更新File成功后没有发现差异，不触发重置");
            }
        } catch (Throwable e) {
            KWLogUtils.e("iccccccccc更新File成功后重置Load Config异常", e);
        }
    }
}
