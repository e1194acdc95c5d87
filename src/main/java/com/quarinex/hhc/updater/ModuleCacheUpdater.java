/*
 * Works through the pool of modules waiting for update, installing each from a bundled asset zip
 * named name_version.zip when one exists and otherwise from a download. Both paths end in an
 * executeOnSuccess overload that calls KWebCache.removeModuleCacheNoZip, unzips into
 * CONFIG_ROOTPATH/name, generates metadata, removes the module from the pool, loads its meta and
 * records a history entry. Download errors go to executOnFail, which moves the module to the back
 * of the pool instead of dropping it. The temporary zip CONFIG_ROOTPATH/name.zip is deleted after
 * each attempt.
 */
package com.quarinex.hhc.updater;

import com.quarinex.component.function.net.KWKeepRespModel;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.hhc.cache.KWebCache;
import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.hhc.kit.KWebModuleManager;
import com.quarinex.hhc.kit.UpdateModulePool;
import com.quarinex.hhc.model.SettingModel;
import com.quarinex.hhc.net.KWHybridService;
import com.quarinex.hhc.util.FileUtils;
import com.quarinex.hhc.util.KWebLogUtils;
import com.quarinex.hhc.util.ZIPUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 模块缓存更新
 */

public class ModuleCacheUpdater {
    /**
     * Each pass takes the first module of the pool's current list, and the loop ends once the pool
     * returns null or an empty list.
     */
    public void loadRemoteModule() {
        ArrayList<SettingModel.ModuleObj> updateList = null;
        while ((updateList = UpdateModulePool.getInstance().getActivityModule()) != null && updateList.size() != 0) {
            final SettingModel.ModuleObj moduleInfo = updateList.get(0);
            final String filePath = KWebConfig.CONFIG_ROOTPATH;
            KWebLogUtils.i(moduleInfo.getName()+ "模块zip开始下载,url==>" + moduleInfo.getDownloadURL());
            final String moduleName = moduleInfo.getName();
            final String version = moduleInfo.getVersion();
            final File zipFile = new File(filePath, moduleName + ".zip");
            final File file = zipFile;
            // Removes a zip left by an earlier attempt so the download writes a fresh file.
            if (file != null && file.exists())
                file.delete();
            // Bundled zips are looked up by name and version, so a module home at version 1.2
            // looks for home_1.2.zip in assets.
            String moduleZipName = moduleName+"_"+version+".zip";
            final InputStream inputStream = FileUtils.getAssetsInputStream(moduleZipName);
            // With a bundled zip the module is installed from the stream, and continue skips the
            // network request for it.
            if (inputStream != null) {
                KWebLogUtils.i(moduleName+"存在内置模块,不走下载流程");
                executeOnSuccess(inputStream,moduleInfo,file);
                continue;
            } else KWebLogUtils.i(moduleName+"不存在内置模块，走下载流程");

            // The mapper copies the streamed body into name.zip in 4096-byte chunks and hands the
            // file on; the subscriber installs it, and an error in the request or the copy reaches
            // the failure consumer.
            KWServiceGenerator.createService(KWHybridService.class)
                    .kwGetHybridSetting(moduleInfo.getDownloadURL())
                    .map(new Function<KWKeepRespModel, File>() {
                        @Override
                        public File apply(final KWKeepRespModel respModel) throws Exception {
                            InputStream is = respModel.getBody().byteStream();
                            File file = new File(filePath, moduleInfo.getName() + ".zip");
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] bytes = new byte[4096];
                            int length = 0;
                            while ((length = is.read(bytes)) != -1) {
                                fos.write(bytes, 0, length);
                            }
                            fos.flush();
                            is.close();
                            fos.close();
                            return file;
                        }
                    }).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    // The downloaded file and zipFile share one path, so the install deletes it
                    // once it is done.
                    executeOnSuccess(file,moduleInfo,zipFile);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // file is the same temp zip, deleted there if a partial copy was written.
                    executOnFail(moduleInfo,file);
                }
            });
        }
        KWebLogUtils.i("没有要更新的模块!");
    }

    /**
     * Installs a module from a bundled stream via FileUtils.unzipFile into a recreated
     * CONFIG_ROOTPATH/name directory. An IOException still removes the module from the pool, so a
     * bad bundled zip is not retried, and file, the temp zip, is deleted at the end either way.
     */
    private void executeOnSuccess(InputStream inputStream,SettingModel.ModuleObj moduleInfo,File file){
        String moduleName = moduleInfo.getName();
        String version = moduleInfo.getVersion();
        if (inputStream != null) {
            KWebCache.getInstance().removeModuleCacheNoZip(moduleInfo.getName());
            String unzipPath = KWebConfig.CONFIG_ROOTPATH + File.separator + moduleName;
            File file2 = new File(unzipPath);
            if (file2 != null && file2.exists()) file2.delete();
            file2.mkdirs();
            KWebLogUtils.i("压缩包下载成功，压缩路径:" + unzipPath);
            try {
                FileUtils.unzipFile(file2,inputStream);
                // Metadata is generated with the module's name, version and date before
                // loadModuleMeta is called for that name.
                KWebModuleManager.generateMetaDataFile(moduleName, version,moduleInfo.getDate());
                UpdateModulePool.getInstance().removeModule(moduleName);
                KWebModuleManager.loadModuleMeta(moduleName);
                // The history entry pairs a label naming the bundled source with name_version.zip,
                // which the monitor screen lists.
                KWebModuleCache.getInstance().addTointerceptHistoryList("本次从内置模块获取此模块",moduleName+"_"+version+".zip");
            } catch (IOException e) {
                e.printStackTrace();
                KWebLogUtils.e("移除待更新池中的ZIP包,模块名:" + moduleName);
                UpdateModulePool.getInstance().removeModule(moduleName);
            }
        } else {
            // A null stream drops the module from the pool without a new download.
            KWebLogUtils.e("压缩包下载成功,但是解析失败，从待更新池中移除，并且不重新下载");
            UpdateModulePool.getInstance().removeModule(moduleName);
        }

        if (file.exists()) {
            KWebLogUtils.i("mmmmmmmmmmmmmm下载的压缩包使用完毕，删除压缩包" + file.getName());
            file.delete();
        }
    }

    /**
     * Installs a downloaded zip via ZIPUtil.unZipFile into CONFIG_ROOTPATH/name. A null or missing
     * file, or an IOException while installing, removes the module from the pool for good, and
     * tempFile is deleted afterwards in every case.
     */
    private void executeOnSuccess(File file,SettingModel.ModuleObj moduleInfo,File tempFile) {
        String moduleName = moduleInfo.getName();
        String version = moduleInfo.getVersion();
        if (file != null && file.exists()) {
            boolean validate = validateFileZip(file, moduleInfo);
            if (validate) {
                KWebCache.getInstance().removeModuleCacheNoZip(moduleInfo.getName());
                String unzipPath = KWebConfig.CONFIG_ROOTPATH + File.separator + moduleName;
                KWebLogUtils.i("压缩包下载成功，压缩路径:" + unzipPath);
                try {
                    ZIPUtil.unZipFile(file, unzipPath);
                    KWebModuleManager.generateMetaDataFile(moduleName, version,moduleInfo.getDate());
                    UpdateModulePool.getInstance().removeModule(moduleName);
                    KWebModuleManager.loadModuleMeta(moduleName);
                    // Same history entry as the bundled path, but with a label naming the online
                    // download as the source.
                    KWebModuleCache.getInstance().addTointerceptHistoryList("本次从线上下载获取此模块",moduleName+"_"+version+".zip");
                } catch (IOException e) {
                    e.printStackTrace();
                    KWebLogUtils.e("移除待更新池中的ZIP包,模块名:" + moduleName);
                    UpdateModulePool.getInstance().removeModule(moduleName);
                }
            }
        } else {
            KWebLogUtils.e("压缩包下载成功,但是解析失败，从待更新池中移除，并且不重新下载");
            UpdateModulePool.getInstance().removeModule(moduleName);
        }

        if (tempFile.exists()) {
            KWebLogUtils.i("mmmmmmmmmmmmmm下载的压缩包使用完毕，删除压缩包" + tempFile.getName());
            tempFile.delete();
        }
    }

    private boolean validateFileZip(File file, SettingModel.ModuleObj moduleInfo) {
        return true;
    }

    /**
     * A failed download sends the module to the end of the pool rather than removing it, so it is
     * tried again after the others; any partial zip is deleted.
     */
    private void executOnFail(SettingModel.ModuleObj moduleInfo,File file){
        UpdateModulePool.getInstance().placeModuleToLast(moduleInfo.getName());
        KWebLogUtils.e("压缩包下载异常,重新放置到最后");
        if (file.exists()) {
            KWebLogUtils.i("mmmmmmmmmmmmmm下载的压缩包没有成功，删除压缩包" + file.getName());
            file.delete();
        }
    }
}
